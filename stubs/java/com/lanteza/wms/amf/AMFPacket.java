// Stand-in for the streaming server's media packet: an FLV tag body with its type and timecode.
package com.lanteza.wms.amf;

import java.util.HashMap;
import java.util.Map;

public class AMFPacket
{
	private int type;
	private long absTimecode;
	private byte[] data;
	private int size;
	private Map<String, IAMFPacketExtraData> extraData = null;

	/**
	 * This stub ignores the timecode argument, so getAbsTimecode gives 0 until setAbsTimecode is
	 * called; the server's packet keeps the timecode it is built with.
	 */
	public AMFPacket(int type, int timecode, int size)
	{
		this.type = type;
		this.data = new byte[size];
	}

	public static Map<String, IAMFPacketExtraData> extraDataClone(Map<String, IAMFPacketExtraData> extraData)
	{
		return extraData == null ? null : new HashMap<String, IAMFPacketExtraData>(extraData);
	}

	public Map<String, IAMFPacketExtraData> extraDataClone()
	{
		return extraDataClone(extraData);
	}

	public boolean isExtraData()
	{
		return extraData != null && !extraData.isEmpty();
	}

	public void addData(byte[] buf, int offset, int len)
	{
		System.arraycopy(buf, offset, data, size, len);
		size += len;
	}

	public int getType()
	{
		return type;
	}

	public long getAbsTimecode()
	{
		return absTimecode;
	}

	public void setAbsTimecode(long absTimecode)
	{
		this.absTimecode = absTimecode;
	}

	public byte[] getData()
	{
		return data;
	}

	public int getSize()
	{
		return size;
	}
}
