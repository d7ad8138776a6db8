// Stand-in for the streaming server's AC-3 frame description (sync frame header fields).
package com.lanteza.wms.media.ac3;

public class AC3Frame
{
	int fscod = 0;
	int frmsizecod = 0;
	int bsid = 0;
	int bsmod = 0;
	int acmod = 0;
	int lfeon = 0;
	int sampleRate = 0;
	int channels = 0;

	public int getSampleRate()
	{
		return sampleRate;
	}

	public int getChannels()
	{
		return channels;
	}

	public int getSamplesPerFrame()
	{
		return 1536;
	}
}
