/*
 * Checks how a transcoder stream counts true and pass-through video and audio encodes over its
 * destinations. Each destination is built with one video entry and one audio entry.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TranscoderStreamTest
{
	// codec -1 = pass-through, -2 = disabled, otherwise an encode (7 = H.264, 10 = AAC)
	private static void putDestination(TranscoderStream stream, String name, boolean enable, int videoCodec, int audioCodec)
	{
		TranscoderStreamDestination destination = new TranscoderStreamDestination();
		destination.setName(name);
		destination.setEnable(enable);
		destination.addVideo().setCodec(videoCodec);
		destination.addAudio().setCodec(audioCodec);
		stream.putDestination(name, destination);
	}

	@Test
	void encodesAreCountedOverEnabledDestinationsOnly()
	{
		TranscoderStream stream = new TranscoderStream();
		assertTrue(stream.isEmpty());

		putDestination(stream, "source", true, -1, -1);
		putDestination(stream, "720p", true, 7, 10);
		putDestination(stream, "360p", true, 7, -2);
		putDestination(stream, "audioOnly", true, -2, 10);
		// This destination is disabled, so its video encode and audio pass-through are left out.
		// If they were counted, the video true count would be 3 and the audio pass-through count
		// 2.
		putDestination(stream, "off", false, 7, -1);
		assertFalse(stream.isEmpty());

		// The video encodes come from 720p and 360p, and the audio encodes from 720p and
		// audioOnly.
		assertEquals(2, stream.getCountOfTrueVideoEncodes());
		assertEquals(1, stream.getCountOfPassThroughVideoEncodes());
		assertEquals(2, stream.getCountOfTrueAudioEncodes());
		assertEquals(1, stream.getCountOfPassThroughAudioEncodes());
	}

}
