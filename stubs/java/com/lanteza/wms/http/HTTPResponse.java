// Stand-in for the streaming server's HTTP response class: keeps its response code and body bytes (not its headers) and gives them back.
package com.lanteza.wms.http;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public class HTTPResponse implements IHTTPResponse
{
	private int responseCode = 200;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public synchronized void setHeader(String name, String value)
	{
	}

	public synchronized void setResponseCode(int responseCode)
	{
		this.responseCode = responseCode;
	}

	public synchronized int getResponseCode()
	{
		return responseCode;
	}

	public OutputStream getOutputStream()
	{
		return body;
	}

	public byte[] getBodyBytes()
	{
		return body.toByteArray();
	}
}
