// Stand-in for the streaming server's licence holder: it holds no licence, so it is never valid.
package com.lanteza.wms.client;

public class LicenseHolder
{
	public boolean isValid()
	{
		return false;
	}
}
