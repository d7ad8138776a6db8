/*
 * Checks when the session's behind filter, which gets one lag sample per update interval, moves
 * video's decoder filter among VIDEO_SEND_ALL, VIDEO_SEND_NONE and VIDEO_SEND_KEY, and audio's
 * filter between 0 and 255.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TranscoderSessionTest
{
	private long now = 100000;

	// the oldest waiting video packet arrived lag ms before now; the next sample comes after the update interval
	private void sample(TranscoderSession session, long lag)
	{
		now += 1001;
		TranscoderAMFPacketHolder holder = new TranscoderAMFPacketHolder(null);
		holder.systime = now - lag;
		session.getSessionVideo().popPacket();
		session.getSessionVideo().addPacket(holder);
		session.updateBehindFilter(now);
	}

	@Test
	void behindFilterActsOnTheAverageLagOnceItsWindowIsFull()
	{
		TranscoderSession session = new TranscoderSession();
		// Nine samples at 13000 ms behind do not yet fill the window, so neither filter changes.
		for (int i = 0; i < 9; i++)
			sample(session, 13000);
		assertEquals(TranscoderSessionVideo.VIDEO_SEND_ALL, session.getSessionVideo().getDecoderFilter());
		assertEquals(0, session.getSessionAudio().getDecoderFilter());

		sample(session, 13000);
		sample(session, 13000);
		assertEquals(TranscoderSessionVideo.VIDEO_SEND_NONE, session.getSessionVideo().getDecoderFilter());
		assertEquals(255, session.getSessionAudio().getDecoderFilter());

		// Ten samples at 7000 bring the average lag down enough that video sends key frames only
		// and audio's filter goes back to 0.
		for (int i = 0; i < 10; i++)
			sample(session, 7000);
		assertEquals(TranscoderSessionVideo.VIDEO_SEND_KEY, session.getSessionVideo().getDecoderFilter());
		assertEquals(0, session.getSessionAudio().getDecoderFilter());
	}
}
