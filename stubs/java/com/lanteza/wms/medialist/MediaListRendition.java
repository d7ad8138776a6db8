// Stand-in for the streaming server's media-list (ABR) rendition entry: takes what is set and keeps none of it.
package com.lanteza.wms.medialist;

public class MediaListRendition
{
	public void setName(String name)
	{
	}

	public void setType(int type)
	{
	}

	public void setBitrateTotal(int bitrateTotal)
	{
	}

	public void setBitrateAudio(int bitrateAudio)
	{
	}

	public void setBitrateVideo(int bitrateVideo)
	{
	}

	public void setAudioCodecId(String audioCodecId)
	{
	}

	public void setVideoCodecId(String videoCodecId)
	{
	}

	public void setWowzaAudioOnly(boolean wowzaAudioOnly)
	{
	}

	public void setWowzaVideoOnly(boolean wowzaVideoOnly)
	{
	}

	public void setWidth(int width)
	{
	}

	public void setHeight(int height)
	{
	}

	public void setSize(int width, int height)
	{
	}
}
