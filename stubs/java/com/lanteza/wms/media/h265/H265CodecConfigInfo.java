// Stand-in for the streaming server's H.265 configuration read from an HEVCDecoderConfigurationRecord.
package com.lanteza.wms.media.h265;

public class H265CodecConfigInfo
{
	private int profile;
	private int level;
	private int nalUnitLen;
	/**
	 * Size and frame rate stay 0 here, as no SPS is decoded; the server reads them from it.
	 */
	private int frameWidth = 0;
	private int frameHeight = 0;
	private int displayWidth = 0;
	private int displayHeight = 0;
	private double frameRate = 0.0;

	H265CodecConfigInfo(int profile, int level, int nalUnitLen)
	{
		this.profile = profile;
		this.level = level;
		this.nalUnitLen = nalUnitLen;
	}

	public int getProfile()
	{
		return profile;
	}

	public int getLevel()
	{
		return level;
	}

	public int getNALUnitLen()
	{
		return nalUnitLen;
	}

	public int getFrameWidth()
	{
		return frameWidth;
	}

	public int getFrameHeight()
	{
		return frameHeight;
	}

	public int getDisplayWidth()
	{
		return displayWidth;
	}

	public int getDisplayHeight()
	{
		return displayHeight;
	}

	public double getFrameRate()
	{
		return frameRate;
	}

	public String toString()
	{
		return "H.265 profile " + profile + " level " + level + " " + frameWidth + "x" + frameHeight;
	}
}
