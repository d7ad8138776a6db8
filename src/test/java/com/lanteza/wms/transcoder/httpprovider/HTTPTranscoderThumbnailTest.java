package com.lanteza.wms.transcoder.httpprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanteza.wms.application.Application;
import com.lanteza.wms.application.ApplicationInstance;
import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.http.HTTPRequest;
import com.lanteza.wms.http.HTTPResponse;
import com.lanteza.wms.stream.MediaStream;
import com.lanteza.wms.vhost.VHost;

import org.junit.jupiter.api.Test;

class HTTPTranscoderThumbnailTest
{
	@Test
	void answersNotFoundWhenItHasNoFrameToGive()
	{
		VHost vhost = new VHost("default", ".");
		Application application = new Application("live");
		vhost.addApplication(application);
		ApplicationInstance appInstance = new ApplicationInstance(vhost, application, "default");
		application.addAppInstance(appInstance);
		MediaStream stream = new MediaStream();
		stream.setName("myStream");
		appInstance.getStreams().addStream(stream);

		HTTPTranscoderThumbnail thumbnail = new HTTPTranscoderThumbnail();
		thumbnail.setProperties(new WMSProperties());
		for (String query : new String[] {"app=live&stream=myStream", null})
		{
			HTTPResponse response = new HTTPResponse();
			thumbnail.onHTTPRequest(vhost, new HTTPRequest(query), response);
			assertEquals(404, response.getResponseCode());
			assertEquals(0, response.getBodyBytes().length);
		}
	}
}
