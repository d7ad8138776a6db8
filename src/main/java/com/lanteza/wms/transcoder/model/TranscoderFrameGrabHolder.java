/*
 * One pending frame-grab request: the callback that will receive the frame and an optional target
 * size.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderFrameGrabHolder
{
	public ITranscoderFrameGrabResult grabResult = null;
	public int width = 0;		// 0: size of the frame as it is
	public int height = 0;

	/**
	 * Width and height stay 0, so the frame is grabbed at its own size.
	 */
	public TranscoderFrameGrabHolder(ITranscoderFrameGrabResult grabResult)
	{
		this.grabResult = grabResult;
	}

	/**
	 * No range check is made here. A negative size is stored as given.
	 */
	public TranscoderFrameGrabHolder(ITranscoderFrameGrabResult grabResult, int width, int height)
	{
		this.grabResult = grabResult;
		this.width = width;
		this.height = height;
	}
}
