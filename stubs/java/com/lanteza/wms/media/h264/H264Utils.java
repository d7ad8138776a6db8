// Stand-in for the streaming server's H.264 helpers: AVCC records and length-prefixed NAL units, no SPS decoding.
package com.lanteza.wms.media.h264;

import com.lanteza.util.BufferUtils;
import com.lanteza.util.IPacketFragment;
import com.lanteza.util.PacketFragment;
import com.lanteza.wms.rtp.depacketizer.RTPPacketCodecConfigInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

public class H264Utils
{
	// {offset, length} of each NAL unit in a frame of length-prefixed NAL units
	static List<int[]> nalUnits(byte[] buf, int offset, int len, int nalUnitLen)
	{
		List<int[]> units = new ArrayList<int[]>();
		int pos = offset;
		int end = offset + len;
		while (pos + nalUnitLen <= end)
		{
			int size = 0;
			for (int i = 0; i < nalUnitLen; i++)
				size = (size << 8) | (buf[pos++] & 0xFF);
			if (size <= 0 || pos + size > end)
				break;
			units.add(new int[] {pos, size});
			pos += size;
		}
		return units;
	}

	public static void getSEINALUnits(byte[] buf, int offset, int len, List<IPacketFragment> seiNALUnits, int nalUnitLen)
	{
		for (int[] unit : nalUnits(buf, offset, len, nalUnitLen))
		{
			if ((buf[unit[0]] & 0x1F) == 6)
				seiNALUnits.add(new PacketFragment(buf, unit[0], unit[1]));
		}
	}

	// SPS (7) and PPS (8) NAL units of a frame with 4-byte lengths; null if it holds none
	public static RTPPacketCodecConfigInfo extractCodecConfigFromFrame(byte[] buf, int offset, int len)
	{
		RTPPacketCodecConfigInfo info = new RTPPacketCodecConfigInfo();
		for (int[] unit : nalUnits(buf, offset, len, 4))
		{
			int type = buf[unit[0]] & 0x1F;
			byte[] nal = Arrays.copyOfRange(buf, unit[0], unit[0] + unit[1]);
			if (type == 7)
				info.sps.add(nal);
			else if (type == 8)
				info.pps.add(nal);
		}
		return info.sps.isEmpty() || info.pps.isEmpty() ? null : info;
	}

	// AVCDecoderConfigurationRecord with 4-byte NAL unit lengths
	public static byte[] codecConfigInfoToAVCC(RTPPacketCodecConfigInfo info)
	{
		byte[] sps = info.sps.get(0);
		if (sps.length < 4)
			return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(1);
		out.write(sps, 1, 3);
		out.write(0xFF);
		out.write(0xE0 | info.sps.size());
		for (byte[] nal : info.sps)
			writeNAL(out, nal);
		out.write(info.pps.size());
		for (byte[] nal : info.pps)
			writeNAL(out, nal);
		return out.toByteArray();
	}

	private static void writeNAL(ByteArrayOutputStream out, byte[] nal)
	{
		out.write(nal.length >> 8);
		out.write(nal.length);
		out.write(nal, 0, nal.length);
	}

	public static H264CodecConfigInfo decodeAVCC(byte[] avcc)
	{
		return decodeAVCC(avcc, 0);
	}

	// profile, level and NAL unit length of the record; null if too short to be one
	public static H264CodecConfigInfo decodeAVCC(byte[] avcc, int offset)
	{
		if (avcc.length < offset + 7)
			return null;
		return new H264CodecConfigInfo(avcc[offset + 1] & 0xFF, avcc[offset + 3] & 0xFF, (avcc[offset + 4] & 0x03) + 1);
	}

	// profile-level-id (hex of the first SPS's bytes 1..3) and sprop-parameter-sets (base64 SPS and PPS, comma separated)
	public static H264CodecConfigParts breakApartAVCC(byte[] avcc, int offset, int len)
	{
		List<byte[]> sets = new ArrayList<byte[]>();
		int pos = offset + 5;
		for (int list = 0; list < 2; list++)
		{
			int count = list == 0 ? avcc[pos++] & 0x1F : avcc[pos++] & 0xFF;
			for (int i = 0; i < count; i++)
			{
				int size = ((avcc[pos] & 0xFF) << 8) | (avcc[pos + 1] & 0xFF);
				sets.add(Arrays.copyOfRange(avcc, pos + 2, pos + 2 + size));
				pos += 2 + size;
			}
		}
		if (sets.isEmpty() || sets.get(0).length < 4)
			return null;
		StringBuilder sprop = new StringBuilder();
		for (byte[] set : sets)
			sprop.append(sprop.length() > 0 ? "," : "").append(Base64.getEncoder().encodeToString(set));
		return new H264CodecConfigParts(BufferUtils.encodeHexString(Arrays.copyOfRange(sets.get(0), 1, 4)), sprop.toString());
	}

	public static String profileIDCToString(int profileIDC)
	{
		switch (profileIDC)
		{
			case 66:
				return "Baseline";
			case 77:
				return "Main";
			case 88:
				return "Extended";
			case 100:
				return "High";
			case 110:
				return "High10";
			case 122:
				return "High422";
			case 244:
				return "High444";
			default:
				return String.valueOf(profileIDC);
		}
	}

	// level_idc 31 is level 3.1
	public static String levelIDCToString(int levelIDC)
	{
		return (levelIDC / 10) + "." + (levelIDC % 10);
	}
}
