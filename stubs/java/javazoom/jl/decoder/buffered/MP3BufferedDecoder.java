// Stand-in for the buffered MP3 decoder's header reading: MPEG audio frame header fields only, no decoding.
package javazoom.jl.decoder.buffered;

public class MP3BufferedDecoder
{
	private static final int[][] FREQUENCIES = {{22050, 24000, 16000}, {44100, 48000, 32000}, {11025, 12000, 8000}};

	// the 32-bit header in the four bytes, or 0 if they hold no valid MPEG audio frame header
	public static int syncHeader(byte syncMode, byte[] buf, MP3HeaderData hdr)
	{
		int header = ((buf[0] & 0xFF) << 24) | ((buf[1] & 0xFF) << 16) | ((buf[2] & 0xFF) << 8) | (buf[3] & 0xFF);
		boolean valid = ((header >>> 21) & 0x7FF) == 0x7FF
			&& ((header >>> 19) & 0x03) != 1
			&& ((header >>> 17) & 0x03) != 0
			&& ((header >>> 12) & 0x0F) != 0x0F
			&& ((header >>> 10) & 0x03) != 3;
		return valid ? header : 0;
	}

	// h_version: 0 MPEG-2, 1 MPEG-1, 2 MPEG-2.5; h_layer: 1..3; h_mode: 0 stereo, 1 joint stereo, 2 dual channel, 3 single channel
	public static void decodeHeader(int header, int syncMode, MP3HeaderData hdr)
	{
		int version = (header >>> 19) & 0x03;
		hdr.h_version = version == 3 ? 1 : version == 2 ? 0 : 2;
		hdr.h_layer = 4 - ((header >>> 17) & 0x03);
		hdr.h_sample_frequency = (header >>> 10) & 0x03;
		hdr.h_mode = (header >>> 6) & 0x03;
	}

	public static int frequency(MP3HeaderData hdr)
	{
		return FREQUENCIES[hdr.h_version][hdr.h_sample_frequency];
	}

	public static int samples_per_frame(MP3HeaderData hdr)
	{
		if (hdr.h_layer == 1)
			return 384;
		if (hdr.h_layer == 3 && hdr.h_version != 1)
			return 576;
		return 1152;
	}
}
