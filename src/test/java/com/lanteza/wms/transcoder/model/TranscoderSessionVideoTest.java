/*
 * Checks that a decoded video frame sent to two encoders keeps the encoder frame budget used up
 * until both mark it done. Frame 1 is then offered, and a further done on the freed frame gives no
 * extra room.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TranscoderSessionVideoTest
{
	@Test
	void decodedFrameSlotIsFreedOnlyWhenTheLastEncoderIsDoneWithIt()
	{
		TranscoderSessionVideo video = new TranscoderSessionVideo(new TranscoderSession());
		long frame = video.getEncoderNextFrame();
		video.incEncoderSentFrames();
		video.addEncoderFrameCounter(frame, 2);
		assertEquals(-1, video.getEncoderNextFrame());

		video.markEncoderFrameDone(frame);
		assertEquals(-1, video.getEncoderNextFrame());
		video.markEncoderFrameDone(frame);
		assertEquals(1, video.getEncoderNextFrame());

		video.markEncoderFrameDone(frame);
		video.incEncoderSentFrames();
		assertEquals(-1, video.getEncoderNextFrame());
	}
}
