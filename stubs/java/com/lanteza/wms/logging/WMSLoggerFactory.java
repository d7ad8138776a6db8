// Stand-in for the streaming server's logger factory.
package com.lanteza.wms.logging;

public class WMSLoggerFactory
{
	public static WMSLogger getLogger(Class<?> cls)
	{
		return new WMSLogger(cls);
	}
}
