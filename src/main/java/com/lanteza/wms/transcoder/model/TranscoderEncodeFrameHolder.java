/*
 * One unit of encoder work, filled by exactly one of three constructors: a packet, a decoded-frame
 * reference, or an onMetadata packet with its timecode and setDataFrame flag. The fields a
 * constructor does not set keep null, -1 or false, so a reader can tell the three kinds apart by
 * which reference is non-null.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.wms.amf.AMFPacket;

public class TranscoderEncodeFrameHolder
{
	public AMFPacket packet = null;
	public TranscoderDecodedFrame encoderNextFrame = null;
	public AMFPacket onMetadataPacket = null;
	public long timecode = -1;
	public boolean isSetDataFrame = false;

	public TranscoderEncodeFrameHolder(AMFPacket packet)
	{
		this.packet = packet;
	}

	public TranscoderEncodeFrameHolder(TranscoderDecodedFrame encoderNextFrame)
	{
		this.encoderNextFrame = encoderNextFrame;
	}

	public TranscoderEncodeFrameHolder(AMFPacket onMetadataPacket, long timecode, boolean isSetDataFrame)
	{
		this.onMetadataPacket = onMetadataPacket;
		this.timecode = timecode;
		this.isSetDataFrame = isSetDataFrame;
	}
}
