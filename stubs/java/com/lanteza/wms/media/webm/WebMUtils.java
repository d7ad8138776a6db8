// Stand-in for the streaming server's WebM helpers: writes a Matroska TrackEntry element for a codec.
package com.lanteza.wms.media.webm;

import com.lanteza.wms.media.model.MediaCodecInfoAudio;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public class WebMUtils
{
	// EBML element: id bytes, size as an 8-byte vint, payload
	private static void element(ByteArrayOutputStream out, int id, byte[] payload)
	{
		for (int shift = 24; shift >= 0; shift -= 8)
		{
			if ((id >>> shift) != 0)
				out.write(id >>> shift);
		}
		out.write(0x01);
		for (int shift = 48; shift >= 0; shift -= 8)
			out.write((int)((long)payload.length >>> shift));
		out.write(payload, 0, payload.length);
	}

	private static byte[] uint(long value)
	{
		byte[] b = new byte[8];
		for (int i = 7; i >= 0; i--, value >>>= 8)
			b[i] = (byte)value;
		return b;
	}

	// the TrackEntry after prefixLen bytes left free for the caller's own header
	private static byte[] track(int prefixLen, int trackNumber, int trackType, String codecId, int mediaId, byte[] media, byte[] codecPrivate)
	{
		ByteArrayOutputStream entry = new ByteArrayOutputStream();
		element(entry, 0xD7, uint(trackNumber));
		element(entry, 0x83, uint(trackType));
		element(entry, 0x86, codecId.getBytes(StandardCharsets.US_ASCII));
		element(entry, mediaId, media);
		if (codecPrivate != null)
			element(entry, 0x63A2, codecPrivate);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[prefixLen], 0, prefixLen);
		element(out, 0xAE, entry.toByteArray());
		return out.toByteArray();
	}

	public static byte[] videoCodecConfigToWebMTrack(MediaCodecInfoVideo codecInfo, int trackNumber, int prefixLen)
	{
		ByteArrayOutputStream video = new ByteArrayOutputStream();
		element(video, 0xB0, uint(codecInfo.getVideoWidth()));
		element(video, 0xBA, uint(codecInfo.getVideoHeight()));
		return track(prefixLen, trackNumber, 1, codecInfo.getCodecId() == 8 ? "V_VP8" : "V_VP9", 0xE0, video.toByteArray(), codecInfo.getCodecConfig());
	}

	// the encoder sends Vorbis (codec 9) in WebM
	public static byte[] audioCodecConfigToWebMTrack(MediaCodecInfoAudio codecInfo, int trackNumber, int prefixLen)
	{
		ByteArrayOutputStream audio = new ByteArrayOutputStream();
		element(audio, 0xB5, uint(Double.doubleToLongBits(codecInfo.getAudioSampleFrequency())));
		element(audio, 0x9F, uint(codecInfo.getAudioChannels()));
		return track(prefixLen, trackNumber, 2, "A_VORBIS", 0xE1, audio.toByteArray(), codecInfo.getCodecConfig());
	}
}
