// Stand-in for the streaming server's MPEG-2 video helpers: sequence header and sequence extension fields.
package com.lanteza.wms.media.mpeg2;

public class MPEG2Utils
{
	private static final double[] FRAME_RATES = {0.0, 24000.0 / 1001, 24.0, 25.0, 30000.0 / 1001, 30.0, 50.0, 60000.0 / 1001, 60.0};

	// null when the bytes hold no sequence header (00 00 01 B3)
	public static MPEG2CodecConfigInfo decodeConfigBytes(byte[] buf, int offset, int len)
	{
		MPEG2CodecConfigInfo info = null;
		for (int i = offset; i + 7 < offset + len; i++)
		{
			if (buf[i] != 0 || buf[i + 1] != 0 || buf[i + 2] != 1)
				continue;
			int code = buf[i + 3] & 0xFF;
			if (code == 0xB3 && info == null)
			{
				info = new MPEG2CodecConfigInfo();
				info.frameWidth = ((buf[i + 4] & 0xFF) << 4) | ((buf[i + 5] >> 4) & 0x0F);
				info.frameHeight = ((buf[i + 5] & 0x0F) << 8) | (buf[i + 6] & 0xFF);
				info.displayWidth = info.frameWidth;
				info.displayHeight = info.frameHeight;
				int rateCode = buf[i + 7] & 0x0F;
				info.frameRate = rateCode < FRAME_RATES.length ? FRAME_RATES[rateCode] : 0.0;
			}
			else if (code == 0xB5 && info != null && ((buf[i + 4] >> 4) & 0x0F) == 1)
			{
				int profileAndLevel = ((buf[i + 4] & 0x0F) << 4) | ((buf[i + 5] >> 4) & 0x0F);
				info.profile = (profileAndLevel >> 4) & 0x07;
				info.level = profileAndLevel & 0x0F;
			}
		}
		return info;
	}
}
