// Stand-in for the streaming server's AMF mixed (ECMA) array: named values in insertion order.
package com.lanteza.wms.amf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AMFDataMixedArray extends AMFData implements IAMFDataObj
{
	Map<String, AMFData> props = new LinkedHashMap<String, AMFData>();

	public int getType()
	{
		return 8;
	}

	public AMFData get(String name)
	{
		return props.get(name);
	}

	public AMFData get(int index)
	{
		return new ArrayList<AMFData>(props.values()).get(index);
	}

	public void put(String name, AMFData value)
	{
		props.put(name, value);
	}

	public void put(String name, String value)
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
		out.write(8);
		writeU32(out, props.size());
		writeProps(out, props);
	}
}
