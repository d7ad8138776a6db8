// Stand-in for the streaming server's AAC helpers: AudioSpecificConfig and ADTS header fields.
package com.lanteza.wms.media.aac;

public class AACUtils
{
	private static final int[] SAMPLE_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};

	private static int sampleRate(int index)
	{
		return index < SAMPLE_RATES.length ? SAMPLE_RATES[index] : 0;
	}

	// two-byte AudioSpecificConfig: object type (5 bits), sample rate index (4), channel config (4), frame length flag (1)
	public static AACFrame decodeAACCodecConfig(byte[] buf, int offset)
	{
		AACFrame frame = new AACFrame();
		frame.profileObjectType = (buf[offset] >> 3) & 0x1F;
		frame.sampleRateIndex = ((buf[offset] & 0x07) << 1) | ((buf[offset + 1] >> 7) & 0x01);
		frame.sampleRate = sampleRate(frame.sampleRateIndex);
		frame.channels = (buf[offset + 1] >> 3) & 0x0F;
		frame.sampleCount = (buf[offset + 1] & 0x04) != 0 ? 960 : 1024;
		return frame;
	}

	public static void encodeAACCodecConfig(AACFrame frame, byte[] buf, int offset)
	{
		buf[offset] = (byte)((frame.profileObjectType << 3) | (frame.sampleRateIndex >> 1));
		buf[offset + 1] = (byte)(((frame.sampleRateIndex & 0x01) << 7) | (frame.channels << 3));
	}

	// ADTS frame header; null when no ADTS sync word is at offset
	public static AACFrame decodeFrame(byte[] buf, int offset)
	{
		if ((buf[offset] & 0xFF) != 0xFF || (buf[offset + 1] & 0xF0) != 0xF0)
			return null;
		AACFrame frame = new AACFrame();
		frame.profileObjectType = ((buf[offset + 2] >> 6) & 0x03) + 1;
		frame.sampleRateIndex = (buf[offset + 2] >> 2) & 0x0F;
		frame.sampleRate = sampleRate(frame.sampleRateIndex);
		frame.channels = ((buf[offset + 2] & 0x01) << 2) | ((buf[offset + 3] >> 6) & 0x03);
		frame.sampleCount = 1024 * ((buf[offset + 6] & 0x03) + 1);
		return frame;
	}

	// MPEG-4 audio object type names
	public static String profileObjectTypeToString(int objectType)
	{
		switch (objectType)
		{
			case 1:
				return "Main";
			case 2:
				return "LC";
			case 3:
				return "SSR";
			case 4:
				return "LTP";
			case 5:
				return "HE-AAC";
			case 29:
				return "HE-AACv2";
			case 32:
				return "MP1";
			case 33:
				return "MP2";
			case 34:
				return "MP3";
			default:
				return String.valueOf(objectType);
		}
	}
}
