/*
 * A worker that reports whether it is running, can be destroyed, and describes its context as a
 * string.
 */
package com.lanteza.wms.transcoder.model;

public interface ITranscoderWorker
{
	public boolean isRunning();

	public void destroy();

	public String getContextStr();
}
