// Stand-in for the streaming server's AMF value list (the body of a data message), read from and written as AMF0.
package com.lanteza.wms.amf;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class AMFDataList
{
	private List<AMFData> values = new ArrayList<AMFData>();

	public AMFDataList()
	{
	}

	public AMFDataList(byte[] data, int offset, int len)
	{
		ByteBuffer in = ByteBuffer.wrap(data, offset, len);
		while (in.hasRemaining())
		{
			AMFData value = AMFData.read(in);
			// Reading ends at the first value with an unknown marker, and that value and every
			// later one are dropped.
			if (value == null)
				break;
			values.add(value);
		}
	}

	public void add(AMFData value)
	{
		values.add(value);
	}

	public void add(int index, AMFData value)
	{
		values.add(index, value);
	}

	public AMFData get(int index)
	{
		return values.get(index);
	}

	public String getString(int index)
	{
		AMFData value = values.get(index);
		return value instanceof AMFDataItem && value.getType() != 5 ? value.toString() : null;
	}

	public int size()
	{
		return values.size();
	}

	public byte[] serialize()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (AMFData value : values)
			value.write(out);
		return out.toByteArray();
	}
}
