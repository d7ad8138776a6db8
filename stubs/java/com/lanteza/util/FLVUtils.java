// Stand-in for the streaming server's FLV helpers: reads codec and frame-type bits from FLV tag body bytes.
package com.lanteza.util;

import com.lanteza.wms.amf.AMFData;
import com.lanteza.wms.amf.AMFDataItem;
import com.lanteza.wms.amf.AMFDataList;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.amf.IAMFDataObj;

public class FLVUtils
{
	private static final String[] AUDIO_CODECS = {"PCM", "AC3", "MP3", "PCM-LE", "Nellymoser16", "Nellymoser8", "Nellymoser", "G711-A", "G711-U", "Vorbis", "AAC", "Speex"};
	private static final String[] VIDEO_CODECS = {null, null, "Sorenson", "ScreenVideo", "VP6", "VP6A", "ScreenVideo2", "H264", "VP8", "H263", "MPEG4", "MPEG2", "H265"};

	public static int getAudioCodec(byte b)
	{
		return (b >> 4) & 0x0F;
	}

	public static int getAudioCodec(AMFPacket packet)
	{
		return getAudioCodec(packet.getData()[0]);
	}

	public static int getVideoCodec(byte b)
	{
		return b & 0x0F;
	}

	public static int getVideoCodec(AMFPacket packet)
	{
		return getVideoCodec(packet.getData()[0]);
	}

	public static int getFrameType(byte b)
	{
		return (b >> 4) & 0x0F;
	}

	public static boolean isVideoKeyFrame(AMFPacket packet)
	{
		return packet.getSize() > 0 && getFrameType(packet.getData()[0]) == 1;
	}

	// AAC sequence header: AACPacketType 0
	public static boolean isAudioCodecConfig(AMFPacket packet)
	{
		byte[] data = packet.getData();
		return packet.getSize() > 1 && getAudioCodec(data[0]) == 10 && data[1] == 0;
	}

	// AVC/HEVC sequence header: packet type 0
	public static boolean isVideoCodecConfig(AMFPacket packet)
	{
		byte[] data = packet.getData();
		if (packet.getSize() < 2)
			return false;
		int codec = getVideoCodec(data[0]);
		return (codec == 7 || codec == 12) && data[1] == 0;
	}

	// AVC/HEVC composition time offset: signed 24 bits after the packet type
	public static int getVideoTimecodeOffset(AMFPacket packet)
	{
		byte[] data = packet.getData();
		if (packet.getSize() < 5)
			return 0;
		int codec = getVideoCodec(data[0]);
		if (codec != 7 && codec != 12)
			return 0;
		return (data[2] << 16) | ((data[3] & 0xFF) << 8) | (data[4] & 0xFF);
	}

	// MPEG audio layer (1..3) from the frame header after the FLV audio byte, 0 if none
	public static int getAudioMP3Layer(AMFPacket packet)
	{
		if (packet.getSize() < 3)
			return 0;
		int bits = (packet.getData()[2] >> 1) & 0x03;
		return bits == 0 ? 0 : 4 - bits;
	}

	private static IAMFDataObj getOnMetadataObj(AMFPacket packet)
	{
		byte[] data = packet.getData();
		int offset = packet.getSize() > 0 && data[0] == 0 ? 1 : 0;
		AMFDataList list = new AMFDataList(data, offset, packet.getSize() - offset);
		int idx = 0;
		if (list.size() > idx && "@setDataFrame".equals(list.getString(idx)))
			idx++;
		if (list.size() <= idx + 1 || !"onMetaData".equalsIgnoreCase(list.getString(idx)))
			return null;
		AMFData obj = list.get(idx + 1);
		return obj instanceof IAMFDataObj ? (IAMFDataObj)obj : null;
	}

	public static boolean isOnMetadataPacket(AMFPacket packet)
	{
		try
		{
			return getOnMetadataObj(packet) != null;
		}
		catch (RuntimeException e)
		{
			return false;
		}
	}

	public static OnMetadataBasic getOnMetadataData(AMFPacket packet)
	{
		IAMFDataObj obj;
		try
		{
			obj = getOnMetadataObj(packet);
		}
		catch (RuntimeException e)
		{
			return null;
		}
		if (obj == null)
			return null;
		OnMetadataBasic omd = new OnMetadataBasic();
		omd.audiodatarate = getNumber(obj, "audiodatarate");
		omd.videodatarate = getNumber(obj, "videodatarate");
		omd.framerate = getNumber(obj, "framerate");
		return omd;
	}

	private static double getNumber(IAMFDataObj obj, String name)
	{
		AMFData value = obj.get(name);
		return value instanceof AMFDataItem && value.getType() == 0 ? Double.parseDouble(value.toString()) : 0.0;
	}

	private static String codecName(String[] names, int codec)
	{
		return codec >= 0 && codec < names.length && names[codec] != null ? names[codec] : "Unknown(" + codec + ")";
	}

	private static int codecId(String[] names, String name)
	{
		for (int i = 0; i < names.length; i++)
		{
			if (names[i] != null && names[i].equalsIgnoreCase(name.trim()))
				return i;
		}
		return -1;
	}

	public static String audioCodecToString(int codec)
	{
		return codecName(AUDIO_CODECS, codec);
	}

	public static String videoCodecToString(int codec)
	{
		return codecName(VIDEO_CODECS, codec);
	}

	public static int audioCodecStringToId(String name)
	{
		return codecId(AUDIO_CODECS, name);
	}

	public static int videoCodecStringToId(String name)
	{
		return codecId(VIDEO_CODECS, name);
	}

	// the sample-entry name for AAC and MP3, else the codec id
	public static String audioCodecToMetaDataString(int codec)
	{
		return codec == 10 ? "mp4a" : codec == 2 ? ".mp3" : String.valueOf(codec);
	}

	// the sample-entry name for H.264 and H.265, else the codec id
	public static String videoCodecToMetaDataString(int codec)
	{
		return codec == 7 ? "avc1" : codec == 12 ? "hvc1" : String.valueOf(codec);
	}
}
