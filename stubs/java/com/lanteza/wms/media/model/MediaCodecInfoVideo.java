// Stand-in for the streaming server's video codec description: keeps what is set.
package com.lanteza.wms.media.model;

public class MediaCodecInfoVideo
{
	private int codecId = -1;
	private int videoWidth = 0;
	private int videoHeight = 0;
	private int displayWidth = 0;
	private int displayHeight = 0;
	private double frameRate = 0.0;
	private int videoProfile = 0;
	private int videoLevel = 0;
	private byte[] codecConfig = null;

	public int getCodecId()
	{
		return codecId;
	}

	public void setCodecId(int codecId)
	{
		this.codecId = codecId;
	}

	public int getVideoWidth()
	{
		return videoWidth;
	}

	public void setVideoWidth(int videoWidth)
	{
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight()
	{
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight)
	{
		this.videoHeight = videoHeight;
	}

	public int getDisplayWidth()
	{
		return displayWidth;
	}

	public void setDisplayWidth(int displayWidth)
	{
		this.displayWidth = displayWidth;
	}

	public int getDisplayHeight()
	{
		return displayHeight;
	}

	public void setDisplayHeight(int displayHeight)
	{
		this.displayHeight = displayHeight;
	}

	public double getFrameRate()
	{
		return frameRate;
	}

	public void setFrameRate(double frameRate)
	{
		this.frameRate = frameRate;
	}

	public int getVideoProfile()
	{
		return videoProfile;
	}

	public void setVideoProfile(int videoProfile)
	{
		this.videoProfile = videoProfile;
	}

	public int getVideoLevel()
	{
		return videoLevel;
	}

	public void setVideoLevel(int videoLevel)
	{
		this.videoLevel = videoLevel;
	}

	public byte[] getCodecConfig()
	{
		return codecConfig;
	}

	public void setCodecConfig(byte[] codecConfig)
	{
		this.codecConfig = codecConfig;
	}

	// RFC 6381 codecs value: avc1.PPCCLL for H.264 (constraint byte from the AVCC when known), hvc1 for H.265
	public String toCodecsStr()
	{
		switch (codecId)
		{
			case 7:
				int constraints = codecConfig != null && codecConfig.length > 2 ? codecConfig[2] & 0xFF : 0;
				return String.format("avc1.%02x%02x%02x", videoProfile, constraints, videoLevel);
			case 12:
				return "hvc1";
			case 8:
				return "vp8";
			default:
				return String.valueOf(codecId);
		}
	}
}
