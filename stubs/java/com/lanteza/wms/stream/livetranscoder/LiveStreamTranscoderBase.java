// Stand-in for the streaming server's LiveStreamTranscoderBase: keeps what init is handed (stream name, application instance) and the transcoder's properties.
package com.lanteza.wms.stream.livetranscoder;

import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.stream.IMediaStream;

public class LiveStreamTranscoderBase implements ILiveStreamTranscoder
{
	protected WMSProperties properties = new WMSProperties();

	private String streamName = null;
	private IApplicationInstance appInstance = null;

	public void init(String streamName, IMediaStream stream, String outStreams, IApplicationInstance appInstance, LiveStreamTranscoderItem liveItem)
	{
		this.streamName = streamName;
		this.appInstance = appInstance;
	}

	public WMSProperties getProperties()
	{
		return properties;
	}

	public String getStreamName()
	{
		return streamName;
	}

	public IApplicationInstance getAppInstance()
	{
		return appInstance;
	}

	/**
	 * In this stub close and shutdown do nothing, so the stream is not stopped and the stored name
	 * and application instance stay set.
	 */
	public void close(IMediaStream stream)
	{
	}

	public void shutdown(IMediaStream stream)
	{
	}
}
