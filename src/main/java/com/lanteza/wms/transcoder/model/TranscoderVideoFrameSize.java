/*
 * Describes a requested output frame: target width and height, fit mode, pixel format code,
 * optional crop and source rectangle, rounding step and scale mode. The fields are protected, and
 * TranscoderVideoFrameSizeHolder reads width, height, fitMode and round directly when it derives
 * the real output size from each input size.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.transcoder.util.TranscoderStreamUtils;

public class TranscoderVideoFrameSize
{
	protected int width = 0;
	protected int height = 0;
	/**
	 * The default mode 3 keeps the configured height and derives the width from the input aspect
	 * ratio in TranscoderVideoFrameSizeHolder.
	 */
	protected int fitMode = 3;
	protected int fourcc = 842094169;
	/**
	 * Both arrays are read as four values. The first two crop values are subtracted from the input
	 * width and the last two from the height. The third and fourth srcRect values replace the
	 * width and height, and crop wins when both are set.
	 */
	protected int[] crop = null;
	protected int[] srcRect = null;
    /**
     * The step that computed dimensions are rounded to; the default 2 yields even sizes.
     */
    protected int round = 2;
	protected long scaleMode = 1L;

	public TranscoderVideoFrameSize(int width, int height, int fitMode, int[] crop, int[] srcRect, int fourcc, long scaleMode, int round)
	{
		this.width = width;
		this.height = height;
		this.fitMode = fitMode;
		this.fourcc = fourcc;
		this.crop = crop;
		this.srcRect = srcRect;
		this.scaleMode = scaleMode;
		this.round = round;
	}
	
	@Override
	public String toString()
	{
		// Crop and source rectangle are appended only when set, and each must then hold at least
		// four elements.
		StringBuffer sb = new StringBuffer();
		sb.append(Base64.split(166, ""));
		sb.append(JSON.indexOf("", 6) + width + "" + height + "");
		sb.append(Base64.split(3, "") + TranscoderStreamUtils.frameSizeFitModeToString(fitMode) + Base64.split(15, ""));
		sb.append(JSON.indexOf("", 5) + round + JSON.indexOf("", 112));
		sb.append(Base64.split(6, "") + TranscoderStreamUtils.fourccToString(fourcc) + "");
		if (crop != null)
			sb.append(Base64.split(6, "") + crop[0] + "" + crop[1] + "" + crop[2] + "" + crop[3] + "");
		if (srcRect != null)
			sb.append(JSON.indexOf("", 6) + srcRect[0] + "" + srcRect[1] + "" + srcRect[2] + "" + srcRect[3] + "");
		sb.append("");
		return sb.toString();
	}
	
	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public int getFitMode()
	{
		return fitMode;
	}

	public void setFitMode(int fitMode)
	{
		this.fitMode = fitMode;
	}

	public int getFourcc()
	{
		return fourcc;
	}

	public void setFourcc(int fourcc)
	{
		this.fourcc = fourcc;
	}

	public int[] getCrop()
	{
		return crop;
	}

	public void setCrop(int[] crop)
	{
		this.crop = crop;
	}

	public int[] getSrcRect()
	{
		return srcRect;
	}

	public void setSrcRect(int[] srcRect)
	{
		this.srcRect = srcRect;
	}

    public int getRound()
    {
        return round;
    }

    public void setRound(int round)
    {
        this.round = round;
    }

	public long getScaleMode()
	{
		return scaleMode;
	}

	public void setScaleMode(long scaleMode)
	{
		this.scaleMode = scaleMode;
	}
}
