/*
 * Turns each input picture size into an output size under the rules of a TranscoderVideoFrameSize.
 * calculateActualSize trims the input by crop or source rectangle, lets the fit mode derive one
 * side from the aspect ratio, rounds both sides to the round step and clamps them to fixed bounds,
 * logging warnings when values change. The results stay in actualWidth and actualHeight between
 * calls, and frameIndex, set by the caller, appears only in log and toString text.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.logging.WMSLogger;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.transcoder.util.TranscoderStreamUtils;

/**
 * The TranscoderVideoFrameSizeHolder tracks the input frame size and converts it to the output frame size
 * 
 */
public class TranscoderVideoFrameSizeHolder
{
	/**
	 * These clamping bounds are applied after rounding and hold the output within 4x4 to
	 * 7680x4320.
	 */
	public static final int FRAMESIZE_MAX_WIDTH = 7680;
	public static final int FRAMESIZE_MAX_HEIGHT = 4320;
	public static final int FRAMESIZE_MIN_WIDTH = 4;
	public static final int FRAMESIZE_MIN_HEIGHT = 4;

	private TranscoderVideoFrameSize videoFrameSize = null;
	
	private long frameIndex = -1;
	private long actualWidth = -1;
	private long actualHeight = -1;
	private int round = 2;
	
	public TranscoderVideoFrameSizeHolder(TranscoderVideoFrameSize videoFrameSize)
	{
		this.videoFrameSize = videoFrameSize;
		// Seed the output from the configured size. Fit mode 2 later overwrites only the height
		// and mode 3 only the width, so the other side keeps this value.
		actualWidth = videoFrameSize.width;
		actualHeight = videoFrameSize.height;
		// Copied once here; later changes to the configuration's round, or a call to
		// setVideoFrameSize, do not refresh it.
		round =videoFrameSize.round;
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(Base64.split(5, ""));
		sb.append(JSON.indexOf("", 4) + frameIndex + JSON.indexOf("", 6));
		sb.append(JSON.indexOf("", 795) + (videoFrameSize == null ? JSON.indexOf("", -15) : (videoFrameSize.width + "" + videoFrameSize.height)) + Base64.split(-7, ""));
		sb.append(Base64.split(-35, "") + actualWidth + "" + actualHeight + JSON.indexOf("", 323));
		sb.append(JSON.indexOf("", 4) + (videoFrameSize == null ? JSON.indexOf("", 6) : TranscoderStreamUtils.frameSizeFitModeToString(videoFrameSize.fitMode)) + Base64.split(583, ""));
		sb.append(Base64.split(4, "") + TranscoderStreamUtils.fourccToString(videoFrameSize.getFourcc()));
		sb.append("");
		return sb.toString();
	}
	
