/*
 * Transcodes the packets of one video-on-demand chunk for one destination, rewriting the caller's
 * packet list in place while an HTTP streaming session reads it. fillChunkStart checks whether any
 * enabled, non-pass-through output applies to the chunk and acquires an encoder from the virtual
 * host's context. fillChunkTranscode splits the packets by type, encodes the video list, and
 * merges every list back by timecode. fillChunkStop releases the encoder. index rebuilds the
 * destination list from the transcoder stream and sizes each destination's video frames. Source
 * codec info, bitrates, the running flag and the collaborators share one lock object, which is
 * also handed to every destination.
 */
package com.lanteza.wms.transcoder.vod;

import com.lanteza.util.Base64;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.httpstreamer.model.IHTTPStreamerApplicationContext;
import com.lanteza.wms.httpstreamer.model.IHTTPStreamerSession;
import com.lanteza.wms.httpstreamer.model.MediaReaderH264Chunk;
import com.lanteza.wms.httpstreamer.model.MediaReaderH264Packet;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.h264.H264CodecConfigParts;
import com.lanteza.wms.media.h264.H264Utils;
import com.lanteza.wms.media.model.MediaCodecInfoAudio;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.stream.livetranscoder.ILiveStreamTranscoder;
import com.lanteza.wms.transcoder.model.LiveStreamTranscoder;
import com.lanteza.wms.transcoder.model.TranscoderNativeVODTranscoderSettings;
import com.lanteza.wms.transcoder.model.TranscoderPacket;
import com.lanteza.wms.transcoder.model.TranscoderStream;
import com.lanteza.wms.transcoder.model.TranscoderStreamDestination;
import com.lanteza.wms.transcoder.model.TranscoderStreamDestinationAudio;
import com.lanteza.wms.transcoder.model.TranscoderStreamDestinationVideo;
import com.lanteza.wms.transcoder.model.TranscoderStreamNameGroup;
import com.lanteza.wms.transcoder.model.TranscoderStreamNameGroupMember;
import com.lanteza.wms.transcoder.model.TranscoderStreamNameGroups;
import com.lanteza.wms.transcoder.model.TranscoderVideoFrameSize;
import com.lanteza.wms.transcoder.model.TranscoderVideoFrameSizeHolder;
import com.lanteza.wms.transcoder.util.TranscoderStreamUtils;

import java.util.ArrayList;
import java.util.List;

public class TranscoderVODSession
{
	/**
	 * Holds, per packet type, the last timecode minus the first timecode that splitPackets saw in
	 * a chunk; encodeChunk reads videoSpan for its timing log.
	 */
	class SplitResults
	{
		long videoSpan;
		long audioSpan;
		long dataSpan;
		
		SplitResults()
		{
			this.videoSpan = 0;
			this.audioSpan = 0;
			this.dataSpan  = 0;
		}
	}

	/**
	 * Monitor for the session's mutable state; setupDestinations gives this same object to every
	 * TranscoderVODDestination, and getLock exposes it, so session and destinations synchronize
	 * together.
	 */
	private Object                   lock                = new Object();

	private IApplicationInstance     applicationInstance = null;
	private ILiveStreamTranscoder      liveStreamTranscoder     = null;
	private IHTTPStreamerSession     httpStreamerSession = null;
	/**
	 * Starts true; shutdown clears it under the lock and isRunning reads it under the lock.
	 */
	private boolean                  running                 = true;

	private MediaCodecInfoVideo      codecInfoVideo          = null;
	private MediaCodecInfoAudio      codecInfoAudio          = null;
	
	/**
	 * Stays -1 until setSourceAudioInfo or setSourceVideoInfo supplies a source bitrate.
	 */
	private int                      audioBitrate            = -1;
	private int                      videoBitrate            = -1;

	/**
	 * Name group passed to the most recent index call, or null before any call or when no group
	 * was named.
	 */
	private String                   indexName               = null;

	private List<TranscoderVODDestination> vodDestinations      = new ArrayList<TranscoderVODDestination>();
	
	private WMSProperties            properties              = new WMSProperties();

	/**
	 * Encoder kept across getVideoTranscoderAVCCBytes calls; it is acquired lazily there, and
	 * index releases it and sets it to null so the next call acquires a new one.
	 */
	private TranscoderVODEncoder       vodEncoder            = null;
	
