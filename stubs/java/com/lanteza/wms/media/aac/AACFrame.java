// Stand-in for the streaming server's AAC frame description (object type, sample rate, channels).
package com.lanteza.wms.media.aac;

public class AACFrame
{
	int profileObjectType = 0;
	int sampleRateIndex = 0;
	int sampleRate = 0;
	int channels = 0;
	int sampleCount = 1024;

	public int getProfileObjectType()
	{
		return profileObjectType;
	}

	public int getSampleRate()
	{
		return sampleRate;
	}

	public int getChannels()
	{
		return channels;
	}

	public int getSampleCount()
	{
		return sampleCount;
	}

	public String toString()
	{
		return "AAC " + AACUtils.profileObjectTypeToString(profileObjectType) + " " + sampleRate + "Hz " + channels + "ch " + sampleCount + " samples";
	}
}
