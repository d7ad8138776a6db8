// Stand-in for the streaming server's H.264 configuration read from an AVCDecoderConfigurationRecord.
package com.lanteza.wms.media.h264;

import com.lanteza.wms.media.model.ICodecConfigInfoVideo;

public class H264CodecConfigInfo implements ICodecConfigInfoVideo
{
	public int profileIDC = 0;
	public int levelIDC = 0;
	/**
	 * Stays 0 here, as no SPS is decoded; the server fills it from the SPS.
	 */
	public int width = 0;
	public int height = 0;
	public int displayWidth = 0;
	public int displayHeight = 0;
	public double frameRate = 0.0;
	private int nalUnitLen = 4;

	H264CodecConfigInfo(int profileIDC, int levelIDC, int nalUnitLen)
	{
		this.profileIDC = profileIDC;
		this.levelIDC = levelIDC;
		this.nalUnitLen = nalUnitLen;
	}

	public int getProfile()
	{
		return profileIDC;
	}

	public int getLevel()
	{
		return levelIDC;
	}

	public int getNALUnitLen()
	{
		return nalUnitLen;
	}

	public String toString()
	{
		return "H.264 " + H264Utils.profileIDCToString(profileIDC) + " " + H264Utils.levelIDCToString(levelIDC) + " " + width + "x" + height;
	}
}
