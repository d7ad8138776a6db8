// Stand-in for the streaming server's RTMPRequestAdapter: fS and fN decode nothing and return the string they are given.
package com.lanteza.wms.request;

public class RTMPRequestAdapter
{
	public static String fS(byte[] key, String value)
	{
		return value;
	}

	public static String fN(String value)
	{
		return value;
	}
}
