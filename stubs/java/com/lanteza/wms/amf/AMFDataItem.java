// Stand-in for the streaming server's single AMF value (number, boolean, string or null).
package com.lanteza.wms.amf;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class AMFDataItem extends AMFData
{
	private Object value;

	public AMFDataItem(Object value)
	{
		this.value = value;
	}

	public int getType()
	{
		if (value instanceof String)
			return DATA_TYPE_STRING;
		if (value instanceof Number)
			return 0;
		if (value instanceof Boolean)
			return 1;
		// Any other value, a Date included, reports the null type 5. Writing it puts out only that
		// marker, so the value is lost.
		return 5;
	}

	void write(ByteArrayOutputStream out)
	{
		int type = getType();
		if (type == DATA_TYPE_STRING)
		{
			byte[] b = ((String)value).getBytes(StandardCharsets.UTF_8);
			if (b.length > 0xFFFF)
			{
				out.write(12);
				writeU32(out, b.length);
				out.write(b, 0, b.length);
			}
			else
			{
				out.write(type);
				writeUTF(out, (String)value);
			}
			return;
		}
		out.write(type);
		if (type == 0)
		{
			long bits = Double.doubleToLongBits(((Number)value).doubleValue());
			writeU32(out, (int)(bits >>> 32));
			writeU32(out, (int)bits);
		}
		else if (type == 1)
			out.write(((Boolean)value) ? 1 : 0);
	}

	public String toString()
	{
		return String.valueOf(value);
	}
}
