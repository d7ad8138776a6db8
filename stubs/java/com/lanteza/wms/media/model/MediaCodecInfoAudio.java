// Stand-in for the streaming server's audio codec description: keeps what is set, samples per frame aside.
package com.lanteza.wms.media.model;

public class MediaCodecInfoAudio
{
	private int codecId = -1;
	private int audioChannels = 0;
	private int audioSampleFrequency = 0;
	private int audioObjectType = 0;
	private byte[] codecConfig = null;

	public int getCodecId()
	{
		return codecId;
	}

	public void setCodecId(int codecId)
	{
		this.codecId = codecId;
	}

	public int getAudioChannels()
	{
		return audioChannels;
	}

	public void setAudioChannels(int audioChannels)
	{
		this.audioChannels = audioChannels;
	}

	public int getAudioSampleFrequency()
	{
		return audioSampleFrequency;
	}

	public void setAudioSampleFrequency(int audioSampleFrequency)
	{
		this.audioSampleFrequency = audioSampleFrequency;
	}

	public int getAudioObjectType()
	{
		return audioObjectType;
	}

	public void setAudioObjectType(int audioObjectType)
	{
		this.audioObjectType = audioObjectType;
	}

	/**
	 * The value is dropped in this stub; the server's class keeps it.
	 */
	public void setAudioSamplesPerFrame(int audioSamplesPerFrame)
	{
	}

	public byte[] getCodecConfig()
	{
		return codecConfig;
	}

	public void setCodecConfig(byte[] codecConfig)
	{
		this.codecConfig = codecConfig;
	}

	// RFC 6381 codecs value: mp4a.40.<object type> for AAC and MP3, ac-3, vorbis
	public String toCodecsStr()
	{
		switch (codecId)
		{
			case 10:
			case 2:
				return "mp4a.40." + audioObjectType;
			case 1:
				return "ac-3";
			case 9:
				return "vorbis";
			default:
				return String.valueOf(codecId);
		}
	}
}
