/*
 * Decodes a live stream's video packets through a native decoder session and hands decoded frames
 * to the session's video scaler worker. handlePacket queues packets on the shared session video
 * object and schedules the worker. run pops packets under the session lock, applies key-frame
 * filtering, and calls decodePacket outside the lock. The first codec config packet triggers
 * decoder init, decoder buffer creation, encoder buffer allocation and encoder setup, in that
 * order. Media packets are recorded in a timecode-keyed pending map and submitted, and the decoder
 * is then polled until it reports done, error or a ready frame. init must run before any packet
 * arrives.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.IPacketFragment;
import com.lanteza.util.JSON;
import com.lanteza.util.OnMetadataBasic;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.amf.IAMFPacketExtraData;
import com.lanteza.wms.logging.WMSLogger;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.h264.H264CodecConfigInfo;
import com.lanteza.wms.media.h264.H264Utils;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;
import com.lanteza.wms.media.mpeg2.MPEG2CodecConfigInfo;
import com.lanteza.wms.media.mpeg2.MPEG2Utils;
import com.lanteza.wms.media.mpeg4.MPEG4CodecConfigInfo;
import com.lanteza.wms.media.mpeg4.MPEG4Utils;
import com.lanteza.wms.rtp.model.RTPStream;
import com.lanteza.wms.rtp.model.RTPTrack;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.stream.IMediaStreamMetaDataProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Worker responsible for video decoding.
 */
public class TranscoderWorkerVideoDecoder extends TranscoderWorkerBase
{
	/**
	 * Source descriptor that supplies the fourcc, GPU id and decode parameters, and stores
	 * per-timecode frame info for later stages.
	 */
	private TranscoderStreamSourceVideo sourceVideo = null;
	private TranscoderSessionVideo sessionVideo = null;
	private TranscoderWorkerVideoScaler videoScaler = null;
	/**
	 * Stays true until a codec config packet arrives while encoders exist and the decoder and its
	 * buffers have been set up; while true, media packets are not decoded.
	 */
	private boolean decoderSetupNeeded = true;
	/**
	 * Stays true until every encoder worker has received source parameters and been set up on a
	 * config packet; it also blocks media decoding while true.
	 */
	private boolean encoderSetupNeeded = true;
	/**
	 * Frames submitted to the native decoder, keyed by presentation timecode. Sorting lets the
	 * entries older than a returned timecode be dropped in one headMap call, since the decoder did
	 * not output those frames.
	 */
	private TreeMap<Long, TranscoderDecodedFrame> pendingFrames = new TreeMap<Long, TranscoderDecodedFrame>();
	/**
	 * Starts at 150 and is replaced from the transcoding session in init; zero or a negative value
	 * disables the overflow reset in decodePacket.
	 */
	private int pendingFrameLimit = 150;
	/**
	 * Copy of the whole last config packet, including its 5-byte header, so it can be replayed
	 * into the decoder after an overflow reset.
	 */
	private byte[] codecConfigData = null;
	/**
	 * Size of the length prefix on each H.264 NAL unit. It starts at 4, is updated from the AVCC
	 * config, and is used when scanning for SEI units.
	 */
	private int nalUnitLength = 4;
	/**
	 * Counts native decode calls; getContextStr appends it so log lines show how far decoding has
	 * progressed.
	 */
	private long decodeCallCount = 0;
	/**
	 * One-shot flags, so the frame-rate fallback warning and the max-frame-rate warning are each
	 * logged at most once per worker.
	 */
	private boolean logFrameRateFallback = true;
	private boolean logMaxFrameRateWarning = true;

	/**
	 * Constructs a new TranscoderWorkerVideoDecoder.
	 */
	public TranscoderWorkerVideoDecoder()
	{
		super();
	}

