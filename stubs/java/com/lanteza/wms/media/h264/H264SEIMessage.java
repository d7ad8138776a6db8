// Stand-in for the streaming server's H.264 SEI message: payload type and payload bytes.
package com.lanteza.wms.media.h264;

public class H264SEIMessage
{
	private int payloadType;
	byte[] payload;

	H264SEIMessage(int payloadType, byte[] payload, int seiUnitID)
	{
		this.payloadType = payloadType;
		this.payload = payload;
	}

	public int getPayloadType()
	{
		return payloadType;
	}

	/**
	 * This stub drops the unit ID here and in the constructor, whereas the server's message keeps
	 * it.
	 */
	public void setSEIUnitID(int seiUnitID)
	{
	}
}
