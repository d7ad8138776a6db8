// Stand-in for the streaming server's basic onMetaData values (data rates in kbit/s, frame rate).
package com.lanteza.util;

public class OnMetadataBasic
{
	public double audiodatarate = 0.0;
	public double videodatarate = 0.0;
	public double framerate = 0.0;
}
