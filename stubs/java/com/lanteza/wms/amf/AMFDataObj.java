// Stand-in for the streaming server's AMF object: named values in insertion order.
package com.lanteza.wms.amf;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class AMFDataObj extends AMFData implements IAMFDataObj
{
	Map<String, AMFData> props = new LinkedHashMap<String, AMFData>();

	public int getType()
	{
		return 3;
	}

	public AMFData get(String name)
	{
		return props.get(name);
	}

	public String getString(String name)
	{
		AMFData value = props.get(name);
		return value instanceof AMFDataItem && value.getType() != 5 ? value.toString() : null;
	}

	public void put(String name, AMFData value)
	{
		props.put(name, value);
	}

	public void put(String name, String value)
	{
		props.put(name, new AMFDataItem(value));
	}

	public void put(String name, int value)
	{
		props.put(name, new AMFDataItem(value));
	}

	public void put(String name, boolean value)
	{
		props.put(name, new AMFDataItem(value));
	}

	public AMFData remove(String name)
	{
		return props.remove(name);
	}

	public int size()
	{
		return props.size();
	}

	void write(ByteArrayOutputStream out)
	{
		out.write(3);
		writeProps(out, props);
	}
}
