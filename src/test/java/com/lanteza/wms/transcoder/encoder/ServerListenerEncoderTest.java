/*
 * Creates and initialises a server listener, then checks that its encoder thread ends within ten
 * seconds without an uncaught exception.
 */
package com.lanteza.wms.transcoder.encoder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanteza.wms.server.Server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class ServerListenerEncoderTest
{
	@Test
	void encoderThreadStartedAtServerInitRunsToItsEnd() throws Exception
	{
		ServerListenerEncoder listener = new ServerListenerEncoder();
		List<Throwable> uncaught = Collections.synchronizedList(new ArrayList<Throwable>());
		// The handler is set before the server callbacks, so any exception thrown on the thread is
		// recorded instead of lost.
		listener.encoderThread.setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
		listener.onServerCreate(new Server());
		listener.onServerInit(new Server());
		// The join gives up after 10 seconds instead of hanging. The state check then fails if the
		// thread is still alive.
		listener.encoderThread.join(10000);
		assertEquals(Thread.State.TERMINATED, listener.encoderThread.getState());
		assertEquals(List.of(), uncaught);
	}
}
