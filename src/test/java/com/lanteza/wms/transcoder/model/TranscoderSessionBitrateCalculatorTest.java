/*
 * Checks the video bitrate that the session calculator derives from hand-built FLV video packets,
 * including a codec-config packet that must be skipped and timecode gaps that are out of range.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanteza.wms.amf.AMFPacket;

import org.junit.jupiter.api.Test;

class TranscoderSessionBitrateCalculatorTest
{
	private static AMFPacket videoPacket(long absTimecode, int packetType, int size)
	{
		byte[] body = new byte[size];
		// 0x17 puts frame type 1 (a key frame) and codec 7 into one byte. The second byte is the
		// packet type, where 0 marks codec config.
		body[0] = 0x17;
		body[1] = (byte)packetType;
		AMFPacket packet = new AMFPacket(9, 0, size);
		packet.addData(body, 0, size);
		packet.setAbsTimecode(absTimecode);
		return packet;
	}

	@Test
	void videoBitrateCountsEachPacketOverItsGapWithOutOfRangeGapsTakenAsTheDefault()
	{
		TranscoderSessionBitrateCalculator calculator = new TranscoderSessionBitrateCalculator();
		calculator.handlePacket(null, videoPacket(1000, 1, 20));
		calculator.handlePacket(null, videoPacket(1030, 1, 40));
		calculator.handlePacket(null, videoPacket(1040, 0, 500)); // codec config: skipped
		calculator.handlePacket(null, videoPacket(5000, 1, 30)); // gap over 1000 ms: 30
		calculator.handlePacket(null, videoPacket(4990, 1, 99)); // negative gap: 30

		// 20 + 40 + 30 bytes over 30 + 30 + 30 ms: 1000 bytes a second
		assertEquals(8000, calculator.getVideoBitrate());
	}
}