	public TranscoderVODSession()
	{
	}
	
	/**
	 * Returns null when the chunk needs no transcoding, the virtual host has no VOD context, or
	 * the context hands out no encoder. fillChunkTranscode and fillChunkStop both treat null as a
	 * no-op, so callers can pass the result straight through. A non-null context carries an
	 * encoder that fillChunkStop must release.
	 */
	public TranscoderVODChunkContext fillChunkStart(TranscoderVODDestination vodDestination, MediaReaderH264Chunk chunk)
	{
		TranscoderVODChunkContext chunkContext = null;

		if (needsTranscode(vodDestination, chunk))
		{
			TranscoderVODContext  context     = this.applicationInstance.getVHost().getTranscoderVODContext();
			if (context != null)
			{
				TranscoderVODEncoder encoder = context.acquireEncoder(this, vodDestination);
				if (encoder != null)
					chunkContext = new TranscoderVODChunkContext(vodDestination, chunk, encoder);
			}
		}

		return chunkContext;
	}
	
	/**
	 * Rewrites the packets list in place through encodeChunk; if the context or its encoder is
	 * null, the list is left untouched.
	 */
	public void fillChunkTranscode(TranscoderVODChunkContext chunkContext, List<MediaReaderH264Packet> packets)
	{
		if (chunkContext != null)
		{
			TranscoderVODEncoder encoder = chunkContext.getVODEncoder();
			if (encoder != null)
			{
				encodeChunk(chunkContext, packets, encoder);
			}
		}
	}

	/**
	 * Releases the chunk's encoder only while the virtual host still returns a VOD context;
	 * otherwise the call does nothing.
	 */
	public void fillChunkStop(TranscoderVODChunkContext chunkContext)
	{
		if (chunkContext != null)
		{
			TranscoderVODContext context     = this.applicationInstance.getVHost().getTranscoderVODContext();
			if (context != null)
			{
				TranscoderVODEncoder encoder = chunkContext.getVODEncoder();
				if (encoder != null)
				{
					encoder.release();
				}
			}
		}
	}

	/**
	 * A track counts only when the chunk includes it and its destination exists, is not disabled
	 * and is not pass-through. For example, an audio-only chunk whose only transcoding output is
	 * video gives a count of 0, so this returns false. A destination with no stream destination
	 * also returns false.
	 */
	private final boolean needsTranscode(TranscoderVODDestination vodDestination, MediaReaderH264Chunk chunk)
	{
		boolean needsTranscode = false;
		
		int     transcodeCount = 0;

		TranscoderStreamDestination streamDestination = vodDestination.getStreamDestination();
		if (streamDestination != null)
		{
			TranscoderStreamDestinationAudio audioDestination = streamDestination.getAudio();
			TranscoderStreamDestinationVideo videoDestination = streamDestination.getVideo();
			
			if (chunk.includeAudio && audioDestination != null)
			{
				if (audioDestination.isDisable() == false && audioDestination.isPassThrough() == false)
					transcodeCount += 1;
			}

			if (chunk.includeVideo && videoDestination != null)
			{
				if (videoDestination.isDisable() == false && videoDestination.isPassThrough() == false)
					transcodeCount += 1;
			}
		}
		
		if (transcodeCount > 0)
			needsTranscode = true;
		
		return needsTranscode;
	}

	/**
	 * Returns the encoder's video codec config without its first 5 bytes, matching the 5-byte data
	 * offset that mergePackets uses for video codecs 7 and 12. It returns null when there are no
	 * settings, no context, no encoder, a nonzero return code, or an empty packet. Example: a
	 * 40-byte config packet yields the 35 bytes starting at offset 5.
	 */
	public byte[] getVideoTranscoderAVCCBytes(TranscoderVODDestination vodDestination)
	{
		byte[] avccBytes = null;

		TranscoderNativeVODTranscoderSettings translatedSettings = this.buildSettings(vodDestination);
		if (translatedSettings != null)
		{
			TranscoderVODContext context     = this.applicationInstance.getVHost().getTranscoderVODContext();
			if (context != null)
			{
				// The cached encoder is reused for every later call until index releases it.
				if (this.vodEncoder == null)
				{
					this.vodEncoder = context.acquireEncoder(this, vodDestination);
					if (this.vodEncoder == null)
						return avccBytes;
				}
				
				TranscoderPacket configBytesPacket = new TranscoderPacket();
				long rc = this.vodEncoder.getVideoCodecConfig(translatedSettings, configBytesPacket);
				if (rc == 0)
				{
					if (configBytesPacket.buffer != null && configBytesPacket.len > 0)
					{
						avccBytes = new byte[(int) configBytesPacket.len - 5];
						System.arraycopy(configBytesPacket.buffer, 5, avccBytes, 0, avccBytes.length);
					}
				}
			}
		}

		return avccBytes;
	}

