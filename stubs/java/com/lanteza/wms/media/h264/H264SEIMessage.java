// Stand-in for the streaming server's H.264 SEI message: payload type, payload bytes and the SEI unit it came from.
package com.lanteza.wms.media.h264;

public class H264SEIMessage
{
	private int payloadType;
	byte[] payload;
	private int seiUnitID;

	H264SEIMessage(int payloadType, byte[] payload, int seiUnitID)
	{
		this.payloadType = payloadType;
		this.payload = payload;
		this.seiUnitID = seiUnitID;
	}

	public int getPayloadType()
	{
		return payloadType;
	}

	public void setSEIUnitID(int seiUnitID)
	{
		this.seiUnitID = seiUnitID;
	}
}
