// Stand-in for the streaming server's AC-3 helpers: sync frame header and dac3 codec config.
package com.lanteza.wms.media.ac3;

public class AC3Utils
{
	private static final int[] SAMPLE_RATES = {48000, 44100, 32000};
	private static final int[] ACMOD_CHANNELS = {2, 1, 2, 3, 3, 4, 4, 5};

	// null when no AC-3 sync word is at offset
	public static AC3Frame decodeAC3Frame(byte[] buf, int offset, int len)
	{
		if (len < 8 || (buf[offset] & 0xFF) != 0x0B || (buf[offset + 1] & 0xFF) != 0x77)
			return null;
		AC3Frame frame = new AC3Frame();
		frame.fscod = (buf[offset + 4] >> 6) & 0x03;
		frame.frmsizecod = buf[offset + 4] & 0x3F;
		frame.bsid = (buf[offset + 5] >> 3) & 0x1F;
		frame.bsmod = buf[offset + 5] & 0x07;
		// acmod (3 bits), then the mix levels that acmod calls for (2 bits each), then lfeon
		int bits = ((buf[offset + 6] & 0xFF) << 8) | (buf[offset + 7] & 0xFF);
		frame.acmod = (bits >> 13) & 0x07;
		int pos = 13;
		if ((frame.acmod & 0x01) != 0 && frame.acmod != 1)
			pos -= 2;
		if ((frame.acmod & 0x04) != 0)
			pos -= 2;
		if (frame.acmod == 2)
			pos -= 2;
		frame.lfeon = (bits >> (pos - 1)) & 0x01;
		frame.sampleRate = frame.fscod < 3 ? SAMPLE_RATES[frame.fscod] : 0;
		frame.channels = ACMOD_CHANNELS[frame.acmod] + frame.lfeon;
		return frame;
	}

	// AC3SpecificBox (dac3) payload: fscod, bsid, bsmod, acmod, lfeon, bit_rate_code, reserved
	public static byte[] getCodecConfig(AC3Frame frame)
	{
		int bits = (frame.fscod << 22) | (frame.bsid << 17) | (frame.bsmod << 14) | (frame.acmod << 11) | (frame.lfeon << 10) | ((frame.frmsizecod >> 1) << 5);
		return new byte[] {(byte)(bits >> 16), (byte)(bits >> 8), (byte)bits};
	}
}
