// Stand-in for the streaming server's IMediaStreamTimecodeControl: a stream whose timecodes can be reset.
package com.lanteza.wms.stream;

public interface IMediaStreamTimecodeControl
{
	public void resetTimecodes();
}
