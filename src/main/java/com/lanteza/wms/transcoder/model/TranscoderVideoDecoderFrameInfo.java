/*
 * Java-side snapshot of decoded frame properties plus a timecode, filled from a native frame info
 * by copy and duplicated by clone.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderVideoDecoderFrameInfo implements Cloneable
{
	public long frameWidth = 0;
	public long frameHeight = 0;
	public long displayWidth = 0;
	public long displayHeight = 0;
	public double frameRate = 0;
	public long frameCount = 0;
	public long timecode = 0;
	
	/**
	 * Object.clone gives a field-by-field copy; every field is a primitive, so the clone is fully
	 * independent. The null branch runs only if cloning were refused, which Object.clone does only
	 * for classes not implementing Cloneable.
	 */
	@Override
	public TranscoderVideoDecoderFrameInfo clone()
	{
		try
		{
			return (TranscoderVideoDecoderFrameInfo)super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}
	
	/**
	 * Copies only the six numeric fields; the native ancillary and timecode lists are not carried
	 * over, and the timecode comes from the argument instead.
	 */
	public void copy(TranscoderNativeVideoDecodeFrameInfo nativeFrameInfo, long timecode)
	{
		frameWidth = nativeFrameInfo.frameWidth;
		frameHeight = nativeFrameInfo.frameHeight;
		displayWidth = nativeFrameInfo.displayWidth;
		displayHeight = nativeFrameInfo.displayHeight;
		frameRate = nativeFrameInfo.frameRate;
		frameCount = nativeFrameInfo.frameCount;
		this.timecode = timecode;
	}

	public long getTimecode()
	{
		return timecode;
	}

	public void setTimecode(long timecode)
	{
		this.timecode = timecode;
	}

	public long getFrameCount()
	{
		return frameCount;
	}

	public void setFrameCount(long frameCount)
	{
		this.frameCount = frameCount;
	}

	public long getFrameWidth()
	{
		return frameWidth;
	}

	public void setFrameWidth(long frameWidth)
	{
		this.frameWidth = frameWidth;
	}

	public long getFrameHeight()
	{
		return frameHeight;
	}

	public void setFrameHeight(long frameHeight)
	{
		this.frameHeight = frameHeight;
	}

	public long getDisplayWidth()
	{
		return displayWidth;
	}

	public void setDisplayWidth(long displayWidth)
	{
		this.displayWidth = displayWidth;
	}

	public long getDisplayHeight()
	{
		return displayHeight;
	}

	public void setDisplayHeight(long displayHeight)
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
	
	
}
