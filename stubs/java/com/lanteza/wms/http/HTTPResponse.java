// Stand-in for the streaming server's HTTP response class: keeps its headers, response code and body bytes and gives back the response code and body bytes.
package com.lanteza.wms.http;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class HTTPResponse implements IHTTPResponse
{
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private int responseCode = 200;
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	public synchronized void setHeader(String name, String value)
	{
		headers.put(name, value);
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
