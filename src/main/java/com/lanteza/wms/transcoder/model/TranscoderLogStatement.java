/*
 * A log entry holding a level, a context type (-1 by default), a context index and the text.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderLogStatement
{
	public int level = 0;
	public int contextType = -1;
	public long contextIndex = 0;
	public String statement = null;
}