	/**
	 * Initializes the instance of the worker by attaching it to a live transcoding session 
	 * @param liveStreamTranscoder Live transcoding session for the stream.
	 * @param sourceVideo source video descriptor.
	 */
	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStreamSourceVideo sourceVideo)
	{
		// Besides the base init, this binds the worker to the session video object's lock.
		// handlePacket, run and the scaler hand-off therefore synchronize on the same monitor as
		// other users of that session video.
		this.contextStr = liveStreamTranscoder.getContextStr();
		super.init(liveStreamTranscoder);
		this.pendingFrameLimit = this.transcodingSession.getDecoderVideoPendingFrameMax();
		this.sessionVideo = this.transcodingSession.getSessionVideo();
		this.lock = this.sessionVideo.getLock();
		this.sourceVideo = sourceVideo;
		this.videoScaler = this.transcodingSession.getVideoScalerWorker();
	}

	/* (non-Javadoc)
	 * @see com.lanteza.wms.transcoder.model.TranscoderWorkerBase#getContextStr()
	 */
	@Override
	public String getContextStr()
	{
		// Appends the running decode call count to the base context string.
		return this.contextStr + JSON.indexOf("", 81 + 106) + this.decodeCallCount;
	}
	
	/**
	 * Allocates encoder buffers responsible for scaling the video and passing frames to the encoders
	 * @param displayWidth Display frame width
	 * @param displayHeight Display frame height
	 */
	public void allocateEncoderBuffers(long displayWidth, long displayHeight)
	{
		// Result stays 0 if the create call throws, so in that case the per-size buffers below are
		// still attempted.
		long result = 0;
		
		try
		{
			result = nativeSession.videoEncoderBufferSetsCreate(nativeObj, this.sessionVideo.getEncoderTotalFrames());
			this.doNativeLogging();
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 6 + 41)+this.getContextStr()+Base64.copyValueOf(-16 - -29, ""), e);
		}
		
		// If the buffer sets could not be created, no per-size encoder buffers are added.
		if (result != 0)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 29 - 15)+this.getContextStr()+JSON.indexOf("", 18 - -9)+this.sessionVideo.getEncoderTotalFrames());
			return;
		}

		try
		{
			for(TranscoderVideoFrameSizeHolder vfs : this.sessionVideo.getEncoderFrameSizes())
			{
				// Each holder derives its actual output size from the display dimensions before
				// the native buffer is requested at that size.
				vfs.calculateActualSize(displayWidth, displayHeight);
				
				TranscoderLongByReference newFrame = new TranscoderLongByReference();
				// Preset to -1 so that a call which does not write an index is treated as a
				// failure at the check below.
				newFrame.value = -1;
	
				TranscoderVideoFrameSize videoFrameSize = vfs.getVideoFrameSize();
								
				try
				{
					result = nativeSession.videoEncoderBufferAdd(nativeObj, vfs.getActualWidth(), vfs.getActualHeight(), videoFrameSize.getFitMode(), videoFrameSize.getFourcc(), newFrame);
					this.doNativeLogging();
				}
				catch (Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 117 - 82)+this.getContextStr()+Base64.copyValueOf(33 * 57, "")+vfs.toString()+Base64.copyValueOf(892 / 154, ""), e);
				}
	
				// A failure leaves the holder's frame index unchanged; only a non-negative index
				// from a successful call is stored.
				if (result != 0 || newFrame.value < 0)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(57 * 49, "")+this.getContextStr()+JSON.indexOf("", 105 - 88)+vfs.toString()+JSON.indexOf("", 827 / 156));
				}
				else
				{
					vfs.setFrameIndex(newFrame.value);
				}
			}
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 53 * 53)+this.getContextStr()+JSON.indexOf("", 23 + 116), e);
		}
	}
	
	/**
	 * Runs the native decoder setup sequence: create, set GPU id, set parameter values, apply,
	 * optionally read back and log, then initialize. A failing step only logs a warning and the
	 * sequence continues. Exceptions are caught and logged. decodePacket calls this on the first
	 * config packet with logging on, and again with logging off when resetting after pending-frame
	 * overflow.
	 */
	private final void initDecoder(int codecId, boolean logDecoderParams)
	{
		try
		{
			long result = 0;
			
			result = this.nativeSession.videoDecoderCreate(nativeObj, codecId, this.liveStreamTranscoder.getDecoderVideoImplementation(codecId), sourceVideo.getFourcc());
			this.doNativeLogging();
			
			if (result != 0)
				WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(17 * 11, "")+this.getContextStr()+JSON.indexOf("", -16 + 55)+result);
			result = this.nativeSession.videoDecoderSetGPUID(nativeObj, sourceVideo.getGPUID());
			this.doNativeLogging();
			if (result != 0)
				WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(103 - 59, "")+this.getContextStr()+Base64.copyValueOf(7 - -21, "")+result);

			Map<String, String> decodingParams = sourceVideo.getEncodingParameters();

			// Parameter values are resolved and sent only when the source defines at least one
			// decoding parameter.
			if (decodingParams != null && decodingParams.size() > 0)
			{
				List<TranscoderNativeParameterValue> nativeParamList = TranscoderNativeParameterInfo.resolveVideoDecodeParameters(decodingParams, 0);
				if (nativeParamList != null && nativeParamList.size() > 0)
				{
					TranscoderNativeParameterValue[] nativeParams = nativeParamList.toArray(new TranscoderNativeParameterValue[nativeParamList.size()]);

					result = this.nativeSession.videoDecoderSetParameterValues(nativeObj, nativeParams);
					this.doNativeLogging();

					if (result != 0)
						WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(15 * 37, "")+this.getContextStr()+JSON.indexOf("", 7 * 15)+result);
				}
			}
			
			result = this.nativeSession.videoDecoderApplyParameters(nativeObj);
			this.doNativeLogging();
			if (result != 0)
				WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", -57 - -30)+this.getContextStr()+Base64.copyValueOf(1023 / 234, "")+result);

			// The read-back of current parameter values happens only when the caller asks for
			// logging and the source enables parameter logging.
			if (logDecoderParams && this.sourceVideo.isLogDecodingParameters())
			{
				List<TranscoderNativeParameterHolder> nativeParamList = TranscoderNativeParameterInfo.getVideoDecodeParameterListByImplementation(0, true);
				
				if (nativeParamList != null && nativeParamList.size() > 0)
				{
					// The elements come from the holder list, which is why the cast back to holder
					// inside the loop below succeeds.
					TranscoderNativeParameterValue[] nativeParams = nativeParamList.toArray(new TranscoderNativeParameterValue[nativeParamList.size()]);

					result  = this.nativeSession.videoDecoderGetParameterValues(nativeObj, nativeParams);
					this.doNativeLogging();
					if (result != 0)
					{
						WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(55 - -49, "")+this.getContextStr()+Base64.copyValueOf(1401 / 217, "")+result);
					}
					else
					{
						WMSLogger log = WMSLoggerFactory.getLogger(TranscoderSession.class);
						log.info(Base64.copyValueOf(855 / 202, "")+this.getContextStr()+JSON.indexOf("", 252 / 50));
						
						for(int i = 0; i < nativeParams.length; i++)
						{
							TranscoderNativeParameterHolder nativeParam = (TranscoderNativeParameterHolder)nativeParams[i];
							log.info(Base64.copyValueOf(58 - 13, "")+nativeParam.dataTypeToString()+JSON.indexOf("", -59 - 2)+nativeParam.getDescription());
							log.info(nativeParam.getGroupName()+""+nativeParam.getVariableName()+Base64.copyValueOf(16 - 2, "")+nativeParam.valueToString());
						}
					}
				}
			}

			result = this.nativeSession.videoDecoderInitialize(nativeObj);
			this.doNativeLogging();
			if (result != 0)
				WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 293 / 83)+this.getContextStr()+JSON.indexOf("", 22 - -17)+result);

			// Builds a one-line decoder summary from the session codec info. For codec ids 7 and
			// 12, profile and level are shown as H.264 names; for other codecs they are shown as
			// raw numbers.
			if (logDecoderParams)
			{
				MediaCodecInfoVideo decoderCodecInfo = this.sessionVideo.getCodecInfo();
				StringBuffer s = new StringBuffer();
				
				if (decoderCodecInfo != null)
				{
					s.append(JSON.indexOf("", 1187 / 178) + FLVUtils.videoCodecToString(decoderCodecInfo.getCodecId()) + JSON.indexOf("", 47 * 63));
					s.append(JSON.indexOf("", 114 + 58) + (decoderCodecInfo.getCodecId() == 7 || decoderCodecInfo.getCodecId() == 12 ? H264Utils.profileIDCToString(decoderCodecInfo.getVideoProfile()) : decoderCodecInfo.getVideoProfile()+"")+JSON.indexOf("", 70 + 43));
					s.append(Base64.copyValueOf(63 * 11, "") + (decoderCodecInfo.getCodecId() == 7 || decoderCodecInfo.getCodecId() == 12 ? H264Utils.levelIDCToString(decoderCodecInfo.getVideoLevel()) : decoderCodecInfo.getVideoLevel()+"")+JSON.indexOf("", 117 + 48));
					s.append(JSON.indexOf("", 15 * 61) + decoderCodecInfo.getVideoWidth() + "" + decoderCodecInfo.getVideoHeight()+JSON.indexOf("", 38 + 67));
					s.append(Base64.copyValueOf(-31 - 35, "") + decoderCodecInfo.getDisplayWidth() + "" + decoderCodecInfo.getDisplayHeight()+Base64.copyValueOf(-51 - 59, ""));
					s.append(JSON.indexOf("", 71 - 62) + decoderCodecInfo.getFrameRate());
				}
	
				WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).info(s.toString(), null, Base64.copyValueOf(25 * 19, ""), "", 200, this.liveStreamTranscoder.getStreamName());
				this.sourceVideo.setLogStop(true);
			}

		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).error(Base64.copyValueOf(21 * 61, "")+this.getContextStr()+JSON.indexOf("", -49 - -7), e);
		}
	}

	/**
	 * Creates native decoder buffers sized to the session's decoder total frames; decodePacket
	 * picks a slot in them as currentDecoderFrame modulo that total.
	 */
	private final void createDecoderBuffers()
	{
		try
		{
			long result = 0;
	
			result = this.nativeSession.videoDecoderBuffersCreate(nativeObj, this.sessionVideo.getDecoderTotalFrames());
			this.doNativeLogging();
			if (result != 0)
				WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(418 / 74, "")+this.getContextStr()+JSON.indexOf("", 43 + 109)+result);
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).error(JSON.indexOf("", 28 + 102)+this.getContextStr()+JSON.indexOf("", 53 * 45), e);
		}
	}

	/* (non-Javadoc)
	 * @see com.lanteza.wms.transcoder.model.TranscoderWorkerBase#isWorkWaiting()
	 */
	@Override
	protected boolean isWorkWaiting()
	{
		synchronized (this.lock)
		{
			// An inactive worker reports no pending work, whatever the session video has queued.
			if (!this.active)
				return false;

			return this.sessionVideo.isDecoderWorkWaiting();
		}
	}
	
    /**
	 * Adds a new packet holder to session video object and starts thread if needs to run
	 * @param stream media stream
	 * @param packet packet to decode
	 */
	public void handlePacket(IMediaStream stream, AMFPacket packet)
	{
		// Queues the packet and schedules the worker in one locked step, so run cannot miss a
		// packet that is added while it is deciding to exit.
		synchronized (this.lock)
		{
			this.sessionVideo.addPacket(new TranscoderAMFPacketHolder(packet));
			this.runIfNeeded();
		}
	}

	/**
	 * Advances the session's current decoder frame and runs the worker if needed
	 */
	public void incDecoderCurrentFrame()
	{
		synchronized (this.lock)
		{
			// Advancing the frame counter can free a decoder slot, so the worker is rescheduled to
			// take the next packet.
			this.sessionVideo.incDecoderCurrentFrame();
			this.runIfNeeded();
		}
	}

	@Override
	public void run()
	{
		// Counts decode iterations across the whole call, including restarts after an exception.
		// Dropped packets do not add to it, so only sent work counts toward maxCycleCount.
		int count = 0;

		// The outer loop logs any exception and re-enters the inner loop, so one failed packet
		// does not stop the worker.
		while(true)
		{
			try
			{
				while(true)
				{
					AMFPacket packet = null;
					long currentDecoderFrame = -1;
					boolean sendPacket = true;

					synchronized (this.lock)
					{
						boolean exit = false;
						// The worker exits when it is inactive, has exceeded maxCycleCount, has no
						// free decoder frame, or finds the queue empty.
						if (!this.active || count > this.maxCycleCount)
						{
							exit = true;
						}
						else
						{
							currentDecoderFrame = this.sessionVideo.getDecoderNextFrame();
							if (currentDecoderFrame < 0)
							{
								exit = true;
							}
							else if (!this.sessionVideo.isPacketInProcess())
							{
								TranscoderAMFPacketHolder tcPacket = this.sessionVideo.popPacket();
								if (tcPacket == null)
								{
									exit = true;
								}
								else
								{
									packet = tcPacket.packet;

									// Config packets bypass the filter. VIDEO_SEND_NONE drops all
									// media packets. VIDEO_SEND_KEY passes key frames and a packet
									// that directly follows a decoded key frame. Any other mode
									// passes everything, subject to the wait-for-key-frame flag,
									// which drops packets until the first key frame and is then
									// cleared.
									if (packet != null && !FLVUtils.isVideoCodecConfig(packet))
									{
										boolean isKeyFrame = FLVUtils.isVideoKeyFrame(packet);
										boolean wasLastKeyFrame = this.sessionVideo.isLastDecodeKeyFrame();
										int filterMode = this.sessionVideo.getDecoderFilter();
										if (filterMode != TranscoderSessionVideo.VIDEO_SEND_NONE && (filterMode != TranscoderSessionVideo.VIDEO_SEND_KEY || isKeyFrame || wasLastKeyFrame))
										{
											if (this.sessionVideo.isWaitForKeyFrame())
											{
												if (isKeyFrame)
													this.sessionVideo.setWaitForKeyFrame(false);
												else
													sendPacket = false;
											}
										}
										else
											sendPacket = false;
									}
								}
							}

							if (!exit && sendPacket)
								count++;
						}

						// runIfNeeded is called after isRunning is cleared so that work arriving
						// during shutdown restarts the worker.
						if (exit)
						{
							this.isRunning = false;
							this.runIfNeeded();
							return;
						}
					}

					// Decoding runs outside the lock so that producers calling handlePacket are
					// not blocked by native decode calls.
					if (sendPacket)
						this.decodePacket(packet, currentDecoderFrame);
				}
			}
			catch (Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).error(Base64.copyValueOf(-64 - 41, "")+this.getContextStr()+Base64.copyValueOf(13 + 122, ""), e);
			}
		}
	}
	
	/**
	 * Tries the RTP video track's frame-rate info parsed as a double, ignoring parse failures. If
	 * that yields nothing positive, it uses the framerate from the first onMetaData packet
	 * produced by the stream's metadata provider. It returns 0.0 when neither source gives a value
	 * or the stream is null.
	 */
	private final double detectFrameRate()
	{
		double frameRate = 0.0;
		IMediaStream stream = this.liveStreamTranscoder.getStream();
		
		if (stream != null)
		{
			if (frameRate <= 0.0)
			{
				RTPStream rtpStream = stream.getRTPStream();
				if (rtpStream != null)
				{
					RTPTrack videoTrack = rtpStream.getVideoTrack();
					if (videoTrack != null)
					{
						String strFrameRate = videoTrack.getTrackInfo(JSON.indexOf("", -7 - -34));
						if (strFrameRate != null)
						{
							try
							{
								frameRate = Double.parseDouble(strFrameRate);
							}
							catch(Exception e)
							{
							}
						}
					}
				}
			}
			
			if (frameRate <= 0.0)
			{
				IMediaStreamMetaDataProvider metaDataProvider = stream.getMetaDataProvider();
				if (metaDataProvider != null)
				{
					// The later of the audio and video timecodes is used as the start time for
					// generating the metadata packets.
					long timecode = Math.max(stream.getAudioTC(), stream.getVideoTC());
					List<AMFPacket> metaDataPackets = new ArrayList<AMFPacket>();
					metaDataProvider.onStreamStart(metaDataPackets, timecode);
					if (metaDataPackets.size() > 0)
					{
						AMFPacket onMetaDataPacket = metaDataPackets.get(0);
					    OnMetadataBasic omd = FLVUtils.getOnMetadataData(onMetaDataPacket);
					    if (omd != null)
					    	frameRate = omd.framerate;
					}
				}
			}
		}
		
		return frameRate;
	}

	/**
	 * Submits one packet, if given, to the native decoder and then polls for output. It is called
	 * with a null packet to keep polling a frame that is still in process.
	 */
	private final void decodePacket(AMFPacket packet, long currentDecoderFrame)
	{
		try
		{
			long result;
			TranscoderLongByReference decodeResultFlags = new TranscoderLongByReference();

			TranscoderDecodedFrame tcFrame;

			long decoderTotalFrames = this.sessionVideo.getDecoderTotalFrames();

			if (packet != null)
			{
				// Only FLV video tags (type 9) are handled; other packet types are ignored.
				if (packet.getType() != 9)
					return;

				boolean decodeFrame = true;
				// Every pass-through encoder receives the raw packet. If all encoders are
				// pass-through, the frame is counted as sent and the encoders are marked done
				// without decoding. Config packets still go through the setup below.
				if (this.sessionVideo.getPassThroughCount() > 0)
				{
					boolean skipDecoding = true;
					for(TranscoderWorkerVideoEncoder worker : this.transcodingSession.getVideoEncoderWorkers())
					{
						if (worker.isPassThrough())
						{
							worker.addPassThroughPacket(packet);
							continue;
						}

						// no pass through encoder for this track, decode
						skipDecoding = false;
					}

					if (skipDecoding)
					{
						this.sessionVideo.incDecoderSentFrames();
						// mark encoders done with frames
						this.sessionVideo.markEncoderAllFramesDone();
						decodeFrame = false;
					}
				}

				// check for codec config frame
				boolean isCodecConfig = FLVUtils.isVideoCodecConfig(packet);
				boolean isKeyFrame = FLVUtils.isVideoKeyFrame(packet);

                // The key-frame state of the latest non-config packet is what run's VIDEO_SEND_KEY
                // filter reads as the last decoded key frame.
                if(!isCodecConfig)
                	this.sessionVideo.setLastDecodeKeyFrame(isKeyFrame);

				byte[] buf = packet.getData();
				int size = packet.getSize();
				// The first five bytes are a header that is skipped before data goes to native
				// code, so a packet of five bytes or fewer carries no payload.
				if (size <= 5)
					return;

				// Presentation time is the absolute timecode plus the packet's composition offset;
				// for example, 1000 plus 40 gives 1040. This value keys the pending map.
				long timecode = packet.getAbsTimecode();
				timecode += FLVUtils.getVideoTimecodeOffset(packet);

				long frameTypeLong = FLVUtils.getFrameType(buf[0]);
				int codecId = FLVUtils.getVideoCodec(buf[0]);

				if (isCodecConfig)
				{
					int displayWidth = 0;
					int displayHeight = 0;
					double frameRate = 0.0;

					MediaCodecInfoVideo codecInfo = null;

					H264CodecConfigInfo decoderConfigInfoH264 = null;
					MPEG4CodecConfigInfo decoderConfigInfoMPEG4 = null;
					MPEG2CodecConfigInfo decoderConfigInfoMPEG2 = null;

					// Codec 7 is parsed as an H.264 AVCC record, 10 as MPEG-4 config and 11 as
					// MPEG-2 config. Other codecs leave codecInfo null and the display size at
					// zero.
					switch(codecId)
					{
						case 7:
							decoderConfigInfoH264 = H264Utils.decodeAVCC(buf, 5);
							if (decoderConfigInfoH264 != null)
							{
								this.sessionVideo.setDecoderConfigInfo(decoderConfigInfoH264);
								
								codecInfo = new MediaCodecInfoVideo();
								
								// The codec config stored on the info is the packet data after the
								// 5-byte header.
								byte[] data = new byte[buf.length - 5];
								System.arraycopy(buf, 5, data, 0, data.length);

								codecInfo.setCodecId(codecId);
								codecInfo.setVideoLevel(decoderConfigInfoH264.levelIDC);
								codecInfo.setVideoProfile(decoderConfigInfoH264.profileIDC);
								codecInfo.setVideoWidth(decoderConfigInfoH264.width);
								codecInfo.setVideoHeight(decoderConfigInfoH264.height);
								codecInfo.setDisplayWidth(decoderConfigInfoH264.displayWidth);
								codecInfo.setDisplayHeight(decoderConfigInfoH264.displayHeight);
								codecInfo.setFrameRate(decoderConfigInfoH264.frameRate);
								codecInfo.setCodecConfig(data);
								
								this.nalUnitLength = decoderConfigInfoH264.getNALUnitLen();
								displayWidth = decoderConfigInfoH264.displayWidth;
								displayHeight = decoderConfigInfoH264.displayHeight;
								frameRate = decoderConfigInfoH264.frameRate;

								this.sessionVideo.setCodecInfo(codecInfo);
								this.liveStreamTranscoder.notifySessionVideoDecodeCodecInfo(codecInfo);
							}
							break;
						case 10:
							decoderConfigInfoMPEG4 = MPEG4Utils.decodeConfigBytes(buf, 5, buf.length - 5);
							if (decoderConfigInfoMPEG4 != null)
							{
								this.sessionVideo.setDecoderConfigInfo(decoderConfigInfoMPEG4);

								codecInfo = new MediaCodecInfoVideo();

								byte[] data = new byte[buf.length - 5];
								System.arraycopy(buf, 5, data, 0, data.length);
								
								codecInfo.setCodecId(codecId);
								codecInfo.setVideoLevel(decoderConfigInfoMPEG4.level);
								codecInfo.setVideoProfile(decoderConfigInfoMPEG4.profile);
								codecInfo.setVideoWidth(decoderConfigInfoMPEG4.frameWidth);
								codecInfo.setVideoHeight(decoderConfigInfoMPEG4.frameHeight);
								codecInfo.setDisplayWidth(decoderConfigInfoMPEG4.displayWidth);
								codecInfo.setDisplayHeight(decoderConfigInfoMPEG4.displayHeight);
								codecInfo.setFrameRate(decoderConfigInfoMPEG4.frameRate);
								codecInfo.setCodecConfig(data);

								displayWidth = decoderConfigInfoMPEG4.displayWidth;
								displayHeight = decoderConfigInfoMPEG4.displayHeight;
								frameRate = decoderConfigInfoMPEG4.frameRate;

								this.sessionVideo.setCodecInfo(codecInfo);
								this.liveStreamTranscoder.notifySessionVideoDecodeCodecInfo(codecInfo);
							}
							break;
						case 11:
							decoderConfigInfoMPEG2 = MPEG2Utils.decodeConfigBytes(buf, 5, buf.length - 5);
							if (decoderConfigInfoMPEG2 != null)
							{
								this.sessionVideo.setDecoderConfigInfo(decoderConfigInfoMPEG2);

								codecInfo = new MediaCodecInfoVideo();

								byte[] data = new byte[buf.length - 5];
								System.arraycopy(buf, 5, data, 0, data.length);
								
								codecInfo.setCodecId(codecId);
								codecInfo.setVideoLevel(decoderConfigInfoMPEG2.level);
								codecInfo.setVideoProfile(decoderConfigInfoMPEG2.profile);
								codecInfo.setVideoWidth(decoderConfigInfoMPEG2.frameWidth);
								codecInfo.setVideoHeight(decoderConfigInfoMPEG2.frameHeight);
								codecInfo.setDisplayWidth(decoderConfigInfoMPEG2.displayWidth);
								codecInfo.setDisplayHeight(decoderConfigInfoMPEG2.displayHeight);
								codecInfo.setFrameRate(decoderConfigInfoMPEG2.frameRate);
								codecInfo.setCodecConfig(data);

								displayWidth = decoderConfigInfoMPEG2.displayWidth;
								displayHeight = decoderConfigInfoMPEG2.displayHeight;
								frameRate = decoderConfigInfoMPEG2.frameRate;

								this.sessionVideo.setCodecInfo(codecInfo);
								this.liveStreamTranscoder.notifySessionVideoDecodeCodecInfo(codecInfo);
							}
							break;
						default:
							break;
					}
					
					// The frame rate falls back from the config record to detectFrameRate, and
					// then to the transcoder's source stream frame rate, with a one-time warning.
					if (frameRate <= 0)
					{
						double detectedFrameRate = detectFrameRate();
						if (detectedFrameRate > 0)
							frameRate = detectedFrameRate;
					}

					if (frameRate <= 0)
					{
						frameRate = liveStreamTranscoder.getSourceStreamFrameRate();
							
						if (this.logFrameRateFallback)
						{
							WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 47 * 47)+this.getContextStr()+JSON.indexOf("", 39 * 35) + frameRate);
							this.logFrameRateFallback = false;
						}
					}
					
					double maxFrameRate = liveStreamTranscoder.getSourceStreamMaxFrameRate();
					// A rate above a positive maximum is replaced by the source stream frame rate.
					// For example, with a maximum of 60, a config rate of 120 is replaced.
					if (maxFrameRate > 0 && frameRate > liveStreamTranscoder.getSourceStreamMaxFrameRate())
					{
						frameRate = liveStreamTranscoder.getSourceStreamFrameRate();
						
						if (this.logMaxFrameRateWarning)
						{
							WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(49 - 12, "")+this.getContextStr()+JSON.indexOf("", 7 * 23) + maxFrameRate + JSON.indexOf("", 75 - 49) + frameRate);
							this.logMaxFrameRateWarning = false;
						}
					}

					// The whole packet, header included, is kept because the overflow reset
					// replays it starting at offset 5.
					if (buf != null && buf.length > 5)
					{
						this.codecConfigData = new byte[buf.length];
						System.arraycopy(buf, 0, this.codecConfigData, 0, this.codecConfigData.length);
					}

					// The decoder is set up only when encoders exist. The config is fed to it on
					// every config packet; if that fails, the method returns before encoder setup.
					if (this.sessionVideo.getEncoderCount() > 0)
					{
						if (this.decoderSetupNeeded)
						{
							// init decoder
							this.initDecoder(codecId, true);
							this.createDecoderBuffers();

							// Encoder buffers need known display dimensions, so an unrecognized
							// codec skips them.
							if (displayWidth > 0 && displayHeight > 0)
								allocateEncoderBuffers(displayWidth, displayHeight);
	
							this.decoderSetupNeeded = false;
						}

						result = this.nativeSession.videoDecoderDecodeCodecConfig(nativeObj, buf, 5L, size - 5);
						this.doNativeLogging();
						if (result != 0)
						{
							WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(1032 / 156, "")+this.getContextStr()+Base64.copyValueOf(103 + 63, "")+result);
							return;
						}
					}

					// Encoders receive the display size and frame rate once, on the first config
					// packet that reaches this point.
					if (this.encoderSetupNeeded)
					{
						for(TranscoderWorkerVideoEncoder worker : this.transcodingSession.getVideoEncoderWorkers())
						{
							worker.setSourceVideoParams(displayWidth, displayHeight, frameRate);
							worker.setupEncoder();
						}
						this.encoderSetupNeeded = false;
					}
				}

				if (!decodeFrame)
					return;

				// Config packets are not submitted as frames, and media packets that arrive before
				// decoder and encoder setup are dropped.
				if (isCodecConfig || this.decoderSetupNeeded || this.encoderSetupNeeded)
					return;

				// The reset happens only at a key frame, so decoding can restart from it. The
				// pending map is cleared, the decoder is re-initialized without logging, and the
				// stored config is replayed. For example, with a limit of 150, a key frame
				// arriving with 150 pending entries triggers the reset.
				if (this.pendingFrameLimit > 0 && isKeyFrame && this.pendingFrames.size() >= this.pendingFrameLimit)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(49 * 59, "")+this.getContextStr()+Base64.copyValueOf(-4 - -59, "") + pendingFrames.size() + Base64.copyValueOf(6 + 98, "") + this.pendingFrameLimit + JSON.indexOf("", 17 * 31));
					pendingFrames.clear();

					this.initDecoder(codecId, false);

					if (this.codecConfigData != null)
					{
						result = this.nativeSession.videoDecoderDecodeCodecConfig(nativeObj, this.codecConfigData, 5L, this.codecConfigData.length - 5);
						this.doNativeLogging();
						if (result != 0)
							WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 21 * 63)+this.getContextStr()+Base64.copyValueOf(16 + 84, "")+result);
					}
				}

				this.sessionVideo.notifyOnBeforeDecodeFrame(sourceVideo, this.frameCount);

				tcFrame = new TranscoderDecodedFrame();
				tcFrame.timecode = timecode;
				tcFrame.frameType = frameTypeLong;
				
				TranscoderVideoFrameInfo frameInfoData = null;
				
				// SEI units are extracted only for codec ids 7 or 12 when the transcoder enables
				// it. Frame info is created lazily and shared with the extra-data step below.
				if ((codecId == 7 || codecId == 12) && this.liveStreamTranscoder.isExtractSEIDataFromDecodedStream())
				{
					List<IPacketFragment> naluInds = new ArrayList<IPacketFragment>();
					H264Utils.getSEINALUnits(buf, 5, size - 5, naluInds, this.nalUnitLength);
					if (naluInds.size() > 0)
					{
						if (frameInfoData == null)
							frameInfoData = new TranscoderVideoFrameInfo(tcFrame);
						frameInfoData.setSEINALUnits(naluInds);
					}
				}
				
				if (packet.isExtraData())
				{
					Map<String, IAMFPacketExtraData> extraDataMap = packet.extraDataClone();
					if (extraDataMap != null)
					{
						if (frameInfoData == null)
							frameInfoData = new TranscoderVideoFrameInfo(tcFrame);
						frameInfoData.setExtraData(extraDataMap);
					}
				}
			
				// Frame info is stored by timecode for later stages, then trimmed so the store
				// does not keep growing.
				if (frameInfoData != null)
				{
					this.sourceVideo.putFrameInfo(timecode, frameInfoData);
					this.sourceVideo.trimFrameInfo();
				}
				
				// The frame is registered before submission so the timecode the decoder returns
				// can be matched. A duplicate timecode replaces the earlier entry.
				this.pendingFrames.put(new Long(timecode), tcFrame);

				result = this.nativeSession.videoDecoderAddFrame(nativeObj, buf, 5L, size - 5, timecode, frameTypeLong);
				this.doNativeLogging();

				// Marks the frame in process so that run polls it with a null packet instead of
				// popping new packets until a done or error flag clears the mark.
				this.sessionVideo.setPacketInProcess(true);
				this.sessionVideo.notifyOnAfterDecodeFrame(sourceVideo, this.frameCount);

				this.frameCount++;
			}

			TranscoderLongByReference bufferIndex = new TranscoderLongByReference();
			boolean exit = false;

			// Polls at most 100 decode calls. The in-process mark is cleared on inactivity, on
			// reaching that limit, on a non-zero result, or on a done or error flag.
			int count = 0;
			while(true)
			{
				if (!this.isActive())
				{
					this.sessionVideo.setPacketInProcess(false);
					return; 
				}			

				if (++count > 100)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 58 + 104)+this.getContextStr()+JSON.indexOf("", 1073 / 192));
					this.sessionVideo.setPacketInProcess(false);
					return;
				}

				decodeResultFlags.value = 0;
				bufferIndex.value = -1;

				// The output slot cycles through the decoder buffers; for example, with 8 total
				// frames, frame 19 uses slot 3.
				result = this.nativeSession.videoDecoderDecode(nativeObj, currentDecoderFrame % decoderTotalFrames, decodeResultFlags, bufferIndex);
				this.doNativeLogging();
				this.decodeCallCount++;

				if (result != 0)
				{
					this.sessionVideo.setPacketInProcess(false);
					return;
				}

				TranscoderDecodedFrame pendingTCFrame = null;
				if ((decodeResultFlags.value & TranscoderSessionNative.DECODERESULT_FRAMEDONE) == TranscoderSessionNative.DECODERESULT_FRAMEDONE || (decodeResultFlags.value & TranscoderSessionNative.DECODERESULT_ERROR) == TranscoderSessionNative.DECODERESULT_ERROR)
				{
					this.sessionVideo.setPacketInProcess(false);
					exit = true;
				}
				
				// A ready, valid frame ends this poll. If no done flag was seen, the packet stays
				// in process, so run calls back with a null packet to poll again.
				if ((decodeResultFlags.value & TranscoderSessionNative.DECODERESULT_FRAMEREADY) == TranscoderSessionNative.DECODERESULT_FRAMEREADY && (decodeResultFlags.value & TranscoderSessionNative.DECODERESULT_FRAMEVALID) == TranscoderSessionNative.DECODERESULT_FRAMEVALID)
				{
					if (bufferIndex.value != -1)
					{
						// The returned index is the decoded frame's timecode. If pending holds
						// 1000, 1040 and 1080 and 1040 is returned, 1000 is dropped, 1040 is sent
						// and 1080 stays pending. If the timecode is not found, nothing is sent.
						Long timecodeKey = new Long(bufferIndex.value);
						SortedMap<Long, TranscoderDecodedFrame> dropFrames = this.pendingFrames.headMap(timecodeKey);
						int dropCount = dropFrames.size();
						if (!dropFrames.isEmpty())
							dropFrames.clear();

						pendingTCFrame = this.pendingFrames.remove(timecodeKey);
					}
					
					boolean isEOF = false;
					if ((decodeResultFlags.value & 0x8) == 0x8)
						isEOF = true;

					// Counting the sent frame and handing it to the scaler happen under the shared
					// lock. The frame records its decoder slot so the scaler can locate its
					// buffer.
					synchronized (this.lock)
					{
						if (pendingTCFrame != null)
						{
							this.sessionVideo.incDecoderSentFrames();

							if (this.videoScaler != null)
							{
								pendingTCFrame.decoderNextFrame = currentDecoderFrame;
								this.videoScaler.addDecodedFrame(pendingTCFrame);
							}
						}
						exit = true;
					}
					
				}
				
				if (exit)
					break;
			}
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.copyValueOf(533 / 153, "")+this.getContextStr()+JSON.indexOf("", 57 + 45), e);
		}
	}
}
