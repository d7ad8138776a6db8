/*
 * Queues frame-grab requests, either at the frame's own size or at a given width and height, and
 * hands them out in a single take-and-clear batch.
 */
package com.lanteza.wms.transcoder.model;

import java.util.List;

public interface ITranscoderFrameGrabProvider
{
	public void grabFrame(ITranscoderFrameGrabResult result);

	public void grabFrame(ITranscoderFrameGrabResult result, int width, int height);

	public List<TranscoderFrameGrabHolder> getAndClearPendingFrameGrabs();
}
