// Stand-in for the streaming server's LiveStreamTranscoderBase: keeps what init is handed (stream name, stream, out streams, application instance, item) and the transcoder's properties.
package com.lanteza.wms.stream.livetranscoder;

import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.stream.IMediaStream;

public class LiveStreamTranscoderBase implements ILiveStreamTranscoder
{
	protected WMSProperties properties = new WMSProperties();

	private String streamName = null;
	private IMediaStream stream = null;
	private String outStreams = null;
	private IApplicationInstance appInstance = null;
	private LiveStreamTranscoderItem liveItem = null;

	public void init(String streamName, IMediaStream stream, String outStreams, IApplicationInstance appInstance, LiveStreamTranscoderItem liveItem)
	{
		this.streamName = streamName;
		this.stream = stream;
		this.outStreams = outStreams;
		this.appInstance = appInstance;
		this.liveItem = liveItem;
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

	public void close(IMediaStream stream)
	{
	}

	public void shutdown(IMediaStream stream)
	{
	}
}
