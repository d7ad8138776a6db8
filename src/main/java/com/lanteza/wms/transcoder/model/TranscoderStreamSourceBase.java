/*
 * Settings shared by sources: the owning transcoder and stream set by init, an implementation
 * number and a stop-logging flag. All are plain, unsynchronized fields. Unlike the destination
 * base, logStop here is set directly rather than through test-and-set.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderStreamSourceBase
{
	protected LiveStreamTranscoder liveStreamTranscoder = null;
	protected TranscoderStream transcoderStream = null;
	protected int implementation = 0;
	protected boolean logStop = false;

	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStream transcoderStream)
	{
		this.liveStreamTranscoder = liveStreamTranscoder;
		this.transcoderStream = transcoderStream;
	}

	public int getImplementation()
	{
		return implementation;
	}

	public void setImplementation(int implementation)
	{
		this.implementation = implementation;
	}

	public boolean isLogStop()
	{
		return logStop;
	}

	public void setLogStop(boolean logStop)
	{
		this.logStop = logStop;
	}
}
