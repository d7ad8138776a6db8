// Stand-in for the streaming server's media-list (ABR) rendition entry: keeps what is set.
package com.lanteza.wms.medialist;

public class MediaListRendition
{
	private String name = null;
	private int type = 0;
	private int bitrateTotal = 0;
	private int bitrateAudio = 0;
	private int bitrateVideo = 0;
	private String audioCodecId = null;
	private String videoCodecId = null;
	private boolean wowzaAudioOnly = false;
	private boolean wowzaVideoOnly = false;
	private int width = 0;
	private int height = 0;

	public void setName(String name)
	{
		this.name = name;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public void setBitrateTotal(int bitrateTotal)
	{
		this.bitrateTotal = bitrateTotal;
	}

	public void setBitrateAudio(int bitrateAudio)
	{
		this.bitrateAudio = bitrateAudio;
	}

	public void setBitrateVideo(int bitrateVideo)
	{
		this.bitrateVideo = bitrateVideo;
	}

	public void setAudioCodecId(String audioCodecId)
	{
		this.audioCodecId = audioCodecId;
	}

	public void setVideoCodecId(String videoCodecId)
	{
		this.videoCodecId = videoCodecId;
	}

	public void setWowzaAudioOnly(boolean wowzaAudioOnly)
	{
		this.wowzaAudioOnly = wowzaAudioOnly;
	}

	public void setWowzaVideoOnly(boolean wowzaVideoOnly)
	{
		this.wowzaVideoOnly = wowzaVideoOnly;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}
}
