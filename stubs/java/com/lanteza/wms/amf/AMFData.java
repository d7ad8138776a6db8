// Stand-in for the streaming server's AMF value base type; the values read and write themselves as AMF0.
package com.lanteza.wms.amf;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public abstract class AMFData
{
	public static final int DATA_TYPE_STRING = 2;

	public abstract int getType();

	abstract void write(ByteArrayOutputStream out);

	static void writeU16(ByteArrayOutputStream out, int v)
	{
		out.write(v >> 8);
		out.write(v);
	}

	static void writeU32(ByteArrayOutputStream out, int v)
	{
		writeU16(out, v >>> 16);
		writeU16(out, v);
	}

	static void writeUTF(ByteArrayOutputStream out, String s)
	{
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		writeU16(out, b.length);
		out.write(b, 0, b.length);
	}

	static void writeProps(ByteArrayOutputStream out, Map<String, AMFData> props)
	{
		for (Map.Entry<String, AMFData> e : props.entrySet())
		{
			writeUTF(out, e.getKey());
			e.getValue().write(out);
		}
		writeU16(out, 0);
		out.write(9);
	}

	static String readUTF(ByteBuffer in, int len)
	{
		byte[] b = new byte[len];
		in.get(b);
		return new String(b, StandardCharsets.UTF_8);
	}

	static void readProps(ByteBuffer in, Map<String, AMFData> props)
	{
		while (true)
		{
			String key = readUTF(in, in.getShort() & 0xFFFF);
			if (key.isEmpty() && in.get(in.position()) == 9)
			{
				in.get();
				return;
			}
			props.put(key, read(in));
		}
	}

	// reads one AMF0 value; null for a marker this stand-in does not know
	static AMFData read(ByteBuffer in)
	{
		int marker = in.get() & 0xFF;
		switch (marker)
		{
			case 0:
				return new AMFDataItem(in.getDouble());
			case 1:
				return new AMFDataItem(in.get() != 0);
			case 2:
				return new AMFDataItem(readUTF(in, in.getShort() & 0xFFFF));
			case 12:
				return new AMFDataItem(readUTF(in, in.getInt()));
			// Undefined (6) becomes a null item, so writing it back gives the null marker 5.
			case 5:
			case 6:
				return new AMFDataItem(null);
			// Dates read back as plain number items. The time-zone field is read and dropped, so
			// the item writes back as a number, not an AMF0 date.
			case 11:
				AMFDataItem date = new AMFDataItem(in.getDouble());
				in.getShort();
				return date;
			case 3:
				AMFDataObj obj = new AMFDataObj();
				readProps(in, obj.props);
				return obj;
			case 8:
				in.getInt();
				AMFDataMixedArray mixed = new AMFDataMixedArray();
				readProps(in, mixed.props);
				return mixed;
			case 10:
				AMFDataArray array = new AMFDataArray();
				int count = in.getInt();
				for (int i = 0; i < count; i++)
					array.add(read(in));
				return array;
			default:
				return null;
		}
	}
}
