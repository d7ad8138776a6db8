/*
 * An encoder is deactivated before the running check, so even a stopped encoder is deactivated.
 * Only a running encoder goes back on the free list.
 */
package com.lanteza.wms.transcoder.vod;

import java.util.ArrayList;
import java.util.List;

/**
 * The VOD transcoding context of a virtual host: it keeps the VOD encoders that are free for
 * the next chunk. An encoder that is done with its chunk gives itself back with releaseEncoder.
 */
public class TranscoderVODContext
{
	private Object lock = new Object();
	private List<TranscoderVODEncoder> freeEncoders = new ArrayList<TranscoderVODEncoder>();

	public void releaseEncoder(TranscoderVODEncoder encoder)
	{
		encoder.deactivate();
		if (!encoder.isRunning())
			return;
		synchronized(lock)
		{
			// contains compares with equals, so an encoder released twice is listed once.
			if (!freeEncoders.contains(encoder))
				freeEncoders.add(encoder);
		}
	}
}
