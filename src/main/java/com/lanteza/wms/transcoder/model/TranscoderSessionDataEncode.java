/*
 * Named data encode whose lock object can be swapped for a shared one through setLock.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderSessionDataEncode
{
	private String name = null;

	private Object lock = new Object();

	public TranscoderSessionDataEncode(String name)
	{
		this.name = name;
	}

	public void setLock(Object lock)
	{
		this.lock = lock;
	}

}