	/**
	 * Translates the destination's video output settings into native encoder settings and returns
	 * null only when there is no stream destination. The video settings are dereferenced without a
	 * check, so the destination must have them. The frame rate comes from the source codec info,
	 * falls back to the transcoder's source stream rate when that is not positive, and is then
	 * divided by the skip frame count.
	 */
	private final TranscoderNativeVODTranscoderSettings buildSettings(TranscoderVODDestination vodDestination)
	{
		TranscoderStreamDestination streamDestination = vodDestination.getStreamDestination();
		if (streamDestination == null)
			return null;
		
		MediaCodecInfoVideo    videoSourceInfo    = getCodecInfoVideo();

		TranscoderStreamDestinationVideo videoOutputSettings = streamDestination.getVideo();
		
		TranscoderNativeVODTranscoderSettings translatedSettings = new TranscoderNativeVODTranscoderSettings();

		translatedSettings.videoCodec          = videoOutputSettings.getCodec();
		translatedSettings.videoImplementation = videoOutputSettings.getImplementation();
		translatedSettings.videoGPUID          = videoOutputSettings.getGPUID();
		translatedSettings.videoProfile        = TranscoderStreamUtils.videoProfileToId(videoOutputSettings.getProfile()); 
		translatedSettings.videoFitMode        = videoOutputSettings.getFrameSizeFitMode();

		// default in case the actual frame size is not known
		long width  = 640;
		long height = 360;
		
		double frameRate = videoSourceInfo == null ? 0 : videoSourceInfo.getFrameRate();
		if (frameRate <= 0)
			frameRate = ((LiveStreamTranscoder) this.getLiveStreamTranscoder()).getSourceStreamFrameRate();

		int skipFrameCount = videoOutputSettings.getSkipFrameCount();
		// Example: a 30 fps source with a skip count of 2 gives 15 fps; a skip count of 0 or less
		// leaves the rate unchanged.
		if (skipFrameCount > 0)
			frameRate /= skipFrameCount;
		
		TranscoderVideoFrameSizeHolder videoFrameSizeHolder = vodDestination.getVideoFrameSizeHolder();
		if (videoFrameSizeHolder != null)
		{
			// Uses the size that setupDestinations computed with calculateActualSize; if either
			// dimension is not positive, the 640x360 default is kept.
			if (videoFrameSizeHolder.getActualWidth() > 0 && videoFrameSizeHolder.getActualHeight() > 0)
			{
				width  = videoFrameSizeHolder.getActualWidth();
				height = videoFrameSizeHolder.getActualHeight();
			}
		}
		
		translatedSettings.videoWidth          = (int) width;
		translatedSettings.videoHeight         = (int) height;
		translatedSettings.videoBitrate        = videoOutputSettings.getBitrate();
		translatedSettings.videoFrameRate      = frameRate;
		translatedSettings.videoHeader         = null;

		// for codec 7 output, build a start-code prefixed header from the source SPS and first PPS
		if (translatedSettings.videoCodec == 7 && this.codecInfoVideo != null)
		{
			byte[] config = this.codecInfoVideo.getCodecConfig();
			if (config != null)
			{
				H264CodecConfigParts parts = H264Utils.breakApartAVCC(config, 0, config.length);
				if (parts != null)
				{
					if (parts.sps != null && parts.ppss != null)
					{
						byte[] sps = parts.sps;
						byte[] pps = (byte[]) parts.ppss.get(0);
						
						translatedSettings.videoHeader = new byte[4 + sps.length + 4 + pps.length];
						int offset = 0;

						translatedSettings.videoHeader[offset+3] = 1;
						offset += 4;
						
						System.arraycopy(sps, 0, translatedSettings.videoHeader, offset, sps.length);
						offset += sps.length;

						translatedSettings.videoHeader[offset+3] = 1;
						offset += 4;
						
						System.arraycopy(pps, 0, translatedSettings.videoHeader, offset, pps.length);
						offset += pps.length;
					}
				}
				
			}
		}
		
		return translatedSettings;
	}

