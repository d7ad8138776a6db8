// Stand-in for the streaming server's Speex helpers.
package com.lanteza.wms.media.speex;

public class SpeexUtils
{
	// a packet with data is taken as valid: no Speex bitstream check here
	public static boolean validatePacket(byte[] buf, int offset, int len)
	{
		return len > 0;
	}
}
