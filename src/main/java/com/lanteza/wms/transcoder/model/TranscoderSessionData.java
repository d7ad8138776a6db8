/*
 * Data-track counterpart of the audio session. It keeps named data encodes in a map under one
 * lock, which getLock exposes. addEncodeSession builds the encode outside the lock and replaces
 * any earlier encode of the same name. The new encode keeps its own lock unless setLock is called
 * on it.
 */
package com.lanteza.wms.transcoder.model;

import java.util.HashMap;
import java.util.Map;

public class TranscoderSessionData
{
	private Object lock = new Object();

	private TranscoderSession session = null;

	private Map<String, TranscoderSessionDataEncode> encodeSessions = new HashMap<String, TranscoderSessionDataEncode>();

	public TranscoderSessionData(TranscoderSession session)
	{
		this.session = session;
	}

	public TranscoderSessionDataEncode addEncodeSession(String name)
	{
		TranscoderSessionDataEncode encoderConfig = new TranscoderSessionDataEncode(name);
		synchronized (lock)
		{
			encodeSessions.put(name, encoderConfig);
		}
		return encoderConfig;
	}

	public TranscoderSessionDataEncode getEncode(String name)
	{
		synchronized (lock)
		{
			return encodeSessions.get(name);
		}
	}

	public Object getLock()
	{
		return lock;
	}

}