	/**
	 * Which tracks to encode is decided from the destination alone, not from the chunk's include
	 * flags. Only the video list is handed to the encoder here. Audio packets flagged for encoding
	 * keep their source buffer but are rebuilt in mergePackets with the audio output codec and
	 * offsets.
	 */
	private final void encodeChunk(TranscoderVODChunkContext chunkContext, List<MediaReaderH264Packet> packets, TranscoderVODEncoder encoder)
	{
		TranscoderVODDestination vodDestination    = chunkContext.getVODDestination();
		
		boolean encodeAudio  = false;
		boolean encodeVideo  = false;
		int     encodeCount  = 0;
		
		int     audioOutCodec = -1;
		int     videoOutCodec = -1;

		TranscoderStreamDestination streamDestination = vodDestination.getStreamDestination();
		if (streamDestination != null)
		{
			TranscoderStreamDestinationAudio audioDestination = streamDestination.getAudio();
			TranscoderStreamDestinationVideo videoDestination = streamDestination.getVideo();
			
			if (audioDestination != null)
			{
				if (audioDestination.isDisable() == false && audioDestination.isPassThrough() == false)
				{
					encodeAudio = true;
					audioOutCodec = audioDestination.getCodec();
					encodeCount += 1;
				}
			}

			if (videoDestination != null)
			{
				if (videoDestination.isDisable() == false && videoDestination.isPassThrough() == false)
				{
					encodeVideo = true;
					videoOutCodec = videoDestination.getCodec();
					encodeCount += 1;
				}
			}
			
			if (encodeAudio || encodeVideo)
			{
				List<TranscoderPacket> tMediaAudioPackets = new ArrayList<TranscoderPacket>();
				List<TranscoderPacket> tMediaVideoPackets = new ArrayList<TranscoderPacket>();
				List<TranscoderPacket> tMediaDataPackets  = new ArrayList<TranscoderPacket>();

				List<TranscoderPacket> tMediaRenderedVideoPackets = new ArrayList<TranscoderPacket>();
				
				SplitResults splitResults = splitPackets(
						packets, 
						tMediaAudioPackets, 
						tMediaVideoPackets, 
						tMediaDataPackets, 
						encodeAudio, 
						encodeVideo);
				
				if (encodeVideo && tMediaVideoPackets.size() > 0)
				{
					// Settings are rebuilt for each chunk, so they reflect the current source
					// codec info and the destination's computed frame size.
					TranscoderNativeVODTranscoderSettings translatedSettings = this.buildSettings(vodDestination);
					
					long startVideoEncodeTime = System.currentTimeMillis();
					encoder.encodeVideo(translatedSettings, tMediaVideoPackets, tMediaRenderedVideoPackets);
					long endVideoEncodeTime = System.currentTimeMillis();
					
					// video time span per millisecond of encoding, rounded to two decimals
					double   tpSeconds = (((long) (((splitResults.videoSpan * 100d) / (endVideoEncodeTime - startVideoEncodeTime)))) / 100d);
					
					// Logs at info level the stream description, the video packet count, the
					// encode time, the video span and the ratio.
					WMSLoggerFactory.getLogger(TranscoderVODSession.class).info(
						JSON.insert("", 37 * 27)
						+ describeStream()
						+ JSON.insert("", 95 + 31)
						+ tMediaVideoPackets.size()
						+ JSON.insert("", 8 + 115)
						+  (endVideoEncodeTime - startVideoEncodeTime)
						+ Base64.replace(29 * 63, "")
						+ splitResults.videoSpan
						+ Base64.replace(29 - 43, "")
						+ tpSeconds);                               
				}
				
				// use the encoded video packets when the encoder produced any
				mergePackets(packets, tMediaAudioPackets, (tMediaRenderedVideoPackets.size() > 0 ? tMediaRenderedVideoPackets : tMediaVideoPackets), tMediaDataPackets, audioOutCodec, videoOutCodec);
			}
		}
	}
	
