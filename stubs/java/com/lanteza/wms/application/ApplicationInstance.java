// Stand-in for the streaming server's application instance class: keeps its vhost, application, name, stream type, streams and transcoder context.
package com.lanteza.wms.application;

import com.lanteza.wms.stream.MediaStreamMap;
import com.lanteza.wms.stream.livetranscoder.LiveStreamTranscoderApplicationContext;
import com.lanteza.wms.vhost.IVHost;

public class ApplicationInstance implements IApplicationInstance
{
	private final IVHost vhost;
	private final IApplication application;
	private final String name;
	/**
	 * The stream type is fixed at live here with no setter, whereas the server's application
	 * instance takes it from configuration.
	 */
	private String streamType = "live";
	private final MediaStreamMap streams = new MediaStreamMap(this);
	private final LiveStreamTranscoderApplicationContext transcoderApplicationContext = new LiveStreamTranscoderApplicationContext();

	public ApplicationInstance(IVHost vhost, IApplication application, String name)
	{
		this.vhost = vhost;
		this.application = application;
		this.name = name;
	}

	public IVHost getVHost()
	{
		return vhost;
	}

	public IApplication getApplication()
	{
		return application;
	}

	public String getName()
	{
		return name;
	}

	public String getContextStr()
	{
		return application.getName() + "/" + name;
	}

	public MediaStreamMap getStreams()
	{
		return streams;
	}

	public String getStreamType()
	{
		return streamType;
	}

	public LiveStreamTranscoderApplicationContext getTranscoderApplicationContext()
	{
		return transcoderApplicationContext;
	}
}
