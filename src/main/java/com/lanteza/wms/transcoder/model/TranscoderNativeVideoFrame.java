/*
 * A record with one public field per value, plus getters and setters. hasFrameData and isValid are
 * its only logic.
 */
package com.lanteza.wms.transcoder.model;

/**
 * A video frame handed across to the native library and back: the native library fills bytes,
 * width, height, stride, fourcc, frameStartOffset and timecode of a grabbed frame; for an
 * overlay the Java side fills them and the dst* values say where the image goes.
 */
public class TranscoderNativeVideoFrame
{
	public byte[] bytes = null;
	public int width = 0;
	public int height = 0;
	public int stride = 0;
	public long fourcc = 0;
	public long frameStartOffset = 0;
	public long timecode = 0;

	/**
	 * All five destination values default to 0 until an overlay caller sets them.
	 */
	public int dstX = 0;
	public int dstY = 0;
	public int dstWidth = 0;
	public int dstHeight = 0;
	public int dstAlign = 0;

	/**
	 * False for a null array and also for an empty array. At least one byte is required.
	 */
	public boolean hasFrameData()
	{
		return bytes != null && bytes.length > 0;
	}

	/**
	 * Requires frame data plus a positive width and height. Stride, fourcc, the offset and the
	 * dst* values are not checked, so a frame with stride 0 still counts as valid.
	 */
	public boolean isValid()
	{
		return hasFrameData() && width > 0 && height > 0;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later writes to that array change this
	 * frame.
	 */
	public void setBytes(byte[] bytes)
	{
		this.bytes = bytes;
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

	/**
	 * Stride, fourcc and frameStartOffset have setters only. Code that needs to read them uses the
	 * public fields.
	 */
	public void setStride(int stride)
	{
		this.stride = stride;
	}

	public void setFourcc(long fourcc)
	{
		this.fourcc = fourcc;
	}

	public void setFrameStartOffset(long frameStartOffset)
	{
		this.frameStartOffset = frameStartOffset;
	}

	/**
	 * Timecode has a getter but no setter. It is written through the public field.
	 */
	public long getTimecode()
	{
		return timecode;
	}

	public int getDstX()
	{
		return dstX;
	}

	public void setDstX(int dstX)
	{
		this.dstX = dstX;
	}

	public int getDstY()
	{
		return dstY;
	}

	public void setDstY(int dstY)
	{
		this.dstY = dstY;
	}

	public int getDstWidth()
	{
		return dstWidth;
	}

	public void setDstWidth(int dstWidth)
	{
		this.dstWidth = dstWidth;
	}

	public int getDstHeight()
	{
		return dstHeight;
	}

	public void setDstHeight(int dstHeight)
	{
		this.dstHeight = dstHeight;
	}

	public int getDstAlign()
	{
		return dstAlign;
	}

	public void setDstAlign(int dstAlign)
	{
		this.dstAlign = dstAlign;
	}
}
