package com.lanteza.wms.transcoder.encoder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanteza.wms.server.Server;

import org.junit.jupiter.api.Test;

class ServerListenerEncoderTest
{
	@Test
	void encoderThreadStartedAtServerInitRunsToItsEnd() throws Exception
	{
		ServerListenerEncoder listener = new ServerListenerEncoder();
		listener.onServerCreate(new Server());
		listener.onServerInit(new Server());
		listener.encoderThread.join(10000);
		assertEquals(Thread.State.TERMINATED, listener.encoderThread.getState());
	}
}
