/*
 * Sends the thumbnail provider a request with no query string and expects a 404 with an empty
 * body.
 */
package com.lanteza.wms.transcoder.httpprovider;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.http.HTTPRequest;
import com.lanteza.wms.http.HTTPResponse;
import com.lanteza.wms.vhost.VHost;

import org.junit.jupiter.api.Test;

class HTTPTranscoderThumbnailTest
{
	@Test
	void requestWithoutAQueryStringIsAnsweredNotFound()
	{
		HTTPTranscoderThumbnail thumbnail = new HTTPTranscoderThumbnail();
		thumbnail.setProperties(new WMSProperties());
		HTTPResponse response = new HTTPResponse();
		// The HTTPRequest built from null carries no query, which leads the provider to answer
		// with 404.
		thumbnail.onHTTPRequest(new VHost("default", "."), new HTTPRequest(null), response);
		assertEquals(404, response.getResponseCode());
		assertEquals(0, response.getBodyBytes().length);
	}
}
