// Stand-in for the streaming server's HTTP provider base class: keeps its properties; no HTTP authentication is configured here.
package com.lanteza.wms.http;

import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.vhost.IVHost;

public abstract class HTTProvider2Base
{
	protected WMSProperties properties = null;

	public void setProperties(WMSProperties properties)
	{
		this.properties = properties;
	}

	// The stand-in server has no HTTP authentication method configured, so every request passes.
	public boolean doHTTPAuthentication(IVHost vhost, IHTTPRequest req, IHTTPResponse resp)
	{
		return true;
	}
}
