// Stand-in for the streaming server's application instance: its vhost, application, name, streams and transcoder context.
package com.lanteza.wms.application;

import com.lanteza.wms.stream.MediaStreamMap;
import com.lanteza.wms.stream.livetranscoder.LiveStreamTranscoderApplicationContext;
import com.lanteza.wms.vhost.IVHost;

public interface IApplicationInstance
{
	public IVHost getVHost();

	public IApplication getApplication();

	public String getName();

	public String getContextStr();

	public MediaStreamMap getStreams();

	public String getStreamType();

	public LiveStreamTranscoderApplicationContext getTranscoderApplicationContext();
}
