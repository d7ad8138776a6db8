// Stand-in for the streaming server's HTTP response: headers, response code and body.
package com.lanteza.wms.http;

import java.io.OutputStream;

public interface IHTTPResponse
{
	public void setHeader(String name, String value);

	public void setResponseCode(int responseCode);

	public OutputStream getOutputStream();
}