	/**
	 * Application context string joined directly to the HTTP session's stream name; used only to
	 * label log lines.
	 */
	private final String describeStream()
	{
		return (this.applicationInstance.getContextStr() + "" + this.httpStreamerSession.getStreamName());
	}

	/**
	 * Wraps each source packet in a TranscoderPacket that points at the AMF packet's data, and
	 * routes it to the audio, video or data list by type. Packets of any other type go into no
	 * list, so mergePackets drops them from the chunk. Each span is the last timecode minus the
	 * first for that type. Example: video timecodes 1000 through 2967 give a videoSpan of 1967.
	 */
	private final SplitResults splitPackets(
			List<MediaReaderH264Packet> mediaPackets, 
			List<TranscoderPacket> tMediaAudioPackets, 
			List<TranscoderPacket> tMediaVideoPackets, 
			List<TranscoderPacket> tMediaDataPackets,
			boolean encodeAudio,
			boolean encodeVideo)
	{
		SplitResults splitResults = new SplitResults();
		
		// A value of -1 means no packet of that type has been seen yet; the first one becomes the
		// base.
		long vBaseTime = -1;
		long aBaseTime = -1;
		long dBaseTime = -1;
		
		int size = mediaPackets.size();
		for (int c = 0; c < size; c++)
		{
			MediaReaderH264Packet mediaPacket = mediaPackets.get(c);

			TranscoderPacket transcodePacket = new TranscoderPacket();
			AMFPacket        amf2Packet      = mediaPacket.getPacket();

			transcodePacket.buffer = amf2Packet.getData();
			transcodePacket.offset = 0;
			transcodePacket.len    = amf2Packet.getSize();

			transcodePacket.type          = (int) mediaPacket.getPacketType();
			transcodePacket.timecode      = amf2Packet.getAbsTimecode();
			transcodePacket.timecodeOffset = 0;

			// Index into the source list, which mergePackets uses to reuse the original packet
			// object instead of allocating a new one.
			transcodePacket.vodPacketsIndex = c;
			
			// packet types: 8 audio, 9 video, 18 data
			switch (transcodePacket.type)
			{
			case 18:
				if (dBaseTime < 0)
					dBaseTime = transcodePacket.timecode;

				splitResults.dataSpan = transcodePacket.timecode - dBaseTime;
				tMediaDataPackets.add(transcodePacket);
				break;

			case 8:
				if (aBaseTime < 0)
					aBaseTime = transcodePacket.timecode;

				splitResults.audioSpan = transcodePacket.timecode - aBaseTime;
				// vodIsEncode marks the packets that mergePackets rebuilds with the output codec,
				// data offset and config flag.
				transcodePacket.vodIsEncode = encodeAudio;
				transcodePacket.vodIsCodecConfig = FLVUtils.isAudioCodecConfig(amf2Packet);
				tMediaAudioPackets.add(transcodePacket);
				break;

			case 9:
				if (vBaseTime < 0)
					vBaseTime = transcodePacket.timecode;

				splitResults.videoSpan = transcodePacket.timecode - vBaseTime ;
				
				transcodePacket.frameType = FLVUtils.getVideoFrameType(amf2Packet);
				transcodePacket.vodIsEncode = encodeVideo;
				transcodePacket.vodIsCodecConfig = FLVUtils.isVideoCodecConfig(amf2Packet);
				// Stores the video tag's composition time offset alongside the decode timecode.
				transcodePacket.timecodeOffset = FLVUtils.getVideoTimecodeOffset(amf2Packet);
				tMediaVideoPackets.add(transcodePacket);
				break;
			}
		}
		
		return splitResults;
	}

