/*
 * Encodes one video destination of a live transcoding session and publishes the result, or
 * forwards source packets unchanged when the destination is pass-through. init wires the worker to
 * the shared session objects and registers the output frame size, and setupEncoder then creates
 * and configures a native encoder through a chain of calls that stops at the first failing step.
 * Producers queue decoded frames or pass-through packets under the session video lock, and run
 * drains that queue, applies frame skipping, encodes, and sends each resulting packet. Each packet
 * goes either to the session's packet sorter or straight to the destination publisher, and a codec
 * config packet built from the encoder's own output goes out before any frame.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.IPacketFragment;
import com.lanteza.util.JSON;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.amf.IAMFPacketExtraData;
import com.lanteza.wms.logging.WMSLogger;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.h264.H264CodecConfigInfo;
import com.lanteza.wms.media.h264.H264SEIMessage;
import com.lanteza.wms.media.h264.H264SEIMessages;
import com.lanteza.wms.media.h264.H264Utils;
import com.lanteza.wms.media.h265.H265CodecConfigInfo;
import com.lanteza.wms.media.h265.H265Utils;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;
import com.lanteza.wms.media.webm.WebMUtils;
import com.lanteza.wms.rtp.depacketizer.RTPPacketCodecConfigInfo;
import com.lanteza.wms.stream.publish.Publisher;
import com.lanteza.wms.transcoder.util.TranscoderStreamUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TranscoderWorkerVideoEncoder extends TranscoderWorkerBase
{
	/**
	 * Destination name used as the key for every per-destination lookup in the session:
	 * destination, sorter sender, encode state and log context.
	 */
	private String destinationName = null;
	private TranscoderStreamDestinationVideo destinationVideo = null;
	private TranscoderSessionVideo sessionVideo = null;
	private TranscoderSessionDestination sessionDestination = null;
	private TranscoderVideoFrameSize frameSize = null;
	/**
	 * Shared scaler worker that is told when each decoded frame slot has been handled, whether or
	 * not it was encoded.
	 */
	private TranscoderWorkerVideoScaler videoScaler = null;
	/**
	 * Index of this destination's frame size in the session's encoder buffers; stays -1 until
	 * setupEncoder finds a matching frame size holder.
	 */
	private long encoderFrameIndex = -1;
	/**
	 * Native encoder handle, -1 until videoEncoderAdd succeeds; later native calls pass it as
	 * stored, even if setup never reached that step.
	 */
	private long encoderHandle = -1;

	/**
	 * Passed unchanged as the last argument of videoEncoderSetDefaults.
	 */
	private long encoderDefaultsValue = 0;
	private long videoProfileId = 0;
	/**
	 * FIFO of work items, each holding either a decoded frame to encode or a source packet to
	 * forward; guarded by lock and drained by run.
	 */
	private List<TranscoderEncodeFrameHolder> pendingFrames = new LinkedList<TranscoderEncodeFrameHolder>();
	
	private boolean passThrough = false;
	private boolean disabled = false;

	/**
	 * Output codec id; it picks the send method in run and forms the low nibble of the first
	 * header byte of every sent frame.
	 */
	private int codec = -1;

	/**
	 * Configured number of decoded frames dropped between encoded ones; it also divides the frame
	 * rate given to the encoder and reported in VP8 codec info.
	 */
	private int skipFrameCount = 0;

	private TranscoderSessionVideoEncode sessionVideoEncode = null;	
	/**
	 * Not read or written by the methods here.
	 */
	private long lastTimecode = -1;

	/**
	 * When true the encoder is told to follow source key frames and run passes key frame mode 0;
	 * when false run forces a key frame every keyFrameInterval frames.
	 */
	private boolean keyFrameIntervalFollowSource = true;
	/**
	 * Default of 60 is replaced in init by the configured interval.
	 */
	private int keyFrameInterval = 60;
	/**
	 * Sender handed to every packet sorter holder this worker creates.
	 */
	private ITranscoderWorkerSorterSender sorterSender = null;
	
	/**
	 * Length in bytes of each NAL unit length prefix, used when parsing and rewriting SEI in
	 * encoded H.264 frames; starts at 4 and is replaced from each H.264 or H.265 codec config this
	 * worker decodes.
	 */
	private int nalUnitLen = 4;
	
	/**
	 * Source stream video, queried by composition time for per-frame extra data and SEI NAL units.
	 */
	private TranscoderStreamSourceVideo sourceVideo = null;
	
	/**
	 * One-shot flag so the warning about caption copying being unavailable with frame skipping is
	 * logged only once per worker.
	 */
	private boolean logCea608Warning = true;
	
	/**
	 * These two flags log each native encode failure once, then stay quiet until a call succeeds
	 * again, which re-arms the log.
	 */
	private boolean logEncodeError = true;
	private boolean logGetEncodedError = true;

	/**
	 * Must run before setupEncoder, because setupEncoder reads the frame size registered here.
	 * Pass-through and disabled destinations register no frame size, so frameSize stays null for
	 * them.
	 */
	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStreamDestinationVideo destinationVideo)
	{
		// Context string is built from the transcoder context and destination name, and it is set
		// before super.init is called.
		this.contextStr = liveStreamTranscoder.getContextStr() + "" + destinationVideo.getDestination().getName();

		super.init(liveStreamTranscoder);
		
		this.destinationName = destinationVideo.getDestination().getName();

		TranscoderStreamSource source = liveStreamTranscoder.getTranscodingStream().getSource();

		sessionVideo = transcodingSession.getSessionVideo();
		sourceVideo = source.getVideo();
		sessionDestination = transcodingSession.getSessionDestination(destinationName);
		sorterSender = transcodingSession.getSortAdderWorker(destinationName);
		
		// The session video lock is shared with the session's other users of sessionVideo and
		// guards pendingFrames, the active flag and the skip counters.
		lock = sessionVideo.getLock();
		
		passThrough = destinationVideo.isPassThrough();
		disabled = destinationVideo.isDisable();
		
		if(!passThrough && !disabled)
		{
			// The codec decides the rounding value passed into the frame size, which is how the
			// output dimensions get rounded for that codec.
			int frameSizeRoundNum = TranscoderStreamUtils.codecIdToFrameSizeRound(destinationVideo.getCodec());
			
			this.frameSize = new TranscoderVideoFrameSize(
					destinationVideo.getFrameSizeWidth(),
					destinationVideo.getFrameSizeHeight(),
					destinationVideo.getFrameSizeFitMode(),
					destinationVideo.getCrop(),
					destinationVideo.getSrcRect(),
					destinationVideo.getFourcc(),
					destinationVideo.getScaleMode(),
					frameSizeRoundNum
			);
			// Registering the size with the session lets it allocate an encoder buffer for it;
			// setupEncoder later looks this size up to get the buffer index and actual dimensions.
			sessionVideo.addEncoderFrameSize(frameSize);
		}
		
		this.destinationVideo = destinationVideo;

		this.videoScaler = transcodingSession.getVideoScalerWorker();

		// Profile name from the configuration is turned into the numeric id passed to
		// videoEncoderSetDefaults.
		videoProfileId = TranscoderStreamUtils.videoProfileToId(destinationVideo.getProfile());
		codec = destinationVideo.getCodec();
		skipFrameCount = destinationVideo.getSkipFrameCount();
		
		// Per-destination encode state; run reads dynamic skip and key-frame-only settings from it
		// and stores the running skip counter there.
		sessionVideoEncode = sessionVideo.getEncode(destinationName);
		
		keyFrameIntervalFollowSource = destinationVideo.isKeyFrameIntervalFollowSource();
		keyFrameInterval = destinationVideo.getKeyFrameIntervalInterval();
	}
	
	public boolean isPassThrough()
	{
		return passThrough;
	}
	
	/**
	 * Stores the decoder's dimensions and frame rate on the shared session video under its lock;
	 * setupEncoder and sendVP8CodecConfig read the frame rate back later.
	 */
	public void setSourceVideoParams(int sourceWidth, int sourceHeight, double sourceFrameRate)
	{
		synchronized(lock)
		{
			sessionVideo.setDecoderWidth(sourceWidth);
			sessionVideo.setDecoderHeight(sourceHeight);
			sessionVideo.setDecoderFrameRate(sourceFrameRate);
		}		
	}
	
	/**
	 * Builds the native encoder in a fixed order: add, defaults, frame rate, bitrate, frame size,
	 * key frame follow, GPU id, optional parameters, apply, optional parameter logging,
	 * initialize. A non-zero result at any step is logged and the later steps are skipped, except
	 * that a failure to set the advanced parameters still lets apply and initialize run. Whatever
	 * happens, including an exception, the encode state is marked set up and the transcoder is
	 * notified at the end.
	 */
	public void setupEncoder()
	{
		long res = 0;
		
		try
		{
			// Pass-through and disabled destinations get no native encoder; they still fall
			// through to the setup flag and notification at the end.
			if(!destinationVideo.isPassThrough() && !destinationVideo.isDisable())
			{
				TranscoderVideoFrameSizeHolder frameSizeHolder = this.sessionVideo.getEncoderFrameSize(frameSize);
				
				// No frame size holder means no encoder buffer exists for this size, so nothing
				// native is created.
				if(frameSizeHolder == null)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(35 * 25, "") + getContextStr() + Base64.split(53 + 12, "") + frameSize.toString());
				}
				else
				{
					encoderFrameIndex = frameSizeHolder.getFrameIndex();
					
					// Buffer index is saved on the destination config as well as in
					// encoderFrameIndex.
					destinationVideo.setFrameSizeIndex(encoderFrameIndex);
					
					int[] crop = destinationVideo.getCrop();
					int[] srcRect = destinationVideo.getSrcRect();
					
					// Encoder frame rate is the decoder rate divided by the share of frames kept;
					// for example 30 fps with skipFrameCount 2 keeps one frame in three and gives
					// 10 fps.
					double trackedFrameRate = sessionVideo.getDecoderFrameRate();
					if (skipFrameCount > 0)
					{
						trackedFrameRate = trackedFrameRate / (skipFrameCount+1);
					}
		
					// Crop wins over a source rectangle: when both are set only the crop is sent.
					// Either way the first four ints are widened to longs for the native call.
					if (crop != null)
					{
						long[] l_crop = new long[4];
						for (int i=0; i < 4; i++)
						{
							l_crop[i] = crop[i];							
						}
						nativeSession.videoEncoderBufferSetCrop(nativeObj, encoderFrameIndex, l_crop);
					}
					else if (srcRect != null)						
					{
						long[] l_srcRect = new long[4];
						for (int i=0; i < 4; i++)
						{
							l_srcRect[i] = srcRect[i];
						}

						nativeSession.videoEncoderBufferSetSourceRect(nativeObj, encoderFrameIndex, l_srcRect);
					}

					TranscoderLongByReference refVal = new TranscoderLongByReference();
		
					// The native call writes the new encoder handle into refVal; the handle is
					// copied to encoderHandle only when the result is 0.
					res = nativeSession.videoEncoderAdd(nativeObj, destinationVideo.getCodec(), destinationVideo.getImplementation(), refVal);
					
					if (res != 0)
					{
						WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 4 - -18) + getContextStr() + Base64.split(76 - 74, "") + FLVUtils.videoCodecToString(destinationVideo.getCodec()));
					}
					else
					{
						encoderHandle = refVal.value;
						
						// Maps the encoder handle to the destination name so that native log lines
						// for this encoder can be attributed to it.
						transcodingSession.addLogContextMap(JSON.indexOf("", 17 * 35) + encoderHandle, destinationName);
						
						// doNativeLogging follows every native call so that any pending native log
						// output is flushed right after that call.
						doNativeLogging();
		
						res = nativeSession.videoEncoderSetDefaults(nativeObj, encoderHandle, videoProfileId, encoderDefaultsValue);
							
						doNativeLogging();
		
						if (res != 0)
						{
							WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 87 + 114) + getContextStr() + Base64.split(775 / 200, "") + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + Base64.split(123 - 87, "") + res);
						}
						else
						{
							res = nativeSession.videoEncoderSetFrameRate(nativeObj, encoderHandle, trackedFrameRate);
			
							doNativeLogging();
		
							if (res != 0)
							{
								WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(-56 - -14, "") + getContextStr() + Base64.split(74 - 42, "") + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + Base64.split(13 * 11, "") + res);
							}
							else
							{
								res = nativeSession.videoEncoderSetBitrate(nativeObj, encoderHandle, destinationVideo.getBitrate());
								
								doNativeLogging();
		
								if (res != 0)
								{
									WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(62 - 56, "") + getContextStr() + Base64.split(284 / 50, "") + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + Base64.split(772 / 213, "") + res);
								}
								else
								{
									res = nativeSession.videoEncoderSetFrameSize(nativeObj, encoderHandle, frameSizeHolder.getActualWidth(), frameSizeHolder.getActualHeight());
									
									doNativeLogging();
		
									if (res != 0)
									{
										WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(43 * 45, "") + getContextStr() + Base64.split(118 - 115, "") + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + Base64.split(41 * 61, "") + res);
									}
									else
									{													
										// Key frame follow is sent as 1 or 0 from the destination
										// configuration.
										res = nativeSession.videoEncoderSetKeyFrameFollow(nativeObj, encoderHandle, destinationVideo.isKeyFrameIntervalFollowSource() ? 1 : 0);
																
										doNativeLogging();
		
										if (res != 0)
										{
											WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 438 / 66) + getContextStr() + Base64.split(88 + 123, "") + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + Base64.split(-13 - -16, "") + res);
										}
										else
										{													
											res = nativeSession.videoEncoderSetGPUID(nativeObj, encoderHandle, destinationVideo.getGPUID());
											
											doNativeLogging();
		
											if (res != 0)
											{
												WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 1623 / 247) + getContextStr() + Base64.split(118 + 117, "") + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + Base64.split(48 + 93, "") + res);
											}
											else
											{
												// Set the advanced config parameters
												@SuppressWarnings("unchecked")
												Map<String,String> parameterMap = destinationVideo.getEncodingParameters();
												// Advanced parameters are optional: an absent or
												// empty map, or names that resolve to no native
												// parameters for this codec and implementation, skip
												// the set call entirely.
												if (parameterMap != null && parameterMap.size() > 0)
												{
													List<TranscoderNativeParameterValue> encoderParameterList = TranscoderNativeParameterInfo.resolveVideoEncodeParameters(parameterMap, destinationVideo.getCodec(), destinationVideo.getImplementation());
													if (encoderParameterList != null && encoderParameterList.size() > 0)
													{
														TranscoderNativeParameterValue[] encoderParameters = encoderParameterList.toArray(new TranscoderNativeParameterValue[encoderParameterList.size()]);
														res = nativeSession.videoEncoderSetParameterValues(nativeObj, encoderHandle, encoderParameters);
			
														doNativeLogging();
		
														if (res != 0)
														{
															WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 51 * 61) + getContextStr() + JSON.indexOf("", 985 / 146) + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + JSON.indexOf("", 31 * 9) + res);
														}
													}
												}
												
												// Apply runs even if setting the advanced parameters
												// failed, because the failure above only logs.
												res = nativeSession.videoEncoderApplyParameters(nativeObj, encoderHandle);
												
												doNativeLogging();
		
												if (res != 0)
												{
													WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(-37 - -59, "") + getContextStr() + JSON.indexOf("", 94 / 31) + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + JSON.indexOf("", -42 - -35) + res);
												}
												else
												{
													// When enabled, reads back the encoder's current
													// value for every parameter known for this codec and
													// implementation and logs each one.
													if (destinationVideo.isLogEncodingParameters())
													{
														List<TranscoderNativeParameterHolder> settingValuesList = TranscoderNativeParameterInfo.getVideoEncodeParameterListByImplementation(destinationVideo.getCodec(), destinationVideo.getImplementation(), true);
														if (settingValuesList != null && settingValuesList.size() > 0)
														{
															TranscoderNativeParameterValue[] settingValues = settingValuesList.toArray(new TranscoderNativeParameterValue[settingValuesList.size()]);
															res = nativeSession.videoEncoderGetParameterValues(nativeObj, encoderHandle, settingValues);
		
															doNativeLogging();
		
															if (res != 0)
															{
																WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(28 - 8, "") + getContextStr() + Base64.split(-26 - 60, "") + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + Base64.split(4 + 111, "") + res);
															}
															else
															{
																// The TreeMap orders the read-back parameters by
																// setting index, so the log lists them in index
																// order no matter how the list was built.
																TreeMap<Integer,TranscoderNativeParameterHolder> settingsTreeMap = new TreeMap<Integer,TranscoderNativeParameterHolder>();
																for(int i=0; i<settingValues.length; i++)
																{
																	// The array was built from holder objects, so each
																	// element can be cast back to
																	// TranscoderNativeParameterHolder to read its index
																	// and description.
																	TranscoderNativeParameterHolder param = (TranscoderNativeParameterHolder)settingValues[i];
																	settingsTreeMap.put(new Integer(param.settingIndex), param);
																}
															
																WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderSession.class);
																logger.info(JSON.indexOf("", 26 - 25) + getContextStr() + JSON.indexOf("", 17 + 63));
																
																TranscoderNativeParameterHolder param = null;
																Set<Integer> paramKeySet = settingsTreeMap.keySet();
																for (Integer paramKey : paramKeySet)
															    {
																	param = settingsTreeMap.get(paramKey);
																	logger.info(Base64.split(7 * 19, "") + param.dataTypeToString() + JSON.indexOf("", 7 * 21) + param.getDescription());												
																	logger.info(param.getGroupName() + "" + param.getVariableName() + JSON.indexOf("", 78 + 121) + param.valueToString());												
															    }
															}
														}
													}
														
													// Initialize is the last step; only on success are
													// the actual encoder dimensions and frame rate
													// published to the encode state.
													res = nativeSession.videoEncoderInitialize(nativeObj, encoderHandle);

													doNativeLogging();
		
													if (res != 0)
													{
														WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 5 + 48) + getContextStr() + Base64.split(66 + 122, "") + FLVUtils.videoCodecToString(destinationVideo.getCodec()) + Base64.split(78 + 100, "") + res);
													}
													else
													{													
														synchronized(lock)
														{
															// The encode state is fetched again under the
															// session video lock and updated under its own lock,
															// nested inside it.
															TranscoderSessionVideoEncode sessionVideoEncode = sessionVideo.getEncode(destinationName);
															if (sessionVideoEncode != null)
															{
																synchronized(sessionVideoEncode.getLock())
																{
																	// Actual width and height come from the frame size
																	// holder, which can differ from the configured size
																	// after fitting and rounding.
																	sessionVideoEncode.setEncoderWidth((int)frameSizeHolder.getActualWidth());
																	sessionVideoEncode.setEncoderHeight((int)frameSizeHolder.getActualHeight());
																	sessionVideoEncode.setEncoderFrameRate(trackedFrameRate);
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 66 + 120) + getContextStr() + Base64.split(63 - 41, "") + res);										
		}
		
	    // Runs after success, failure or exception, so listeners learn that setup finished even
	    // when no encoder exists.
	    sessionVideoEncode.setSetup(true);
	    liveStreamTranscoder.notifySessionVideoEncodeSetup(sessionVideoEncode);
	}
	
	/**
	 * Builds one summary line of the destination's encoder output from the codec info last stored
	 * on the encode state; with no codec info only the name and bitrate are included.
	 */
	private final void logEncoderInfo()
	{
		MediaCodecInfoVideo mci = sessionVideoEncode.getCodecInfo();
		
		StringBuffer sb = new StringBuffer();
		sb.append(JSON.indexOf("", 714 / 106) + destinationName + Base64.split(53 * 51, ""));
		sb.append(JSON.indexOf("", 735 / 136) + destinationVideo.getBitrate() + Base64.split(-64 - 15, ""));
        if (mci != null)
        {
    		sb.append(Base64.split(516 / 81, "") + FLVUtils.videoCodecToString(mci.getCodecId()) + Base64.split(-24 - 7, ""));
    		// For codec ids 7 and 12 the profile and level are rendered with the H.264 name
    		// helpers; any other codec shows the raw numbers.
    		sb.append(JSON.indexOf("", 41 * 35) + (mci.getCodecId() == 7 || mci.getCodecId() == 12 ? H264Utils.profileIDCToString(mci.getVideoProfile()) : mci.getVideoProfile()+"") + Base64.split(-46 - -34, ""));
    		sb.append(JSON.indexOf("", 63 * 11) + (mci.getCodecId() == 7 || mci.getCodecId() == 12 ? H264Utils.levelIDCToString(mci.getVideoLevel()) : mci.getVideoLevel()+"") + Base64.split(470 / 138, ""));
    		sb.append(Base64.split(5 + 112, "") + mci.getVideoWidth()+ "" + mci.getVideoHeight()+ Base64.split(93 - 71, ""));
    		sb.append(Base64.split(29 * 19, "") + mci.getDisplayWidth()+ "" + mci.getDisplayHeight()+ Base64.split(-64 - -9, ""));
    		sb.append(JSON.indexOf("", 55 * 41) + mci.getFrameRate());
        }

		// getAndSetLogStop gates the line, so it is logged only while that call returns false.
		if(!destinationVideo.getAndSetLogStop())
    		WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).info(sb.toString(), null, Base64.split(21 * 31, ""), "", 200, liveStreamTranscoder.getStreamName());
	}
	
	/**
	 * Queues a source packet to be forwarded unchanged by run, in order with any decoded frames
	 * already queued.
	 */
	public void addPassThroughPacket(AMFPacket packet)
	{
		synchronized(lock)
		{
			// Enqueue and the runIfNeeded call both happen under the lock that run takes to
			// dequeue, so the two cannot interleave.
			this.pendingFrames.add(new TranscoderEncodeFrameHolder(packet));
			runIfNeeded();
		}
	}
	
	/**
	 * Queues a decoded frame for encoding; the frame's slot is given back to the scaler only after
	 * run has handled it.
	 */
	public void addEncoderFrame(TranscoderDecodedFrame decodedFrame)
	{
		synchronized(lock)
		{
			this.pendingFrames.add(new TranscoderEncodeFrameHolder(decodedFrame));
			runIfNeeded();
		}
	}

	/**
	 * Runs the native preprocess step for one decoded frame against this encoder's frame size
	 * buffer. Failures and exceptions are only logged, so a bad frame never reaches the caller as
	 * an error.
	 */
	public void preprocessEncoderFrame(TranscoderDecodedFrame nextFrame)
	{
	    try
	    {
			// The session holds a fixed ring of frame slots, so the running frame counter is
			// reduced modulo the ring size; for example counter 17 with 8 slots gives slot 1.
			long index = nextFrame.encoderNextFrame % sessionVideo.getEncoderTotalFrames();			
	        long res = nativeSession.videoEncoderPreprocessFrame(nativeObj, encoderHandle, index, encoderFrameIndex);           
	        
	        doNativeLogging();

	        if (res != 0)
	        {
	            WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).warn(Base64.split(27 * 37, "") + destinationName + Base64.split(24 - -37, "") + res);
	        }			
	    }
	    catch(Exception e)
	    {
	        WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 6 - -58) + getContextStr() + JSON.indexOf("", 48 - -54), e);	    
	    }    
	}	

	@Override
	protected boolean isWorkWaiting()
	{
		// Work is reported only while the worker is active and the queue is non-empty; a stopped
		// worker reports none even if frames remain queued.
		synchronized(lock)
		{
			if(!active) return false;
			return pendingFrames.size() >  0;
		}
	}

	public String getName()
	{
		return this.destinationName;
	}
	
	public void setName(String destinationName)
	{
		this.destinationName = destinationName;
	}
	
	/**
	 * Looks up the source frame by composition time (timecode plus offset) and returns a cloned
	 * copy of its extra data, so changes made further down do not reach the source frame's map.
	 * Returns null when the source has no info for that time or the frame has no extra data.
	 */
	private final Map<String,IAMFPacketExtraData> getFrameExtraData(long timecode)
	{
		Map<String,IAMFPacketExtraData> extraData = null;
		TranscoderVideoFrameInfo sourceVideoFrameInfo = sourceVideo.getFrameInfo(timecode);
		if(sourceVideoFrameInfo == null) return extraData;
		extraData = sourceVideoFrameInfo.getExtraData();
		if(extraData == null) return extraData;
		extraData = AMFPacket.extraDataClone(extraData);
		return extraData;
	}
	
	/**
	 * Sends one encoded H.264 frame. It can first copy caption SEI from the matching source frame
	 * into the encoded frame, then prefixes a 5-byte FLV video tag header. Returns false only for
	 * an empty packet or an exception outside the send step; a send that finds no sorter and no
	 * publisher still returns true.
	 */
	public boolean sendH264Frame(TranscoderEncodeFrameHolder frameHolder, TranscoderPacket packet)
	{
		boolean processed = false;
		
		try
		{
			// A null buffer or non-positive length makes the method return false without sending
			// anything.
			if(packet.buffer == null || packet.len <= 0)
			{
				return processed;
			}
			
			long timecodeOffset = packet.timecodeOffset;
			
			if(this.destinationVideo.isCopyCEA608CaptionsFromSourceStream())
			{
				// Caption copying needs a one-to-one match between source and encoded frames, so
				// with frame skipping configured it is skipped and a warning is logged once.
				if(this.skipFrameCount > 0)
				{
					if(logCea608Warning)
					{
						WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(578 / 145, "") + getContextStr() + JSON.indexOf("", 51 * 17));
						logCea608Warning = false;
					}
				}
				else
				{
					// Source frame info is matched by composition time, the encoded packet's
					// timecode plus its offset.
					TranscoderVideoFrameInfo sourceVideoFrameInfo = this.sourceVideo.getFrameInfo(packet.timecode + packet.timecodeOffset);
					if(sourceVideoFrameInfo != null)
					{
						List<IPacketFragment> inSEINalUnits = sourceVideoFrameInfo.getSEINALUnits();
						if(inSEINalUnits != null)
					    {
							H264SEIMessage inH264SEIMessage = null;
							// Scans the source SEI NAL units in order and keeps the first SEI
							// message with payload type 4, stopping both loops once one is found.
							for(IPacketFragment nalUnitFragment : inSEINalUnits)
							{
								H264SEIMessages inH264SEIMessages = new H264SEIMessages();  
								H264SEIMessages.extractSEIMessagesFromSEIUnit(inH264SEIMessages, 0, nalUnitFragment.getBuffer(), nalUnitFragment.getOffset(), nalUnitFragment.getLen());
								if(inH264SEIMessages.isEmpty())
									continue;
								
								int messageCount = inH264SEIMessages.getMessageCount();
								for(int i=0; i<messageCount; i++)
								{
									H264SEIMessage message = inH264SEIMessages.getMessage(i);
									if(message.getPayloadType() == 4)
									{
										inH264SEIMessage = message;
										break;
									}	
								}	
								
								if(inH264SEIMessage != null)
									break;
							}
							
							if(inH264SEIMessage != null)
							{
								// Parses the SEI already in the encoded frame using the current
								// NAL length size; when there is none, a fresh message set is used
								// so the source message can still be injected.
								H264SEIMessages h264SEIMessages = H264SEIMessages.extractSEIMessages(packet.buffer, 0, (int)packet.len, nalUnitLen);
								if(h264SEIMessages != null)
								{								
									int count = h264SEIMessages.getMessageCount();
									// Only the first type 4 message in the encoded frame is
									// removed, which leaves room for the copied source message
									// without duplicating it.
									for(int i=0; i<count; i++)
									{
										H264SEIMessage killMessage = h264SEIMessages.getMessage(i);
										if(killMessage.getPayloadType() == 4)
										{
											h264SEIMessages.removeMessage(i);
											break;
										}
									}
								}
								else
								{
									h264SEIMessages = new H264SEIMessages();
								}
								
								// A unit id of -1 detaches the copied message from its source SEI
								// unit before it is added to the encoded frame's set.
								inH264SEIMessage.setSEIUnitID(-1);
								h264SEIMessages.addMessage(inH264SEIMessage);
						
								h264SEIMessages.setModified(true);
								
								// The frame is rebuilt with the SEI injected, so buffer and length
								// are replaced and the header built below covers the new size.
								packet.buffer = h264SEIMessages.injectSEIMessages(packet.buffer, 0, (int)packet.len, nalUnitLen).toByteArray(true);
								packet.len = packet.buffer.length;
							}
					    }
					}
				}
			}
			
			// FLV video tag header: the first byte holds the frame type in the high nibble and the
			// codec id in the low nibble, so a key frame (type 1) with codec 7 gives 0x17. Byte 1
			// is 1, marking a coded frame rather than a sequence header.
			byte[] prefixData = new byte[5];
			prefixData[0] = (byte) (codec + (packet.frameType<<4));
			prefixData[1] = 1;
			
			// The composition time offset is written as a 24-bit big-endian value; for example 66
			// gives 00 00 42, and the mask keeps the low 24 bits of a negative offset in two's
			// complement, so -1 gives FF FF FF.
			prefixData[2] = (byte)((timecodeOffset>>16)&0x0FF);
			prefixData[3] = (byte)((timecodeOffset>>8)&0x0FF);
			prefixData[4] = (byte)(timecodeOffset&0x0FF);
			
			try
			{
				Map<String,IAMFPacketExtraData> extraData = getFrameExtraData(packet.timecode + packet.timecodeOffset);
				
				// When the session has a packet sorter, the frame is handed over as a type 9 (FLV
				// video) holder with header and payload as two fragments; otherwise it is written
				// straight to the publisher.
				TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
				if(packetSorter != null)
				{
					TranscoderPacketSorterHolder holder = new TranscoderPacketSorterHolder(sorterSender, 9,  packet.timecode, extraData);
					holder.addFragment(prefixData, 0, prefixData.length);						
					holder.addFragment(packet.buffer, 0, (int)packet.len);
					packetSorter.addVideoPacket(destinationName, holder);
				}
				else
				{
					// Direct publishing runs under the destination lock so the start call and the
					// two incremental writes form one uninterrupted video message; with no
					// publisher the frame is dropped.
					synchronized(this.sessionDestination.getLock())
					{
						Publisher publisher = this.sessionDestination.getPublisher();
						if(publisher != null)
						{
							// The length given to startVideoData must equal the total bytes
							// written by the incremental adds that follow: the header plus the
							// payload.
							publisher.startVideoData((int)(prefixData.length + packet.len), packet.timecode, extraData);
							publisher.addVideoDataInc(prefixData, 0, prefixData.length);
							publisher.addVideoDataInc(packet.buffer, 0, (int)packet.len);
						}
					}
				}
			}
			catch(Exception e)
			{
				// A delivery failure is only logged; processed is still set to true below, so the
				// caller treats the frame as sent.
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(-44 - 62, "") + getContextStr() + JSON.indexOf("", 26 + 115), e);	    			
			}
			
			processed = true;
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 5 * 7) + getContextStr() + JSON.indexOf("", 51 * 13), e);	    			
		}
		
		return processed;
	}

	/**
	 * Same framing and delivery as sendH264Frame, without the caption copy step; the header
	 * carries the H.265 codec id and the frame's composition offset.
	 */
	public boolean sendH265Frame(TranscoderEncodeFrameHolder frameHolder, TranscoderPacket packet)
	{
		boolean processed = false;
		
		try
		{
			if(packet.buffer == null || packet.len <= 0)
			{
				return processed;
			}
			
			long timecodeOffset = packet.timecodeOffset;

			byte[] prefixData = new byte[5];
			prefixData[0] = (byte) (codec + (packet.frameType << 4));
			prefixData[1] = 1;
			
			prefixData[2] = (byte)((timecodeOffset >> 16) & 0x0FF);
			prefixData[3] = (byte)((timecodeOffset >> 8) & 0x0FF);
			prefixData[4] = (byte)(timecodeOffset & 0x0FF);
			
			try
			{
				Map<String,IAMFPacketExtraData> extraData = getFrameExtraData(packet.timecode + packet.timecodeOffset);
				
				TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
				if(packetSorter != null)
				{
					TranscoderPacketSorterHolder holder = new TranscoderPacketSorterHolder(sorterSender, 9,  packet.timecode, extraData);
					holder.addFragment(prefixData, 0, prefixData.length);						
					holder.addFragment(packet.buffer, 0, (int)packet.len);
					packetSorter.addVideoPacket(destinationName, holder);
				}
				else
				{
					synchronized(this.sessionDestination.getLock())
					{
						Publisher publisher = this.sessionDestination.getPublisher();
						if(publisher != null)
						{
							publisher.startVideoData((int)(prefixData.length + packet.len), packet.timecode, extraData);
							publisher.addVideoDataInc(prefixData, 0, prefixData.length);
							publisher.addVideoDataInc(packet.buffer, 0, (int)packet.len);
						}
					}
				}
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 15 - -51) + getContextStr() + JSON.indexOf("", 874 / 225), e);	    			
			}
			
			processed = true;
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 146 / 37) + getContextStr() + Base64.split(-40 - -27, ""), e);	    			
		}
		
		return processed;
	}	
	
	/**
	 * Sends an encoded VP8 frame with the 5-byte header but a zero composition offset, while the
	 * extra data lookup still uses timecode plus offset.
	 */
	public boolean sendVP8Frame(TranscoderPacket packet)
	{
		boolean processed = false;
		
		try
		{
			if(packet.buffer == null || packet.len <= 0)
			{
				return processed;
			}
			
			byte[] prefixData = new byte[5];
			prefixData[0] = (byte) (codec + (packet.frameType<<4));
			prefixData[1] = 1;
			
			prefixData[2] = 0;
			prefixData[3] = 0;
			prefixData[4] = 0;
			
			try
			{
				Map<String,IAMFPacketExtraData> extraData = getFrameExtraData(packet.timecode + packet.timecodeOffset);

				TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
				if(packetSorter != null)
				{
					TranscoderPacketSorterHolder holder = new TranscoderPacketSorterHolder(sorterSender, 9,  packet.timecode, extraData);
					holder.addFragment(prefixData, 0, prefixData.length);						
					holder.addFragment(packet.buffer, 0, (int)packet.len);
					packetSorter.addVideoPacket(destinationName, holder);
				}
				else
				{
					synchronized(this.sessionDestination.getLock())
					{
						Publisher publisher = this.sessionDestination.getPublisher();
						if(publisher != null)
						{
							publisher.startVideoData((int)(prefixData.length + packet.len), packet.timecode, extraData);
							publisher.addVideoDataInc(prefixData, 0, prefixData.length);
							publisher.addVideoDataInc(packet.buffer, 0, (int)packet.len);
						}
					}
				}
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(34 + 119, "") + getContextStr() + JSON.indexOf("", 525 / 109), e);	    			
			}
			
			processed = true;
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 244 / 35) + getContextStr() + Base64.split(6 + 43, ""), e);	    			
		}
		
		return processed;
	}
	
	/**
	 * Sends an encoded H.263 frame with a single header byte (frame type and codec id) and no
	 * packet type or composition offset bytes.
	 */
	public boolean sendH263Frame(TranscoderPacket packet)
	{
		boolean processed = false;
		
		try
		{
			if(packet.buffer == null || packet.len <= 0)
			{
				return processed;
			}

			byte[] prefixData = new byte[1];
			// With a 1-byte header, the sorter and publisher lengths below come to 1 plus the
			// payload length.
			prefixData[0] = (byte) (codec + (packet.frameType<<4));
			
			try
			{
				Map<String,IAMFPacketExtraData> extraData = getFrameExtraData(packet.timecode + packet.timecodeOffset);

				TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
				if(packetSorter != null)
				{
					TranscoderPacketSorterHolder holder = new TranscoderPacketSorterHolder(sorterSender, 9,  packet.timecode, extraData);
					holder.addFragment(prefixData, 0, prefixData.length);						
					holder.addFragment(packet.buffer, 0, (int)packet.len);
					packetSorter.addVideoPacket(destinationName, holder);
				}
				else
				{
					synchronized(this.sessionDestination.getLock())
					{
						Publisher publisher = this.sessionDestination.getPublisher();
						if(publisher != null)
						{
							publisher.startVideoData((int)(prefixData.length + packet.len), packet.timecode, extraData);
							publisher.addVideoDataInc(prefixData, 0, prefixData.length);
							publisher.addVideoDataInc(packet.buffer, 0, (int)packet.len);
						}
					}
				}
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 10 - -53) + getContextStr() + Base64.split(11 * 15, ""), e);	    			
			}
			
			processed = true;
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(63 + 41, "") + getContextStr() + JSON.indexOf("", -33 - -35), e);	    			
		}
		
		return processed;
	}	
	
	/**
	 * Forwards a source packet unchanged; its data already holds a complete video tag body, so no
	 * header is added.
	 */
	public boolean sendPassThroughPacket(AMFPacket packet)
	{
		boolean processed = false;
		
		try
		{
			// Extra data is matched by the packet's absolute timecode plus the composition offset
			// read from its FLV header.
			Map<String,IAMFPacketExtraData> extraData = getFrameExtraData(packet.getAbsTimecode() + FLVUtils.getVideoTimecodeOffset(packet));
			
			TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
			if(packetSorter != null)
			{
				TranscoderPacketSorterHolder holder = new TranscoderPacketSorterHolder(sorterSender, 9,  packet.getAbsTimecode(), extraData);
				holder.addFragment(packet.getData(), 0, packet.getSize());
				packetSorter.addVideoPacket(destinationName, holder);
			}
			else
			{
				synchronized(this.sessionDestination.getLock())
				{
					Publisher publisher = this.sessionDestination.getPublisher();
					if(publisher != null)
					{
						// Direct publishing uses a single addVideoData call instead of the
						// start-and-add sequence, since the whole body is one buffer.
						publisher.addVideoData(packet.getData(), 0, packet.getSize(), packet.getAbsTimecode());
					}
				}
			}
			
			processed = true;
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 41 * 37) + getContextStr() + JSON.indexOf("", 49 * 17), e);	    			
		}
		
		return processed;
	}	

	/**
	 * Returning true makes run clear the pending config flag and send the H.263 frame at once.
	 */
	public boolean sendH263CodecConfig(TranscoderPacket packet)
	{
		// nothing to do
		return true;
	}
	
	/**
	 * Builds codec info for the VP8 output from the encoder's actual frame size and the
	 * skip-adjusted decoder frame rate, publishes it to the session and listeners, then sends a
	 * VP8 config packet. The packet's own payload is not read: only its timecodes are used.
	 */
	public boolean sendVP8CodecConfig(TranscoderPacket packet)
	{
		boolean processed = false;
		
		try
		{
			MediaCodecInfoVideo codecInfo = new MediaCodecInfoVideo();
			
			// The frame size holder is looked up again from the session; if setup registered no
			// size this throws, and the outer catch returns false so the config is retried on the
			// next packet.
			TranscoderVideoFrameSizeHolder frameSizeHolder = sessionVideo.getEncoderFrameSize(this.frameSize);
			
			codecInfo.setCodecId(8);
			codecInfo.setVideoWidth((int)frameSizeHolder.getActualWidth());
			codecInfo.setVideoHeight((int)frameSizeHolder.getActualHeight());
			codecInfo.setDisplayWidth((int)frameSizeHolder.getActualWidth());
			codecInfo.setDisplayHeight((int)frameSizeHolder.getActualHeight());
			
			// Frame rate is divided by skipFrameCount plus 1 in the same way as in setupEncoder; a
			// rate of zero or less is left unset.
			double frameRate = sessionVideo.getDecoderFrameRate();
			if (this.skipFrameCount > 0)
			{
				frameRate = frameRate / (this.skipFrameCount+1);
			}
			if (frameRate > 0.0)
				codecInfo.setFrameRate(frameRate);
			
			this.sessionVideoEncode.setCodecInfo(codecInfo);
			
			this.sessionDestination.updateEncodeCodecInfoVideo(packet.timecode, codecInfo);

			this.liveStreamTranscoder.notifySessionVideoEncodeCodecInfo(this.sessionVideoEncode, codecInfo);			
			
			logEncoderInfo();

			// The WebM track config is built with 5 bytes reserved at the front for the tag
			// header, which are filled in below.
			int offsetShift = 5;
			byte[] avcc = WebMUtils.videoCodecConfigToWebMTrack(codecInfo, 0, offsetShift);
			// VP8 codec id with key frame type in the high nibble
			avcc[0] = 24;
			// The next four bytes are zero: packet type 0 marks a sequence header, followed by a
			// zero composition offset.
			avcc[1] = 0;
			avcc[2] = 0;
			avcc[3] = 0;
			avcc[4] = 0;
			
			try
			{
				// The header lives inside the array, so the total length is the array length
				// alone.
				long totalPacketLen = avcc.length;
				Map<String,IAMFPacketExtraData> extraData = getFrameExtraData(packet.timecode + packet.timecodeOffset);

				TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
				if(packetSorter != null)
				{
					TranscoderPacketSorterHolder holder = new TranscoderPacketSorterHolder(sorterSender, 9,  packet.timecode, extraData);
					holder.addFragment(avcc, 0, avcc.length);						
					packetSorter.addVideoPacket(destinationName, holder);
				}
				else
				{
					synchronized(this.sessionDestination.getLock())
					{
						Publisher publisher = this.sessionDestination.getPublisher();
						if(publisher != null)
						{
							publisher.startVideoData((int)(totalPacketLen), packet.timecode, extraData);
							publisher.addVideoDataInc(avcc, 0, avcc.length);
						}
					}
				}
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(39 - 21, "") + getContextStr() + JSON.indexOf("", 113 + 85), e);	    			
			}
			
			processed = true;
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(17 * 53, "") + getContextStr() + JSON.indexOf("", 49 * 31), e);	    			
		}
		
		return processed;
	}	
	
	/**
	 * Derives the stream's codec config from an encoded H.264 frame: extracts the parameter sets,
	 * builds an AVCC record, decodes it back for profile, level, sizes and frame rate, then stores
	 * it and sends it as a sequence header. Returns false when any stage yields null, so run keeps
	 * the config pending and tries the next encoded packet.
	 */
	public boolean sendH264CodecConfig(TranscoderPacket packet)
	{
		boolean processed = false;
		
		try
		{
			if(packet.buffer == null || packet.len <= 0)
			{
				return processed;
			}

			RTPPacketCodecConfigInfo configInfo = H264Utils.extractCodecConfigFromFrame(packet.buffer, 0, (int)packet.len);
			if(configInfo != null)
			{
				byte[] avcc = H264Utils.codecConfigInfoToAVCC(configInfo);
				if(avcc != null)
				{
					H264CodecConfigInfo h264ConfigInfo = H264Utils.decodeAVCC(avcc, 0);
					if(h264ConfigInfo != null)
					{
						MediaCodecInfoVideo codecInfo = new MediaCodecInfoVideo();
						codecInfo.setCodecId(7);
						codecInfo.setVideoLevel(h264ConfigInfo.levelIDC);
						codecInfo.setVideoProfile(h264ConfigInfo.profileIDC);
						codecInfo.setVideoWidth(h264ConfigInfo.width);
						codecInfo.setVideoHeight(h264ConfigInfo.height);
						codecInfo.setDisplayWidth(h264ConfigInfo.displayWidth);
						codecInfo.setDisplayHeight(h264ConfigInfo.displayHeight);
						codecInfo.setFrameRate(h264ConfigInfo.frameRate);
						codecInfo.setCodecConfig(avcc);
						
						// The NAL length size of the new config replaces nalUnitLen, so the SEI
						// rewriting in sendH264Frame parses later frames with the right prefix
						// length.
						nalUnitLen = h264ConfigInfo.getNALUnitLen();
						
						this.sessionVideoEncode.setCodecInfo(codecInfo);
						
						// The codec info is stored against the packet's timecode on the
						// destination, stored on the encode state, and passed to listeners before
						// it is logged and sent.
						this.sessionDestination.updateEncodeCodecInfoVideo(packet.timecode, codecInfo);

						this.liveStreamTranscoder.notifySessionVideoEncodeCodecInfo(this.sessionVideoEncode, codecInfo);

						logEncoderInfo();

						long timecodeOffset = 0;
						byte[] prefixData = new byte[5];
						// Header byte 0 marks a key frame for this codec; byte 1 is 0 for a
						// sequence header, and the composition offset is always zero.
						prefixData[0] = (byte) (codec + (1<<4));
						prefixData[1] = 0;
						prefixData[2] = (byte)((timecodeOffset>>16)&0x0FF);
						prefixData[3] = (byte)((timecodeOffset>>8)&0x0FF);
						prefixData[4] = (byte)(timecodeOffset&0x0FF);
						
						try
						{
							// Total length for startVideoData covers both writes, 5 header bytes
							// plus the AVCC record.
							long totalPacketLen = prefixData.length + avcc.length;
							Map<String,IAMFPacketExtraData> extraData = getFrameExtraData(packet.timecode + packet.timecodeOffset);

							TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
							if(packetSorter != null)
							{
								TranscoderPacketSorterHolder holder = new TranscoderPacketSorterHolder(sorterSender, 9,  packet.timecode, extraData);
								holder.addFragment(prefixData, 0, prefixData.length);						
								holder.addFragment(avcc, 0, avcc.length);						
								packetSorter.addVideoPacket(destinationName, holder);
							}
							else
							{
								synchronized(this.sessionDestination.getLock())
								{
									Publisher publisher = this.sessionDestination.getPublisher();
									if(publisher != null)
									{
										publisher.startVideoData((int)(totalPacketLen), packet.timecode, extraData);
										publisher.addVideoDataInc(prefixData, 0, prefixData.length);
										publisher.addVideoDataInc(avcc, 0, avcc.length);
									}
								}
							}
						}
						catch(Exception e)
						{
							WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(-49 - 31, "") + getContextStr() + Base64.split(78 + 85, ""), e);	    			
						}
						
						processed = true;
					}
				}
			}
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", -51 - -43) + getContextStr() + JSON.indexOf("", 649 / 210), e);	    			
		}
		
		return processed;
	}
	
	/**
	 * Same flow as sendH264CodecConfig for H.265: extracts the parameter sets, builds and decodes
	 * an HVCC record, stores the codec info and sends it as a sequence header.
	 */
	public boolean sendH265CodecConfig(TranscoderPacket packet)
	{
		boolean processed = false;
		
		try
		{
			if(packet.buffer == null || packet.len <= 0)
			{
				return processed;
			}

			RTPPacketCodecConfigInfo configInfo = H265Utils.extractCodecConfigFromFrame(packet.buffer, 0, (int)packet.len);
			if(configInfo != null)
			{
				byte[] hvcc = H265Utils.codecConfigInfoToHVCC(configInfo);
				if(hvcc != null)
				{
					H265CodecConfigInfo h265ConfigInfo = H265Utils.decodeHVCC(hvcc, 0);
					if(h265ConfigInfo != null)
					{
						MediaCodecInfoVideo codecInfo = new MediaCodecInfoVideo();
						codecInfo.setCodecId(12);
						codecInfo.setVideoLevel(h265ConfigInfo.getLevel());
						codecInfo.setVideoProfile(h265ConfigInfo.getProfile());
						codecInfo.setVideoWidth(h265ConfigInfo.getFrameWidth());
						codecInfo.setVideoHeight(h265ConfigInfo.getFrameHeight());
						codecInfo.setDisplayWidth(h265ConfigInfo.getDisplayWidth());
						codecInfo.setDisplayHeight(h265ConfigInfo.getDisplayHeight());
						codecInfo.setFrameRate(h265ConfigInfo.getFrameRate());
						codecInfo.setCodecConfig(hvcc);
						
						// As with H.264, the NAL length size is taken from the decoded config.
						nalUnitLen = h265ConfigInfo.getNALUnitLen();
						
						this.sessionVideoEncode.setCodecInfo(codecInfo);
						
						this.sessionDestination.updateEncodeCodecInfoVideo(packet.timecode, codecInfo);

						this.liveStreamTranscoder.notifySessionVideoEncodeCodecInfo(this.sessionVideoEncode, codecInfo);

						logEncoderInfo();

						long timecodeOffset = 0;
						byte[] prefixData = new byte[5];
						prefixData[0] = (byte) (codec + (1<<4));
						prefixData[1] = 0;
						prefixData[2] = (byte)((timecodeOffset>>16)&0x0FF);
						prefixData[3] = (byte)((timecodeOffset>>8)&0x0FF);
						prefixData[4] = (byte)(timecodeOffset&0x0FF);
						
						try
						{
							long totalPacketLen = prefixData.length + hvcc.length;
							Map<String,IAMFPacketExtraData> extraData = getFrameExtraData(packet.timecode + packet.timecodeOffset);

							TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
							if(packetSorter != null)
							{
								TranscoderPacketSorterHolder holder = new TranscoderPacketSorterHolder(sorterSender, 9,  packet.timecode, extraData);
								holder.addFragment(prefixData, 0, prefixData.length);						
								holder.addFragment(hvcc, 0, hvcc.length);						
								packetSorter.addVideoPacket(destinationName, holder);
							}
							else
							{
								synchronized(this.sessionDestination.getLock())
								{
									Publisher publisher = this.sessionDestination.getPublisher();
									if(publisher != null)
									{
										publisher.startVideoData((int)(totalPacketLen), packet.timecode, extraData);
										publisher.addVideoDataInc(prefixData, 0, prefixData.length);
										publisher.addVideoDataInc(hvcc, 0, hvcc.length);
									}
								}
							}
						}
						catch(Exception e)
						{
							WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(63 * 9, "") + getContextStr() + Base64.split(20 - 49, ""), e);	    			
						}
						
						processed = true;
					}
				}
			}
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(13 - 53, "") + getContextStr() + JSON.indexOf("", 15 * 11), e);	    			
		}
		
		return processed;
	}	
	
	/**
	 * Sets the publish video codec id on the destination publisher's stream, under the destination
	 * lock; nothing happens while there is no publisher.
	 */
	public void setPublishCodec(int codec)
	{
		synchronized(this.sessionDestination.getLock())
		{
			Publisher publisher = this.sessionDestination.getPublisher();
			if(publisher != null)
			{
				publisher.getStream().setPublishVideoCodecId(codec);
			}
		}	
	}
	
	/**
	 * Drains the work queue one item at a time: the dequeue and skip decisions run under the lock,
	 * while encoding and sending run outside it. Each decoded frame is either skipped or encoded,
	 * its output packets are sent, and its slot is then given back to the scaler; pass-through
	 * packets are forwarded, and a metadata update is sent after every item.
	 */
	@Override
	public void run()
	{
		int processed = 0;
		while(true)
		{
			try
			{
				TranscoderEncodeFrameHolder frameHolder  = null;
				
				synchronized(lock)
				{
					// The run ends when the worker is inactive, the queue is empty, or the cycle
					// limit is passed; because the check is processed > maxCycleCount, up to
					// maxCycleCount plus one items are handled per run.
					if(!active || processed > maxCycleCount || pendingFrames.size() <= 0)
					{
						// isRunning is cleared before runIfNeeded is called, both under the lock,
						// and only then does the method return.
						isRunning = false;
						runIfNeeded();
						return;
					}
					
					frameHolder = pendingFrames.remove(0);
					processed++;
				}
				
				if(frameHolder.encoderNextFrame != null)
				{
					boolean doEncodeFrame = true;
					synchronized(lock)
					{	
						// Effective skip is the configured count plus the session's dynamic skip
						// count. The running counter is kept on the encode state, so the pattern
						// carries on from one run to the next.
						int effectiveSkipFrameCount = skipFrameCount + sessionVideoEncode.getSkipFrameCount();
						boolean keyFramesOnly = sessionVideoEncode.isKeyFramesOnly();
	
						int currentSkipFrameCount = sessionVideoEncode.getFramesSkipped();
						
						// In key-frame-only mode only frames with frameType 1 are encoded, and the
						// skip counter is reset.
						if(keyFramesOnly)
						{
							doEncodeFrame = frameHolder.encoderNextFrame.frameType == 1L;
							currentSkipFrameCount = 0;
						}						
						else if(effectiveSkipFrameCount > 0)
						{
							// With skip count 2 and the counter at 0, the frames go skip, skip,
							// encode, since the counter must reach 2 first; when following the
							// source, a source key frame is always encoded and resets the counter.
							if((keyFrameIntervalFollowSource && frameHolder.encoderNextFrame.frameType == 1L)
									|| currentSkipFrameCount >= effectiveSkipFrameCount)
							{
								currentSkipFrameCount = 0;
							}
							else
							{
								doEncodeFrame = false;
								currentSkipFrameCount++;
							}
						}
						else
						{
							currentSkipFrameCount = 0;
						}
						
						// A disabled destination never encodes, but the skip counter is still
						// updated and the frame slot is still returned to the scaler.
						if(disabled)
						{
							doEncodeFrame = false;
						}
						
						sessionVideoEncode.setFramesSkipped(currentSkipFrameCount);
					}
				
					if(doEncodeFrame)
					{
						try
						{
							List<TranscoderPacket> packets = new ArrayList<TranscoderPacket>(); 
	
							long keyFrameMode = 0;						
	
							// incFrameCount gives the sequence number of encoded frames; skipped
							// frames do not advance it.
							long frameNumber = incFrameCount();
							
							// Key frame mode 0 leaves key frames to the encoder; otherwise mode 1
							// forces a key frame and 2 does not. With interval 60, frames 0, 60,
							// 120 and so on get mode 1. An interval of 0 would make the modulo
							// throw, which the catch below logs, and no frame is encoded.
							if(!keyFrameIntervalFollowSource)
							{
								keyFrameMode = ((frameNumber% keyFrameInterval)==0) ? 1 : 2;
							}
							
							sessionVideoEncode.notifyOnBeforeEncodeFrame(destinationVideo, frameNumber);
							long res = 0;
							// The frame is encoded from its ring slot, the running counter modulo
							// the session's total frames, at this destination's frame size index.
							res = nativeSession.videoEncoderAddFrame(nativeObj, encoderHandle, frameHolder.encoderNextFrame.encoderNextFrame % sessionVideo.getEncoderTotalFrames(), encoderFrameIndex, keyFrameMode);
								
							doNativeLogging();
	
							if (res != 0)
							{
								if(this.logEncodeError)
									WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).warn(Base64.split(48 - 5, "") + destinationName + JSON.indexOf("", 83 - 3) + res);									

								this.logEncodeError = false;
							}	
							else
							{
								this.logEncodeError = true;
							}
			
							res = 0;
							// The encoder fills packets with however many encoded frames it has
							// ready, which can be none, so output can lag behind input.
							res = nativeSession.videoEncoderGetEncodedFrames(nativeObj, encoderHandle, packets);
							
							doNativeLogging();
													
							if (res != 0)
							{
								if(this.logGetEncodedError)
									WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).warn(Base64.split(523 / 135, "") + destinationName + JSON.indexOf("", 417 / 99) + res);
							
								this.logGetEncodedError = false;
							}				
							else
							{
								this.logGetEncodedError = true;
							}

							// Pending frame grabs are taken and cleared in one call. Each grab
							// copies the current frame from the encoder buffer at the requested
							// size; only grabs that returned bytes are handed to the host's
							// handler thread pool.
							if(destinationVideo.isFrameGrabAvailable())
							{
								List<TranscoderFrameGrabHolder> pendingFrameGrabList = destinationVideo.getAndClearPendingFrameGrabs();
								for(TranscoderFrameGrabHolder pendingFrameGrab : pendingFrameGrabList)
								{
									TranscoderNativeVideoFrame nativeVideoFrame = new TranscoderNativeVideoFrame();
									nativeVideoFrame.setWidth(pendingFrameGrab.width);
									nativeVideoFrame.setHeight(pendingFrameGrab.height);
									
									nativeSession.videoEncoderBufferGetVideoFrame(nativeObj, frameHolder.encoderNextFrame.encoderNextFrame % sessionVideo.getEncoderTotalFrames(), encoderFrameIndex, nativeVideoFrame);
									
									if(nativeVideoFrame.bytes != null)
									{										
										TranscoderFrameGrabRunner frameGrabRunner = new TranscoderFrameGrabRunner(pendingFrameGrab, nativeVideoFrame);
										liveStreamTranscoder.getAppInstance().getVHost().getHandlerThreadPool().execute(frameGrabRunner);
									}
								}
							}
							
							sessionVideoEncode.notifyOnAfterEncodeFrame(destinationVideo, frameNumber);
							
							for(TranscoderPacket packet : packets)
							{
								// The config-pending flag is shared per destination; while it is
								// set, each packet first tries to produce a config, and the packet
								// itself is sent only once the config has gone out.
								boolean sent = false;
								boolean sendConfig = sessionDestination.isSendPublisherCodecConfigVideo();
								
								if(sendConfig)
								{
									// The publish codec id is set before each config attempt so
									// the stream reports this destination's output codec.
									setPublishCodec(codec);
									
									switch(codec)
									{
										case 7:
											sent = sendH264CodecConfig(packet);
											break;
	
										case 12:
											sent = sendH265CodecConfig(packet);
											break;	
											
										case 8:
											sent = sendVP8CodecConfig(packet);
											break;	
											
										case 9: 
											sent = sendH263CodecConfig(packet);
											break;
											
										default:
											// unknown codec: no codec config to send
											sent = true;
											break;
									}
	
									// The flag is cleared only when a config was sent; on failure
									// it stays set and this packet is not sent as a frame, so
									// frames are dropped until a config succeeds.
									sendConfig = !sent;
									sessionDestination.setSendPublisherCodecConfigVideo(sendConfig);
								}
								
								// This also runs right after a successful config, so the packet
								// that produced the config is sent as a frame too. Codecs outside
								// the switch are never sent.
								if(!sendConfig)							
								{
									switch(codec)
									{
										case 7:
											sent = sendH264Frame(frameHolder, packet);
											break;			
	
										case 12:
											sent = sendH265Frame(frameHolder, packet);
											break;		
											
										case 8:
											sent = sendVP8Frame(packet);
											break;	
											
										case 9: 
											sent = sendH263Frame(packet);
											break;
											
										default:
											break;
									}
								}
							}
						}
						catch(Exception e)
						{
							// An encode or send failure is only logged; the scaler is still told
							// the frame is done below.
							WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).error(Base64.split(407 / 67, "") + destinationName + Base64.split(65 - 23, ""), e);	    			
						}
					}
	
					// Runs for every decoded frame, encoded or skipped, so the ring slot is always
					// released.
					videoScaler.markEncoderFrameDone(frameHolder.encoderNextFrame.encoderNextFrame);
				}
				
				if(frameHolder.packet != null)
				{
					sendPassThroughPacket(frameHolder.packet);
				}
				
				// Runs after every dequeued item, whether it was a frame, a pass-through packet or
				// a skipped frame.
				this.sessionDestination.sendOnMetadataUpdate();
			}
			catch(Exception e)
			{
				// Any failure is logged and the loop continues with the next item, so one bad item
				// does not stop the worker.
				WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).error(JSON.indexOf("", 5 * 49), e);	    			
			}
		}
	}
}
