// Stand-in for the streaming server's AMF strict array.
package com.lanteza.wms.amf;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AMFDataArray extends AMFData
{
	private List<AMFData> values = new ArrayList<AMFData>();

	public int getType()
	{
		return 10;
	}

	public void add(AMFData value)
	{
		values.add(value);
	}

	public AMFData get(int index)
	{
		return values.get(index);
	}

	public AMFData remove(int index)
	{
		return values.remove(index);
	}

	public int size()
	{
		return values.size();
	}

	void write(ByteArrayOutputStream out)
	{
		out.write(10);
		writeU32(out, values.size());
		for (AMFData value : values)
			value.write(out);
	}
}