	/**
	 * Performs a three-way merge by timecode into the cleared caller list, with an exhausted list
	 * reading as Long.MAX_VALUE. On equal timecodes, data wins, then video, then audio. Example:
	 * audio 100, video 100, data 120 emits the video packet first. Encoder output packets with a
	 * negative source index get a fresh MediaReaderH264Packet.
	 */
	private final void mergePackets(
			List<MediaReaderH264Packet> mediaPackets, 
			List<TranscoderPacket> tMediaAudioPackets, 
			List<TranscoderPacket> tMediaVideoPackets, 
			List<TranscoderPacket> tMediaDataPackets,
			int audioOutCodec,
			int videoOutCodec)
	{
		// Copy needed because mediaPackets is cleared next, yet original packet objects are still
		// looked up by their source index during the merge.
		List<MediaReaderH264Packet> tmpMediaPackets = new ArrayList<MediaReaderH264Packet>();
		tmpMediaPackets.addAll(mediaPackets);
		
		// start merge
		mediaPackets.clear();
		
		int aScanIdx  = 0;
		int vScanIdx  = 0;
		int dScanIdx  = 0;
		int aScanSize = tMediaAudioPackets.size();
		int vScanSize = tMediaVideoPackets.size();
		int dScanSize = tMediaDataPackets.size();

		long aTimecode  = 0;
		long vTimecode  = 0;
		long dTimecode  = 0;
		
		TranscoderPacket  packet  = null;
		
		while (aScanIdx < aScanSize || vScanIdx < vScanSize || dScanIdx < dScanSize)
		{
			aTimecode = (aScanIdx < aScanSize) ? 
				tMediaAudioPackets.get(aScanIdx).timecode : Long.MAX_VALUE;
			
			vTimecode = (vScanIdx < vScanSize) ? 
				tMediaVideoPackets.get(vScanIdx).timecode : Long.MAX_VALUE;
			
			dTimecode = (dScanIdx < dScanSize) ? 
				tMediaDataPackets.get(dScanIdx).timecode  : Long.MAX_VALUE;
		
			packet = null;

			// Using <= in every comparison sends ties to data first, then video; audio is taken
			// only when it is strictly earlier than both.
			if (dTimecode <= vTimecode && dTimecode <= aTimecode)
			{
				packet = tMediaDataPackets.get(dScanIdx);
				dScanIdx++;
			}
			else if (vTimecode <= aTimecode && vTimecode <= dTimecode)
			{
				packet = tMediaVideoPackets.get(vScanIdx);
				vScanIdx++;
			}
			else // if aTimecode <= vTimecode
			{
				packet = tMediaAudioPackets.get(aScanIdx);
				aScanIdx++;
			}

			// reuse the original media packet when the packet came from the source list
			MediaReaderH264Packet mediaPacket = null;
			if (packet.vodPacketsIndex >= 0)
				mediaPacket = tmpMediaPackets.get(packet.vodPacketsIndex);
			else
				mediaPacket = new MediaReaderH264Packet();
			
			// rebuild the media packet from the encoded data
			if (packet.vodIsEncode)
			{
				// Wraps the packet's buffer in a new AMF packet of the same type and carries over
				// its timecode.
				AMFPacket tamf2Packet = new AMFPacket((int) packet.type, 1, packet.buffer);
				tamf2Packet.setAbsTimecode(packet.timecode);

				mediaPacket.setPacket(tamf2Packet);

				int  outCodec = -1;

				boolean codecConfig = false;
				// Bytes of tag header before the payload: 2 for audio codec 10, 5 for video codec
				// 7 or 12, and 1 for every other codec.
				int dataOffset = 1;

				switch (packet.type)
				{
					case 8:
						outCodec = audioOutCodec;
						codecConfig = FLVUtils.isAudioCodecConfig(tamf2Packet);
						if (outCodec == 10)
							dataOffset = 2;
						break;
					case 9:
						outCodec = videoOutCodec;
						if (outCodec == 7 || outCodec == 12)
							dataOffset = 5;
						codecConfig = FLVUtils.isVideoCodecConfig(tamf2Packet);
						break;
				}

				mediaPacket.setDataOffset(dataOffset);
				mediaPacket.setCodec(outCodec);
				mediaPacket.setCodecConfig(codecConfig);
			}

			mediaPackets.add(mediaPacket);
		}
	}

	/**
	 * Stores the collaborators without taking the lock; it must run before index, the fill methods
	 * or getVideoTranscoderAVCCBytes, which all dereference the application instance.
	 */
	public void init(IApplicationInstance appInstance, IHTTPStreamerSession cupertinoSession, ILiveStreamTranscoder transcoderStream)
	{
		this.applicationInstance   = appInstance;
		this.liveStreamTranscoder       = transcoderStream;
		this.httpStreamerSession   = cupertinoSession;
	}

