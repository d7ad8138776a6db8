/*
 * Checks that the packet sorter session holds packets for its buffer time and then releases them
 * in timecode order across types and streams, whether flushed by hand or by its own thread. Every
 * packet built here has a sender that appends the packet's timecode to the synchronized list sent,
 * and each test asserts on that list.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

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
		// The packets are added out of order over streams a and b. With a buffer of 200, a flush
		// straight after adding must send nothing.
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

		// The 300 ms sleep passes the 200 buffer with a margin, so the second flush finds all
		// seven packets due.
		Thread.sleep(300);
		sorter.flush();
		assertEquals(List.of(0L, 10L, 20L, 40L, 40L, 60L, 80L), sent);
	}

	@Test
	void packetNearASourceTimecodeIsHeldForTheBufferTimeFromThatTimecodesSubmitTime() throws Exception
	{
		TranscoderPacketSorterSession sorter = sorter(200);
		// The hold for the packet at 110 counts from when submit timecode 100 was added, not from
		// when the packet itself was added.
		sorter.addVideoSubmitTimecode(100);
		sorter.addVideoPacket("a", packet(9, 110));

		sorter.flush();
		assertEquals(List.of(), sent);

		Thread.sleep(300);
		sorter.flush();
		assertEquals(List.of(110L), sent);
	}

	@Test
	void submitTimeNeverGoesBelowTheOneBeforeItInItsStream()
	{
		TranscoderPacketSorterSession sorter = sorter(200);
		List<BiConsumer<String, TranscoderPacketSorterHolder>> adders = List.of(sorter::addVideoPacket, sorter::addAudioPacket, sorter::addDataPacket);
		for (BiConsumer<String, TranscoderPacketSorterHolder> add : adders)
		{
			TranscoderPacketSorterHolder first = packet(9, 0);
			TranscoderPacketSorterHolder earlier = packet(9, 40);
			TranscoderPacketSorterHolder otherStream = packet(9, 40);
			first.submitTimecode = 5000;
			earlier.submitTimecode = 3000;
			otherStream.submitTimecode = 3000;
			add.accept("a", first);
			add.accept("a", earlier);
			add.accept("b", otherStream);
			// earlier's 3000 comes after first's 5000 in stream a, so it is raised to 5000, while
			// otherStream in stream b keeps its 3000.
			assertEquals(5000, earlier.submitTimecode);
			assertEquals(3000, otherStream.submitTimecode);
		}
	}

	@Test
	void runningSorterFlushesByItselfAndEndsOnShutdown() throws Exception
	{
		// A buffer of 0 and a 5 ms flush interval let the sorter's own thread send the packets
		// almost at once, with no flush call from the test.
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
		// join gives up after 2000 ms, so a false isAlive shows that shutdown ended the thread.
		sorter.join(2000);
		assertFalse(sorter.isAlive());
	}

}
