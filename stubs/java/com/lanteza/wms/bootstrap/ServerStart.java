// Stand-in for the streaming server's part at start-up (the start example): it loads the transcoder
// module's classes the way the server does, with the other stand-ins, and prints what they answer.
// Arguments: an application name and a stream name.
package com.lanteza.wms.bootstrap;

import com.lanteza.wms.application.Application;
import com.lanteza.wms.application.ApplicationInstance;
import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.http.HTTPRequest;
import com.lanteza.wms.http.HTTPResponse;
import com.lanteza.wms.server.Server;
import com.lanteza.wms.stream.MediaStream;
import com.lanteza.wms.stream.livetranscoder.LiveStreamTranscoderItem;
import com.lanteza.wms.transcoder.encoder.ServerListenerEncoder;
import com.lanteza.wms.transcoder.httpprovider.HTTPTranscoderThumbnail;
import com.lanteza.wms.transcoder.model.LiveStreamTranscoder;
import com.lanteza.wms.vhost.VHost;

public class ServerStart
{
	public static void main(String[] args) throws Exception
	{
		String appName = args.length > 0 ? args[0] : "live";
		String streamName = args.length > 1 ? args[1] : "myStream";
		Server server = new Server();

		// 1. the server listener at start-up: its encoder thread runs to its end
		ServerListenerEncoder listener = new ServerListenerEncoder();
		listener.onServerCreate(server);
		listener.onServerInit(server);
		listener.onServerConfigLoaded(server);
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (thread.getClass().getEnclosingClass() == ServerListenerEncoder.class)
				thread.join();
		}
		System.out.println("1. ServerListenerEncoder: encoder thread ended");

		// 2. a stream published on an application instance, and its live transcoder
		VHost vhost = new VHost("default", ".");
		Application application = new Application(appName);
		vhost.addApplication(application);
		ApplicationInstance appInstance = new ApplicationInstance(vhost, application, "default");
		application.addAppInstance(appInstance);
		MediaStream stream = new MediaStream();
		stream.setName(streamName);
		stream.setStreams(appInstance.getStreams());
		appInstance.getStreams().addStream(stream);
		try
		{
			LiveStreamTranscoder transcoder = new LiveStreamTranscoder();
			transcoder.init(streamName, stream, null, appInstance, new LiveStreamTranscoderItem());
			System.out.println("2. LiveStreamTranscoder for " + appName + "/" + streamName + ": initialized");
		}
		catch (Exception e)
		{
			System.out.println("2. LiveStreamTranscoder for " + appName + "/" + streamName + ": " + e.getClass().getSimpleName());
		}

		// 3. the thumbnail HTTP provider: a request for the published stream, and one without a query string
		HTTPTranscoderThumbnail thumbnail = new HTTPTranscoderThumbnail();
		thumbnail.setProperties(new WMSProperties());
		String[] queries = {"app=" + appName + "&stream=" + streamName, null};
		for (String query : queries)
		{
			HTTPResponse response = new HTTPResponse();
			thumbnail.onHTTPRequest(vhost, new HTTPRequest(query), response);
			System.out.println("3. thumbnail request " + (query == null ? "without a query string" : "?" + query) + ": response " + response.getResponseCode() + ", " + response.getBodyBytes().length + " bytes");
		}

		// 4. shutdown
		listener.onServerShutdownStart(server);
		listener.onServerShutdownComplete(server);
		System.out.println("4. server shut down");
	}
}
