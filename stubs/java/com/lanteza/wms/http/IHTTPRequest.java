// Stand-in for the streaming server's HTTP request: gives its query string.
package com.lanteza.wms.http;

public interface IHTTPRequest
{
	public String getQueryString();
}
