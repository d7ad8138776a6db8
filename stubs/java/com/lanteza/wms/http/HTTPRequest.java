// Stand-in for the streaming server's HTTP request class: keeps the query string it is given.
package com.lanteza.wms.http;

public class HTTPRequest implements IHTTPRequest
{
	private String queryString = null;

	public HTTPRequest(String queryString)
	{
		this.queryString = queryString;
	}

	public String getQueryString()
	{
		return queryString;
	}
}