	/**
	 * Written under the lock because getCodecInfoAudio and getAudioBitrate read these fields under
	 * the same lock.
	 */
	public void setSourceAudioInfo(MediaCodecInfoAudio sourceAudioCodecInfo, int sourceAudioBitRate)
	{
		synchronized (lock)
		{
			this.codecInfoAudio = sourceAudioCodecInfo;
			this.audioBitrate      = sourceAudioBitRate;
		}
	}

	/**
	 * buildSettings and setupDestinations read this codec info for frame rate, header bytes and
	 * display size, so set it before index or any chunk is filled.
	 */
	public void setSourceVideoInfo(MediaCodecInfoVideo sourceVideoCodecInfo, int sourceVideoBitRate)
	{
		synchronized (lock)
		{
			this.codecInfoVideo = sourceVideoCodecInfo;
			this.videoBitrate      = sourceVideoBitRate;
		}
	}

	/**
	 * Runs under the lock, from index. Members of the named group are looked up by name; missing
	 * destinations are logged and skipped, and disabled ones are skipped. When no name is given,
	 * or the group is not found, every enabled destination of the stream is used.
	 */
	private final void setupDestinations(String indexNameGroupName)
	{
		TranscoderStream stream = ((LiveStreamTranscoder) liveStreamTranscoder).getTranscodingStream();
		if (stream == null)
			return;
		
		TranscoderStreamNameGroup nameGroup = null;
		TranscoderStreamNameGroups nameGroups = stream.getNameGroups();
		if (indexNameGroupName != null)
		{
			nameGroup = nameGroups.getNameGroup(indexNameGroupName);
			if (nameGroup != null)
				WMSLoggerFactory.getLogger(TranscoderVODSession.class).warn(JSON.insert("", 544 / 88) + indexNameGroupName);
		}

		// Replaces the whole list, so destination objects and frame sizes from an earlier index
		// call are discarded.
		vodDestinations.clear();

		if (nameGroup != null)
		{
			List<TranscoderStreamNameGroupMember> nameGroupMembers = nameGroup.getMembers();

			for (TranscoderStreamNameGroupMember member : nameGroupMembers)
			{
				TranscoderStreamDestination destination = stream.getDestination(member.getName());
				if (destination == null)
				{
					WMSLoggerFactory.getLogger(TranscoderVODSession.class).warn(JSON.insert("", 29 * 59) + indexNameGroupName + Base64.replace(-35 - 24, "") + member.getName());
					continue;
				}

				if (!destination.isEnable())
					continue;

				TranscoderVODDestination vodDestination = new TranscoderVODDestination();
				vodDestination.lock = lock;
				vodDestination.setNameGroupMember(member);
				vodDestination.setStreamDestination(destination);
				vodDestinations.add(vodDestination);
			}
		}
		else
		{
			List<TranscoderStreamDestination> destinationsAry = stream.getDestinations();

			for (TranscoderStreamDestination destination : destinationsAry)
			{
				if (!destination.isEnable())
					continue;

				TranscoderVODDestination vodDestination = new TranscoderVODDestination();
				vodDestination.lock = lock;
				vodDestination.setNameGroupMember(null);
				vodDestination.setStreamDestination(destination);
				vodDestinations.add(vodDestination);
			}
		}

		// calculate the frame sizes from the source display size
		int srcWidth = 640;
		int srcHeight = 360;

		// Falls back to 640x360 unless both source display dimensions are positive.
		if(codecInfoVideo != null && codecInfoVideo.getDisplayWidth() > 0 && codecInfoVideo.getDisplayHeight() > 0)
		{
			srcWidth = codecInfoVideo.getDisplayWidth();
			srcHeight = codecInfoVideo.getDisplayHeight();
		}

		for (TranscoderVODDestination vodDestination : vodDestinations)
		{
			TranscoderStreamDestinationVideo videoSettings = vodDestination.getStreamDestination().getVideo();
			if (videoSettings == null)
				continue;

			// The per-codec rounding is passed into the frame size so that calculated dimensions
			// fit the output codec.
			int rounding = TranscoderStreamUtils.codecIdToFrameSizeRound(videoSettings.getCodec());
			TranscoderVideoFrameSize videoFrameSize = new TranscoderVideoFrameSize(videoSettings.getFrameSizeWidth(), videoSettings.getFrameSizeHeight(), videoSettings.getFrameSizeFitMode(), videoSettings.getCrop(), videoSettings.getSrcRect(), videoSettings.getFourcc(), rounding);
			TranscoderVideoFrameSizeHolder vsh = new TranscoderVideoFrameSizeHolder(videoFrameSize);
			// Stores the computed actual size in the holder, which buildSettings later reads as
			// the encoder width and height.
			vsh.calculateActualSize(srcWidth, srcHeight);
			vodDestination.setVideoFrameSize(videoFrameSize);
			vodDestination.setVideoFrameSizeHolder(vsh);
		}
	}