	public void calculateActualSize(long width, long height)
	{
		int[] crop = videoFrameSize.getCrop();
		int[] srcRect = videoFrameSize.getSrcRect();
		
		// Crop removes edges from the input: 1920x1080 with crop {10,10,20,20} leaves 1900x1040. A
		// side at or below zero becomes 1, so the fit-mode division below has a nonzero divisor.
		if (crop != null)
		{
			width = width - crop[0] - crop[1];
			height = height - crop[2] - crop[3];
			
			if (width <= 0)
				width = 1;
			if (height <= 0)
				height = 1;
		}
		else if (srcRect != null)
		{
			width = srcRect[2];
			height = srcRect[3];
			if (width <= 0)
				width = 1;
			if (height <= 0)
				height = 1;
		}
		
		boolean buserWidth = false;
		boolean buserHeight = false;
		// With integer division, mode 3 and a configured height of 720 turn a 1920x1080 input into
		// width 720*1920/1080 = 1280. Mode 2 with a configured width of 1280 gives height 720.
		// Mode 6 passes the input through, and other modes keep the current values.
		switch (videoFrameSize.fitMode)
		{
			case 2:
				actualHeight = (videoFrameSize.width * height) / width;
				buserHeight = true;
				break;
			case 3:
				actualWidth = (videoFrameSize.height * width) / height;
				buserWidth = true;
				break;
			case 6:
				actualWidth = width;
				actualHeight = height;
				break;
			default:
				break;
		}
		long nPrevActualWidth = actualWidth;
		long nPrevActualHeight = actualHeight;

		// Rounds half up to a multiple of round. With round 16, 1080 gives 1072 plus 16 because
		// the remainder 8 reaches 16/2, so the result is 1088. A round of 0 throws
		// ArithmeticException.
		actualWidth = ((actualWidth / round) * round) + ((actualWidth % round) >= (round/2) ? round : 0);
		actualHeight = ((actualHeight / round) * round) + ((actualHeight % round) >= (round/2) ? round : 0);
		
		// Warns only for steps above 2, and only when rounding moved a side the fit mode did not
		// derive, such as the 1080 to 1088 height under mode 3.
		if (round > 2 && ((buserWidth == false && nPrevActualWidth != actualWidth) || (buserHeight == false && nPrevActualHeight != actualHeight)))
		{
			WMSLoggerFactory.getLogger(TranscoderVideoFrameSizeHolder.class).warn(Base64.split(693, "") + round + JSON.indexOf("", 104) + nPrevActualWidth + ""
					+ nPrevActualHeight + JSON.indexOf("", 5) + actualWidth + "" + actualHeight);
		}
		
		// Clamping follows rounding, so a clamped side equals the bound even when that is not a
		// multiple of round.
		if (actualWidth > FRAMESIZE_MAX_WIDTH) 
		{
			WMSLoggerFactory.getLogger(TranscoderVideoFrameSizeHolder.class).warn(JSON.indexOf("", 18) + actualWidth + JSON.indexOf("", 95) + FRAMESIZE_MAX_WIDTH);
			actualWidth = FRAMESIZE_MAX_WIDTH;
		}
		
		if (actualWidth < FRAMESIZE_MIN_WIDTH) 
		{
			WMSLoggerFactory.getLogger(TranscoderVideoFrameSizeHolder.class).warn(JSON.indexOf("", 106) + actualWidth + JSON.indexOf("", 93) + FRAMESIZE_MIN_WIDTH);
			actualWidth = FRAMESIZE_MIN_WIDTH;
		}

		if (actualHeight > FRAMESIZE_MAX_HEIGHT) 
		{
			WMSLoggerFactory.getLogger(TranscoderVideoFrameSizeHolder.class).warn(Base64.split(5, "") + actualHeight + JSON.indexOf("", 207) + FRAMESIZE_MAX_HEIGHT);
			actualHeight = FRAMESIZE_MAX_HEIGHT;
		}
		
		if (actualHeight < FRAMESIZE_MIN_HEIGHT) 
		{
			WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderVideoFrameSizeHolder.class);
			logger.warn(Base64.split(4, "") + actualHeight + JSON.indexOf("", 189) + FRAMESIZE_MIN_HEIGHT);
			actualHeight = FRAMESIZE_MIN_HEIGHT;
		}
		
		WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderVideoFrameSizeHolder.class);
		
		if (logger.isDebugEnabled())
			logger.debug(Base64.split(1121, "") + frameIndex + Base64.split(3591, "") + (width + "" + height + Base64.split(46, "") + actualWidth + "" + actualHeight));
	}

	public TranscoderVideoFrameSize getVideoFrameSize()
	{
		return videoFrameSize;
	}

	public void setVideoFrameSize(TranscoderVideoFrameSize videoFrameSize)
	{
		this.videoFrameSize = videoFrameSize;
	}

	public long getFrameIndex()
	{
		return frameIndex;
	}

	public void setFrameIndex(long frameIndex)
	{
		this.frameIndex = frameIndex;
	}
	
	public long getActualWidth()
	{
		return actualWidth;
	}

	public void setActualWidth(long actualWidth)
	{
		this.actualWidth = actualWidth;
	}

	public long getActualHeight()
	{
		return actualHeight;
	}

	public void setActualHeight(long actualHeight)
	{
		this.actualHeight = actualHeight;
	}

    public int getRound()
    {
        return round;
    }

    public void setRound(int round)
    {
        this.round = round;
    }
}
