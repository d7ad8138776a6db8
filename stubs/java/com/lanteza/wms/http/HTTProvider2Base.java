// Stand-in for the streaming server's HTTP provider base class: takes its properties and keeps none; no HTTP authentication is configured here.
package com.lanteza.wms.http;

import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.vhost.IVHost;

public abstract class HTTProvider2Base
{
	public void setProperties(WMSProperties properties)
	{
	}

	// The stand-in server has no HTTP authentication method configured, so every request passes.
	public boolean doHTTPAuthentication(IVHost vhost, IHTTPRequest req, IHTTPResponse resp)
	{
		return true;
	}
}
