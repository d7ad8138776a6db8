// Stand-in for the streaming server's H.265 helpers: HVCC records and length-prefixed NAL units, no SPS decoding.
package com.lanteza.wms.media.h265;

import com.lanteza.wms.rtp.depacketizer.RTPPacketCodecConfigInfo;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class H265Utils
{
	// VPS (32), SPS (33) and PPS (34) NAL units of a frame with 4-byte lengths; null if it holds no SPS or PPS
	public static RTPPacketCodecConfigInfo extractCodecConfigFromFrame(byte[] buf, int offset, int len)
	{
		RTPPacketCodecConfigInfo info = new RTPPacketCodecConfigInfo();
		int pos = offset;
		int end = offset + len;
		while (pos + 4 <= end)
		{
			int size = ((buf[pos] & 0xFF) << 24) | ((buf[pos + 1] & 0xFF) << 16) | ((buf[pos + 2] & 0xFF) << 8) | (buf[pos + 3] & 0xFF);
			pos += 4;
			if (size <= 0 || pos + size > end)
				break;
			int type = (buf[pos] >> 1) & 0x3F;
			byte[] nal = Arrays.copyOfRange(buf, pos, pos + size);
			if (type == 32)
				info.vps.add(nal);
			else if (type == 33)
				info.sps.add(nal);
			else if (type == 34)
				info.pps.add(nal);
			pos += size;
		}
		return info.sps.isEmpty() || info.pps.isEmpty() ? null : info;
	}

	// HEVCDecoderConfigurationRecord with 4-byte NAL unit lengths; profile, tier and level copied from the SPS
	public static byte[] codecConfigInfoToHVCC(RTPPacketCodecConfigInfo info)
	{
		byte[] sps = info.sps.get(0);
		if (sps.length < 15)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		out.write(sps, 3, 12);
		out.write(new byte[] {(byte)0xF0, 0x00, (byte)0xFC, (byte)0xFD, (byte)0xF8, (byte)0xF8, 0x00, 0x00}, 0, 8);
		int temporalLayers = ((sps[2] >> 1) & 0x07) + 1;
		out.write((temporalLayers << 3) | ((sps[2] & 0x01) << 2) | 0x03);
		List<List<byte[]>> arrays = Arrays.asList(info.vps, info.sps, info.pps);
		int count = 0;
		for (List<byte[]> array : arrays)
			count += array.isEmpty() ? 0 : 1;
		out.write(count);
		for (int i = 0; i < arrays.size(); i++)
		{
			List<byte[]> array = arrays.get(i);
			if (array.isEmpty())
				continue;
			out.write(0x80 | (32 + i));
			out.write(array.size() >> 8);
			out.write(array.size());
			for (byte[] nal : array)
			{
				out.write(nal.length >> 8);
				out.write(nal.length);
				out.write(nal, 0, nal.length);
			}
		}
		return out.toByteArray();
	}

	public static H265CodecConfigInfo decodeHVCC(byte[] hvcc)
	{
		return decodeHVCC(hvcc, 0);
	}

	// profile, level and NAL unit length of the record; null if too short to be one
	public static H265CodecConfigInfo decodeHVCC(byte[] hvcc, int offset)
	{
		if (hvcc.length < offset + 23)
			return null;
		return new H265CodecConfigInfo(hvcc[offset + 1] & 0x1F, hvcc[offset + 12] & 0xFF, (hvcc[offset + 21] & 0x03) + 1);
	}

	// base64 VPS, SPS and PPS of the record (comma separated when several)
	public static H265CodecConfigParts breakApartHVCC(byte[] hvcc, int offset, int len)
	{
		StringBuilder[] sprop = {new StringBuilder(), new StringBuilder(), new StringBuilder()};
		int pos = offset + 23;
		int arrays = hvcc[offset + 22] & 0xFF;
		for (int a = 0; a < arrays; a++)
		{
			int type = hvcc[pos] & 0x3F;
			int count = ((hvcc[pos + 1] & 0xFF) << 8) | (hvcc[pos + 2] & 0xFF);
			pos += 3;
			for (int i = 0; i < count; i++)
			{
				int size = ((hvcc[pos] & 0xFF) << 8) | (hvcc[pos + 1] & 0xFF);
				if (type >= 32 && type <= 34)
				{
					StringBuilder sb = sprop[type - 32];
					sb.append(sb.length() > 0 ? "," : "").append(Base64.getEncoder().encodeToString(Arrays.copyOfRange(hvcc, pos + 2, pos + 2 + size)));
				}
				pos += 2 + size;
			}
		}
		return new H265CodecConfigParts(sprop[0].toString(), sprop[1].toString(), sprop[2].toString());
	}
}