	/**
	 * All steps run under the lock. The new destination list is built before the HTTP session
	 * indexes, so it is in place during indexing. The cached config encoder is then released so it
	 * is not reused with the previous destinations.
	 */
	public void index(IHTTPStreamerApplicationContext appCtx, String indexNameGroupName)
	{
		synchronized (lock)
		{
			this.indexName = indexNameGroupName;
			this.setupDestinations(indexNameGroupName);
			this.httpStreamerSession.indexTranscoderVOD(appCtx, indexNameGroupName);
			
			if (this.vodEncoder != null)
			{
				this.vodEncoder.release();
				this.vodEncoder = null;
			}
		}
	}

	/**
	 * The running flag is cleared under the lock, but close and shutdown run outside it. Each has
	 * its own try block, so a failed close still lets shutdown run. The destroy notification is
	 * sent only when shutdown returns without an exception.
	 */
	public void shutdown(IMediaStream stream)
	{
		synchronized (lock)
		{
			this.running = false;
		}

		if (this.liveStreamTranscoder != null)
		{
			try
			{
				this.liveStreamTranscoder.close(stream);
			}
			catch (Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderVODSession.class).error(JSON.insert("", 13 * 5), e);
			}

			try
			{
				this.liveStreamTranscoder.shutdown(stream);
				
				stream.getStreams().getAppInstance().notifyLiveStreamTranscoderDestroy(liveStreamTranscoder, stream);
			}
			catch (Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderVODSession.class).error(JSON.insert("", 1284 / 234), e);
			}
		}
	}

	public boolean isRunning()
	{
		synchronized (lock)
		{
			return running;
		}
	}

	/**
	 * Same object that every destination built by setupDestinations holds as its lock.
	 */
	public Object getLock()
	{
		return lock;
	}

	public ILiveStreamTranscoder getLiveStreamTranscoder()
	{
		synchronized (lock)
		{
			return liveStreamTranscoder;
		}
	}

	public void setLiveStreamTranscoder(ILiveStreamTranscoder transcodingStream)
	{
		synchronized (lock)
		{
			this.liveStreamTranscoder = transcodingStream;
		}
	}

	public IHTTPStreamerSession getHTTPStreamerSession()
	{
		synchronized (lock)
		{
			return httpStreamerSession;
		}
	}

	public void setHTTPStreamerSession(IHTTPStreamerSession cupertinoSession)
	{
		synchronized (lock)
		{
			this.httpStreamerSession = cupertinoSession;
		}
	}

	/**
	 * Returns a snapshot copied under the lock, so a later index that clears the live list does
	 * not affect a caller iterating the result.
	 */
	public List<TranscoderVODDestination> getVODDestinations()
	{
		List<TranscoderVODDestination> outputList = new ArrayList<TranscoderVODDestination>();
		synchronized (lock)
		{
			outputList.addAll(this.vodDestinations);
		}

		return outputList;
	}

	public MediaCodecInfoVideo getCodecInfoVideo()
	{
		synchronized (lock)
		{
			return codecInfoVideo;
		}
	}

	public MediaCodecInfoAudio getCodecInfoAudio()
	{
		synchronized (lock)
		{
			return codecInfoAudio;
		}
	}

	public int getAudioBitrate()
	{
		synchronized (lock)
		{
			return audioBitrate;
		}
	}

	public int getVideoBitrate()
	{
		synchronized (lock)
		{
			return videoBitrate;
		}
	}

	/**
	 * Returns the property set created with the session, without taking the lock.
	 */
	public WMSProperties getProperties()
	{
		return properties;
	}
}
