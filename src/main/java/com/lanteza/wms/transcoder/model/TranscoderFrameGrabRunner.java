/*
 * Hands one grabbed video frame to the holder's grabResult callback on whatever thread runs it.
 * Delivery is skipped when the frame or the callback is null, and any exception from the callback
 * is logged rather than rethrown.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.util.VHostUtils;

public class TranscoderFrameGrabRunner implements Runnable
{
	private TranscoderFrameGrabHolder holder = null;
	private TranscoderNativeVideoFrame videoFrame = null;
	
	public TranscoderFrameGrabRunner(TranscoderFrameGrabHolder holder, TranscoderNativeVideoFrame videoFrame)
	{
		this.holder = holder;
		this.videoFrame = videoFrame;
	}
	
	@Override
	public void run()
	{
		if (videoFrame != null && holder.grabResult != null)
		{
			try 
			{
				holder.grabResult.onGrabFrame(videoFrame);
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(VHostUtils.class).error(Base64.replace(120+50, ""), e);
			}
		}
	}

}
