package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class TranscoderPacketSorterSessionTest
{
	private final List<Long> sent = Collections.synchronizedList(new ArrayList<Long>());
	private final ITranscoderWorkerSorterSender sender = holder -> sent.add(holder.packetTimecode);

	private TranscoderPacketSorterHolder packet(int type, long timecode)
	{
		return new TranscoderPacketSorterHolder(sender, type, timecode, null);
	}

	private static TranscoderPacketSorterSession sorter(int bufferSize)
	{
		TranscoderPacketSorterSession sorter = new TranscoderPacketSorterSession(new TranscoderSession());
		sorter.setBufferSize(bufferSize);
		return sorter;
	}

	@Test
	void packetsGoOutInTimecodeOrderAcrossTypesAndStreamsOnceTheBufferTimeHasPassed() throws Exception
	{
		TranscoderPacketSorterSession sorter = sorter(200);
		sorter.addVideoPacket("a", packet(9, 0));
		sorter.addVideoPacket("a", packet(9, 40));
		sorter.addVideoPacket("a", packet(9, 80));
		sorter.addAudioPacket("a", packet(8, 20));
		sorter.addAudioPacket("a", packet(8, 60));
		sorter.addDataPacket("b", packet(18, 40));
		sorter.addVideoPacket("b", packet(9, 10));

		sorter.flush();
		assertEquals(List.of(), sent);

		Thread.sleep(300);
		sorter.flush();
		assertEquals(List.of(0L, 10L, 20L, 40L, 40L, 60L, 80L), sent);
	}

	@Test
	void packetNearASourceTimecodeIsHeldForTheBufferTimeFromThatTimecodesSubmitTime() throws Exception
	{
		TranscoderPacketSorterSession sorter = sorter(200);
		sorter.addVideoSubmitTimecode(100);
		sorter.addVideoPacket("a", packet(9, 110));

		sorter.flush();
		assertEquals(List.of(), sent);

		Thread.sleep(300);
		sorter.flush();
		assertEquals(List.of(110L), sent);
	}

	@Test
	void runningSorterFlushesByItselfAndEndsOnShutdown() throws Exception
	{
		TranscoderPacketSorterSession sorter = sorter(0);
		sorter.setFlushInterval(5);
		sorter.setDaemon(true);
		sorter.start();
		sorter.addAudioPacket("a", packet(8, 0));
		sorter.addVideoPacket("a", packet(9, 5));
		for (int i = 0; i < 200 && sent.size() < 2; i++)
			Thread.sleep(10);
		assertEquals(List.of(0L, 5L), sent);

		sorter.shutdown();
		sorter.join(2000);
		assertFalse(sorter.isAlive());
	}

}
