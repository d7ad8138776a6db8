/*
 * Checks that a decoded audio frame sent to two encoders keeps the one-frame decoder budget used
 * up until both encoders mark it done.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TranscoderSessionAudioTest
{
	@Test
	void decodedFrameIsFreedOnlyWhenTheLastEncoderIsDoneWithIt()
	{
		TranscoderSessionAudio audio = new TranscoderSessionAudio(new TranscoderSession());
		audio.setDecoderTotalFrames(1);
		long frame = audio.getDecoderNextFrame();
		audio.incDecoderSentFrames();
		audio.addEncoderFrameCounter(frame, 2);
		assertEquals(-1, audio.getDecoderNextFrame());

		audio.markEncoderFrameDone(frame);
		assertEquals(-1, audio.getDecoderNextFrame());
		audio.markEncoderFrameDone(frame);
		assertEquals(1, audio.getDecoderNextFrame());

		// A third done on the frame that is already freed adds no room: after one more send, no
		// frame is free.
		audio.markEncoderFrameDone(frame);
		audio.incDecoderSentFrames();
		assertEquals(-1, audio.getDecoderNextFrame());
	}
}
