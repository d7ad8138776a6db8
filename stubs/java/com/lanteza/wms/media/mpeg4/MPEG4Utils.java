// Stand-in for the streaming server's MPEG-4 Part 2 helpers: profile and level from the visual object sequence header.
package com.lanteza.wms.media.mpeg4;

public class MPEG4Utils
{
	// reads profile_and_level_indication after the 00 00 01 B0 start code; the VOL header (frame size) is not read here
	public static MPEG4CodecConfigInfo decodeConfigBytes(byte[] buf, int offset, int len)
	{
		MPEG4CodecConfigInfo info = new MPEG4CodecConfigInfo();
		for (int i = offset; i + 4 < offset + len; i++)
		{
			if (buf[i] == 0 && buf[i + 1] == 0 && buf[i + 2] == 1 && (buf[i + 3] & 0xFF) == 0xB0)
			{
				info.profile = (buf[i + 4] >> 4) & 0x0F;
				info.level = buf[i + 4] & 0x0F;
				break;
			}
		}
		return info;
	}
}
