// Stand-in for the streaming server's keyed AMF container (object or mixed array).
package com.lanteza.wms.amf;

public interface IAMFDataObj
{
	public AMFData get(String name);

	public void put(String name, AMFData value);

	public void put(String name, String value);

	public AMFData remove(String name);
}
