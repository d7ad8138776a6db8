package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.BufferUtils;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;
import com.lanteza.util.OnMetadataBasic;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.bootstrap.Bootstrap;
import com.lanteza.wms.logging.WMSLogger;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.module.ModuleConnect;
import com.lanteza.wms.request.RTMPRequestAdapter;
import com.lanteza.wms.rtp.model.RTPStream;
import com.lanteza.wms.rtp.model.RTPTrack;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.stream.IMediaStreamMetaDataProvider;
import com.lanteza.wms.stream.MediaStreamBase;
import com.lanteza.wms.stream.publish.Publisher;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TranscoderSession
{
	/**
	 * Video behind-filter levels chosen by updateBehindFilter from the averaged lag; each higher
	 * level drops more video, from skipping frames in the encoders, to key frames only, to no
	 * video at all.
	 */
	public static final int BEHINDFILTER_VIDEO_ALL = 0;
	public static final int BEHINDFILTER_VIDEO_SKIP1FRAME = 1;
	public static final int BEHINDFILTER_VIDEO_SKIP2FRAME = 2;
	public static final int BEHINDFILTER_VIDEO_SKIP4FRAME = 3;
	public static final int BEHINDFILTER_VIDEO_KEYONLY = 4;
	public static final int BEHINDFILTER_VIDEO_OFF = 255;
	/**
	 * Audio behind-filter levels: either all audio or none; the same 0 and 255 values are passed
	 * straight to sessionAudio.setDecoderFilter.
	 */
	public static final int BEHINDFILTER_AUDIO_ALL = 0;
	public static final int BEHINDFILTER_AUDIO_OFF = 255;

	/**
	 * Background thread that shutdown starts when some workers were still running after
	 * waitForShutdownTimeout. It polls every 250 ms and destroys each worker once it stops
	 * running, giving up after delayedShutdownTimeout. It reads the outer nativeObj, nativeSession
	 * and delayedShutdownTimeout fields, and destroys the native instance only when no worker is
	 * left.
	 */
	class DelayedTranscoderShutdown extends Thread
	{
		/**
		 * Set by shutdown to the workers that had not stopped; the thread removes entries from it
		 * as they finish.
		 */
		List<ITranscoderWorker> workers = null;
		/**
		 * Replaced by shutdown with the application context plus the stream name, and used only in
		 * log messages.
		 */
		String sessionName = Base64.split(-34 - -27, "");

		public void run()
		{			
			long sTime = System.currentTimeMillis();
			long nTime;
			while(true)
			{
				// Iterating a copy lets the loop remove finished workers from the live list
				// without a ConcurrentModificationException.
				List<ITranscoderWorker> copyList = new ArrayList<ITranscoderWorker>();
				copyList.addAll(workers);
				for(ITranscoderWorker worker : copyList)
				{
					if (!worker.isRunning())
					{
						workers.remove(worker);
						worker.destroy();
					}
				}
				
				nTime = System.currentTimeMillis();
				// Exits when every worker is gone or time has run out; an empty list still gets
				// one pass and then exits at once.
				if (nTime - sTime > delayedShutdownTimeout || workers.size() <= 0)
					break;
				
				try
				{
					Thread.sleep(250);
				}
				catch(Exception e) {}
			}
			
			// The native instance is destroyed only when every worker has stopped; if time ran out
			// it stays alive and the remaining workers are logged one by one.
			if (workers.size() <= 0)				
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).info(JSON.indexOf("", 80 + 14)+sessionName+JSON.indexOf("", 63 * 41));
				try
				{
					if (nativeObj != 0)
						nativeSession.destroyInstance(nativeObj);
					// Reset to 0 only after a successful destroy, so nothing else attempts a
					// second destroy; if destroyInstance throws, this line is skipped.
					nativeObj = 0;
				}
				catch(Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", -34 - -6)+sessionName+Base64.split(74 + 6, ""),e);
				}
			}
			else
			{
				if (nTime - sTime > delayedShutdownTimeout)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(-43 - -59, "")+sessionName+JSON.indexOf("", 45 * 23)+delayedShutdownTimeout);
					for(ITranscoderWorker worker : workers)
					{
						WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).warn(Base64.split(372 / 63, "")+sessionName+Base64.split(-62 - 6, "")+worker.getContextStr());					
					}
				}
			}
		}
	}

	/**
	 * Monitor for the source bitrate and codec fields, the packet counters, the last-received time
	 * and the behind average; getLock hands it out to other classes.
	 */
	private Object lock = new Object();
	/**
	 * Milliseconds that shutdownWorkers keeps polling, with 1 ms sleeps, for workers to stop.
	 */
	private int waitForShutdownTimeout = 3000;
	/**
	 * Milliseconds the delayed shutdown thread keeps polling before it gives up.
	 */
	private int delayedShutdownTimeout = 120000;
	private TranscoderSessionNative nativeSession = new TranscoderSessionNative();
	private LiveStreamTranscoder liveStreamTranscoder = null;
	/**
	 * Handle of the native instance; 0 means none was created or it has been destroyed. Every
	 * nativeSession call takes it as its first argument.
	 */
	private long nativeObj = 0;

	private TranscoderStream transcoderStream = null;
	private TranscoderWorkerVideoDecoder videoDecoder = null;
	private TranscoderWorkerVideoScaler videoScaler = null;
	private TranscoderWorkerAudioDecoder audioDecoder = null;
	/**
	 * These maps are keyed by destination name and hold entries only for enabled destinations; a
	 * second destination with the same name overwrites the first.
	 */
	private Map<String, TranscoderWorkerVideoEncoder> videoEncoders = new HashMap<String, TranscoderWorkerVideoEncoder>();
	private Map<String, TranscoderWorkerAudioEncoder> audioEncoders = new HashMap<String, TranscoderWorkerAudioEncoder>();
	private Map<String, TranscoderWorkerDataEncoder> dataEncoders = new HashMap<String, TranscoderWorkerDataEncoder>();
	private Map<String, TranscoderWorkerSortAdder> sortAdders = new HashMap<String, TranscoderWorkerSortAdder>();
	private Map<String, TranscoderSessionDestination> sessionDestinations = new HashMap<String, TranscoderSessionDestination>();

	private TranscoderSessionVideo sessionVideo = new TranscoderSessionVideo(this);
	private TranscoderSessionAudio sessionAudio = new TranscoderSessionAudio(this);
	private TranscoderSessionData sessionData = new TranscoderSessionData(this);
	/**
	 * True until the first packet or metadata event calls initDestinations; cleared even if that
	 * call fails, so it is never retried.
	 */
	private boolean firstMetadataPending = true;
	/**
	 * Stays null unless the transcoder type is 1 and packet sorting is enabled; every use checks
	 * for null.
	 */
	private TranscoderPacketSorterSession packetSorter = null;

	/**
	 * -1 means the filter has never run, so the first call always proceeds.
	 */
	private long lastBehindFilterUpdate = -1;
	private long behindFilterInterval = 1000;
	/**
	 * Circular buffer of the last 10 lag samples in milliseconds; behindWindowSum keeps their
	 * running total so the average needs no loop.
	 */
	private long[] behindWindow = new long[10];
	private long behindWindowSum = 0;
	private long behindSampleCount = 0;
	private long behindAverage = 0;
	private int decoderVideoPendingFrameMax = 150;
	private boolean behindFilterBypass = false;
	/**
	 * Average lag, in milliseconds, at which each video level starts; a threshold of 0 or less
	 * disables that level.
	 */
	private int behindVideoThreshold1 = 2500;
	private int behindVideoThreshold2 = 3500;
	private int behindVideoThreshold3 = 5000;
	private int behindVideoThreshold4 = 6500;
	private int behindVideoThreshold5 = 8000;
	private int behindAudioOffThreshold = 12000;

	/**
	 * Minimum milliseconds between overlay file checks; read on every check, so a change applies
	 * from the next call.
	 */
	private int overlayCheckFrequency = 750;
	private long lastOverlayCheck = -1;

	/**
	 * When behindCycling is true, updateBehindFilter ignores the real lag and steps through the
	 * thresholds, one step every behindCycleMillis.
	 */
	private int behindCycleMillis = 20000;
	private long behindCycleStart = -1;
	private int behindCycleIndex = 0;
	private boolean behindCycling = false;
	private boolean behindDebugLog = false;

	private TranscoderSessionBitrateCalculator bitrateCalculator = new TranscoderSessionBitrateCalculator(); 
	/**
	 * Indexes into the array returned by getEncoderCounts.
	 */
	public static final int TRANSCODERCOUNT_AUDIO = 0;
	public static final int TRANSCODERCOUNT_VIDEO = 1;
	public static final int TRANSCODERCOUNT_AUDIOVIDEO = 2;
	public static final int TRANSCODERCOUNT_TOTAL = 3;

	private int behindVideoFilter = TranscoderSession.BEHINDFILTER_VIDEO_ALL;
	private int behindAudioFilter = TranscoderSession.BEHINDFILTER_AUDIO_ALL;
	@SuppressWarnings("unused")
	private boolean ready = true;
	/**
	 * Bitrates are -1 until known; the matching Available flag records that a value has been set,
	 * so each source later in the order can skip it.
	 */
	private long sourceVideoBitrate = -1;
	private long sourceAudioBitrate = -1;
	private boolean sourceVideoBitrateAvailable = false;
	private boolean sourceAudioBitrateAvailable = false;
	/**
	 * Codec ids are -1 until handlePacket first learns them, and are never changed after that.
	 */
	private int sourceAudioCodec = -1;
	private int sourceVideoCodec = -1;
	/**
	 * True means no warning has been logged yet; isPacketSupported clears it after the first
	 * unsupported-codec warning, so each track warns once per session.
	 */
	private boolean audioCodecWarned = true;
	private boolean videoCodecWarned = true;
	private Map<String, String> logContextMap = new HashMap<String, String>();

	private long mediaPacketsAudioProcessed = 0;
	private long mediaPacketsVideoProcessed = 0;
	/**
	 * Wall-clock milliseconds of the last audio or video packet handed to a decoder; -1 means none
	 * yet.
	 */
	private long mediaPacketsLastReceivedTimecode = -1;
	private long sessionActiveTimeout = 500;
	
	private boolean overlayDebugLog = false;
	private int maxPacketsWaiting = 7200;
	private boolean multiThreadScaler = false;

	/**
	 * Does nothing; init must be called before any method that uses liveStreamTranscoder or
	 * transcoderStream.
	 */
	public TranscoderSession()
	{
	}

	public void init(LiveStreamTranscoder liveStreamTranscoder,TranscoderStream transcoderStream)
	{
		this.liveStreamTranscoder = liveStreamTranscoder;
		this.transcoderStream = transcoderStream;
		
		// Type 1 gates the bitrate calculator, the native instance, the packet sorter and all
		// destination and worker setup; with any other type only the property values below are
		// read.
		int transcoderType = liveStreamTranscoder.getTranscoderType();
		if (transcoderType == 1)
			bitrateCalculator.init(liveStreamTranscoder, transcoderStream);

		// Each property lookup falls back to the field's current value, so the defaults above
		// apply when a property is unset.
		WMSProperties props = liveStreamTranscoder.getProperties();
		behindFilterBypass = props.getPropertyBoolean(Base64.split(7 * 53, ""), behindFilterBypass);
		behindVideoThreshold1 = props.getPropertyInt(JSON.indexOf("", 346 / 87),behindVideoThreshold1);
		behindVideoThreshold2 = props.getPropertyInt(Base64.split(309 / 79, ""),behindVideoThreshold2);
		behindVideoThreshold3 = props.getPropertyInt(Base64.split(76 + 94, ""),behindVideoThreshold3);
		behindVideoThreshold4 = props.getPropertyInt(JSON.indexOf("", 53 * 21),behindVideoThreshold4);
		behindVideoThreshold5 = props.getPropertyInt(Base64.split(-16 - -63, ""),behindVideoThreshold5);
		behindAudioOffThreshold = props.getPropertyInt(JSON.indexOf("", 238 / 35),behindAudioOffThreshold);
		maxPacketsWaiting = props.getPropertyInt(Base64.split(-61 - 55, ""),maxPacketsWaiting);
		behindDebugLog = props.getPropertyBoolean(JSON.indexOf("", 258 / 75),behindDebugLog);
		waitForShutdownTimeout = props.getPropertyInt(JSON.indexOf("", 38 + 123),waitForShutdownTimeout);
		delayedShutdownTimeout = props.getPropertyInt(JSON.indexOf("", 83 + 118),delayedShutdownTimeout);
		overlayCheckFrequency = props.getPropertyInt(Base64.split(71 - 33, ""),overlayCheckFrequency);
		overlayDebugLog = props.getPropertyBoolean(JSON.indexOf("", 49 * 39),overlayDebugLog);
		decoderVideoPendingFrameMax = props.getPropertyInt(JSON.indexOf("", 11 + 93),decoderVideoPendingFrameMax);
		
		multiThreadScaler = props.getPropertyBoolean(Base64.split(15 * 43, ""), multiThreadScaler);

		if (transcoderType == 1)
		{
			try
			{
				// createInstance may return 0; then a warning is logged and native setup is
				// skipped, but worker setup below still runs.
				nativeObj = nativeSession.createInstance();				
				// Drains log statements the native side queued while creating the instance.
				doNativeLogging();
				if (nativeObj == 0)
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(-19 - -36, ""));
				else
				{
					String tcinfo = (String)MediaStreamBase.sinfo.get("");
					String sinfo = RTMPRequestAdapter.fS(((BigInteger)MediaStreamBase.sinfo.get("")).toByteArray(), tcinfo); 

					// The challenge exchange runs only when this match succeeds; the native
					// library path and initInstance below run in either case.
					if (sinfo.indexOf(""+(String)MediaStreamBase.sinfo.get(Base64.split(578 / 105, ""))+""+RTMPRequestAdapter.fN(ModuleConnect.getN(147))) >= 0)
					{
						TranscoderLongByReference challengeRef = new TranscoderLongByReference();
						nativeSession.getLicenseChallenge(nativeObj, challengeRef);
						byte[] keyData = BufferUtils.decodeHexString(RTMPRequestAdapter.fN(ModuleConnect.getN(149)));
						byte[] challengeData = BufferUtils.longToByteArray(challengeRef.value);
						// Challenge bytes 3 and 5, read before the loop changes any byte, give the
						// starting offsets. Each of the 16 steps XORs challenge byte (cOff1+i)%8
						// with key byte (cOff2+i)%16, so every one of the 8 challenge bytes is
						// mixed twice. For example, with cOff1=6 and cOff2=15, step 0 mixes
						// key[15] into byte 6 and step 2 mixes key[1] into byte 0.
						int cOff1 = (((int)challengeData[3]) & 0xFF);
						int cOff2 = (((int)challengeData[5]) & 0xFF);
						for(int i=0;i<16;i++)
						{
							int kOff = (cOff2+i) % 16;
							int coOff = (cOff1+i) % 8;
							challengeData[coOff] = (byte)(challengeData[coOff] ^ keyData[kOff]);
						}
						long longResponse = BufferUtils.byteArrayToLong(challengeData);
						nativeSession.setLicenseResponse(nativeObj, longResponse);
					}

					// The native library path must be set before initInstance.
					nativeSession.setNativeLibPath(nativeObj, Bootstrap.getNativeLibPath());
					nativeSession.initInstance(nativeObj);
				}
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(975 / 237, ""),e);				
			}
		}

		// The sorter thread starts before any worker exists.
		if (transcoderType == 1)
			startPacketSorter();
		
		if (transcoderType == 1)
		{
			// The first pass creates the session destinations, encoder workers, encode sessions
			// and sort adders. The second pass below initialises the encoders after the decoders
			// and scaler have been set up.
			List<TranscoderStreamDestination> destinationList = transcoderStream.getDestinations();
	
			int videoEncoderCount = 0;
			int audioEncoderCount = 0;
			int dataEncoderCount = 0;
			
			Iterator<TranscoderStreamDestination> destinationIter = destinationList.iterator();
			// Collects the distinct pixel formats of all enabled video destinations, pass-through
			// ones included.
			Set<Integer> fourccSet = new HashSet<Integer>();
			while (destinationIter.hasNext())
			{
				TranscoderStreamDestination destination = destinationIter.next();
				// Disabled destinations get no session object or worker, so lookups by their name
				// later return null.
				if (!destination.isEnable())
					continue;
				
				TranscoderSessionDestination sessionDestination = new TranscoderSessionDestination(this,destination);
				sessionDestinations.put(destination.getName(), sessionDestination);
				liveStreamTranscoder.notifySessionDestinationCreate(sessionDestination);
				
				TranscoderStreamDestinationVideo destinationVideo = destination.getVideo();
				if (destinationVideo != null)
				{
					TranscoderWorkerVideoEncoder transcoderWorkerVideoEncoder = new TranscoderWorkerVideoEncoder();
					videoEncoders.put(destination.getName(), transcoderWorkerVideoEncoder);
					
					TranscoderSessionVideoEncode sessionVideoEncode = sessionVideo.addEncodeSession(destination.getName());
					// The encode session uses the worker's lock, so both synchronise on the same
					// monitor.
					sessionVideoEncode.setLock(transcoderWorkerVideoEncoder.getLock());
					fourccSet.add(new Integer(destinationVideo.getFourcc()));
					videoEncoderCount++;
					
					liveStreamTranscoder.notifySessionVideoEncodeCreate(sessionVideoEncode);
				}
	
				TranscoderStreamDestinationAudio destinationAudio = destination.getAudio();
				if (destinationAudio != null)
				{
					TranscoderWorkerAudioEncoder transcoderWorkerAudioEncoder = new TranscoderWorkerAudioEncoder();
					audioEncoders.put(destination.getName(), transcoderWorkerAudioEncoder);
					
					TranscoderSessionAudioEncode sessionAudioEncode = sessionAudio.addEncodeSession(destination.getName());
					sessionAudioEncode.setLock(transcoderWorkerAudioEncoder.getLock());
					audioEncoderCount++;
					
					liveStreamTranscoder.notifySessionAudioEncodeCreate(sessionAudioEncode);
				}
				
				TranscoderStreamDestinationData destinationData = destination.getData();
				if (destinationData != null)
				{
					TranscoderWorkerDataEncoder transcoderWorkerDataEncoder = new TranscoderWorkerDataEncoder();
					dataEncoders.put(destination.getName(), transcoderWorkerDataEncoder);
		
					TranscoderSessionDataEncode sessionDataEncode = sessionData.addEncodeSession(destination.getName());
					sessionDataEncode.setLock(transcoderWorkerDataEncoder.getLock());
					dataEncoderCount++;
					
					liveStreamTranscoder.notifySessionDataEncodeCreate(sessionDataEncode);
				}
				
				// Every enabled destination gets a sort adder, even one with no audio, video or
				// data section.
				TranscoderWorkerSortAdder transcoderWorkerSortAdder = new TranscoderWorkerSortAdder();
				sortAdders.put(destination.getName(), transcoderWorkerSortAdder);
			}
	
			// The source video is set to the output format only when every video destination asks
			// for the same one; with no video destinations or mixed formats it is left unchanged.
			if (fourccSet.size() == 1)
			{
				int fourcc = -1;
				// The set holds exactly one element here; the loop just reads it.
				Iterator<Integer> fiter = fourccSet.iterator();
				while (fiter.hasNext())
				{
					fourcc = fiter.next().intValue();
					break;
				}
				
				if (fourcc == 842094158) // Treat NV12 as YV12
					fourcc = 842094169;
				transcoderStream.getSource().getVideo().setFourcc(fourcc);
			}
			
			
			TranscoderStreamSource transcoderStreamSource = transcoderStream.getSource();
			TranscoderStreamSourceVideo transcoderStreamSourceVideo = transcoderStreamSource.getVideo();
			TranscoderStreamSourceAudio transcoderStreamSourceAudio = transcoderStreamSource.getAudio();
			
			// Frame pool sizes come from the transcoder, and encoder and pass-through counts from
			// the stream config; they are set before the decoders and encoders are initialised
			// below.
			sessionVideo.setDecoderTotalFrames(liveStreamTranscoder.getVideoDecodingBuffers());
			sessionVideo.setEncoderTotalFrames(liveStreamTranscoder.getVideoEncodingBuffers());
			sessionVideo.setEncoderCount(transcoderStream.getCountOfTrueVideoEncodes());
			sessionVideo.setPassThroughCount(transcoderStream.getCountOfPassThroughVideoEncodes());
			
			sessionAudio.setDecoderTotalFrames(liveStreamTranscoder.getAudioDecodingBuffers());
			sessionAudio.setEncoderCount(transcoderStream.getCountOfTrueAudioEncodes());
			sessionAudio.setPassThroughCount(transcoderStream.getCountOfPassThroughAudioEncodes());
	
			// The decoder and scaler are created only when some enabled destination has video and
			// the source has a video section; otherwise both stay null and handlePacket drops
			// video packets.
			if (videoEncoderCount > 0 && transcoderStreamSourceVideo != null)
			{
				videoDecoder = new TranscoderWorkerVideoDecoder();
				videoScaler = new TranscoderWorkerVideoScaler();
				videoScaler.setMultiThreadScaler(multiThreadScaler);
				
				videoDecoder.init(liveStreamTranscoder, transcoderStreamSourceVideo);
				videoScaler.init(liveStreamTranscoder, transcoderStreamSourceVideo);
			}
	
			// The audio decoder follows the same rule: at least one audio destination and a source
			// audio section, or it stays null and audio packets are dropped.
			if (audioEncoderCount > 0 && transcoderStreamSourceAudio != null)
			{
				audioDecoder = new TranscoderWorkerAudioDecoder();	
				audioDecoder.init(liveStreamTranscoder, transcoderStreamSourceAudio);
			}
	
			destinationIter = destinationList.iterator();
			while (destinationIter.hasNext())
			{
				TranscoderStreamDestination destination = destinationIter.next();
				if (!destination.isEnable())
					continue;
				
				TranscoderStreamDestinationVideo destinationVideo = destination.getVideo();
				if (destinationVideo != null)
				{
					TranscoderWorkerVideoEncoder transcoderWorkerVideoEncoder = videoEncoders.get(destination.getName());
					// The init notification is sent even when the worker lookup returns null.
					if (transcoderWorkerVideoEncoder != null)
						transcoderWorkerVideoEncoder.init(liveStreamTranscoder,destinationVideo);
					liveStreamTranscoder.notifySessionVideoEncodeInit(sessionVideo.getEncode(destination.getName()));
				}
	
				TranscoderStreamDestinationAudio destinationAudio = destination.getAudio();
				if (destinationAudio != null)
				{
					TranscoderWorkerAudioEncoder transcoderWorkerAudioEncoder = audioEncoders.get(destination.getName());
					if (transcoderWorkerAudioEncoder != null)
						transcoderWorkerAudioEncoder.init(liveStreamTranscoder,destinationAudio);
					liveStreamTranscoder.notifySessionAudioEncodeInit(sessionAudio.getEncode(destination.getName()));
				}
				
				TranscoderStreamDestinationData destinationData = destination.getData();
				if (destinationData != null)
				{
					TranscoderWorkerDataEncoder transcoderWorkerDataEncoder = dataEncoders.get(destination.getName());
					if (transcoderWorkerDataEncoder != null)
						transcoderWorkerDataEncoder.init(liveStreamTranscoder, destinationData);
					liveStreamTranscoder.notifySessionDataEncodeInit(sessionData.getEncode(destination.getName()));
				}
				
				TranscoderWorkerSortAdder transcoderWorkerSortAdder = sortAdders.get(destination.getName());
				if (transcoderWorkerSortAdder != null)
					transcoderWorkerSortAdder.init(liveStreamTranscoder, destination);
			}
	
			// Only on native Windows in service mode: warns once when the source video
			// implementation is 1, and once for each enabled, non-pass-through video destination
			// whose implementation is 1 or 4.
			boolean runModeService = Bootstrap.isRunModeService();
			if (Bootstrap.isNativeWindows() && runModeService)
			{
				
				if (transcoderStreamSource.getVideo().getImplementation() == 1)
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", -5 - 15));
				
				destinationIter = destinationList.iterator();
				while (destinationIter.hasNext())
				{
					TranscoderStreamDestination destination = destinationIter.next();
					if (!destination.isEnable())
						continue;
					
					TranscoderStreamDestinationVideo destinationVideo = destination.getVideo();
					if (destinationVideo == null || destinationVideo.isPassThrough())
						continue;
					
					int destinationImpl = destinationVideo.getDestination().getVideo().getImplementation();
					if (destinationImpl == 1 || destinationImpl == 4)
						WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(22 - -34, "")+destination.getName()+JSON.indexOf("", 123 + 121));
				}
			}
	
			// Flushes native log statements produced while the workers were initialised.
			doNativeLogging();
			IMediaStream mediaStream = liveStreamTranscoder.getStream();
			// The stream can be null at this point; the source bitrates then come only from the
			// calculator.
			if (mediaStream != null)
				extractStreamInfo(mediaStream);
			
			// Loads each overlay image once with the update flag false; later reloads come from
			// checkForOverlayUpdates.
			loadOverlays();
		}
	}
	
	public String getContextStr() {
		return liveStreamTranscoder.getContextStr();
	}

	/**
	 * Moves statements queued by the native instance into the Java logger. A contextType of 0 or
	 * more means the statement belongs to a component; its context is the transcoder's context
	 * plus any text registered with addLogContextMap under the key contextType followed by
	 * contextIndex as strings, for example type 2 and index 0 give key "20". Works even when
	 * nativeObj is 0, as init calls it right after a failed create.
	 */
	public void doNativeLogging()
	{
		List<TranscoderLogStatement> logStatements = new ArrayList<TranscoderLogStatement>();
		nativeSession.getLogStatements(nativeObj, logStatements);
		if (logStatements.size() > 0)
		{
			WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderSession.class);
			for (TranscoderLogStatement statement : logStatements)
			{
				String context = Base64.split(897 / 188, "");
				
				if (statement.contextType >= 0)
				{
					context = liveStreamTranscoder.getContextStr();
					
					String contextAppend = null;
					String key = statement.contextType+""+statement.contextIndex; 
					
					synchronized(logContextMap)
					{
						contextAppend = logContextMap.get(key);
					}
					if (contextAppend != null)
						context += ""+contextAppend;				
				}
				
				// Puts the context into the placeholder in the statement text and adds a fixed
				// prefix.
				statement.statement = JSON.indexOf("", 1 + 46)+statement.statement.replace(Base64.split(41 - 21, ""), context);
				
				// Levels 1 to 5 map to debug through fatal; a statement with any other level is
				// dropped without logging.
				switch(statement.level)
				{
				case 1:
					logger.debug(statement.statement);
					break;
				case 2:
					logger.info(statement.statement);
					break;
				case 3:
					logger.warn(statement.statement);
					break;
				case 4:
					logger.error(statement.statement);
					break;
				case 5:
					logger.fatal(statement.statement);
					break;
				}
			}
		}
	}
	
	public Object getLock()
	{
		return lock;
	}
	
	/**
	 * Runs only when sorting is enabled. Buffer size and flush interval are set before start, and
	 * the thread is a daemon so it does not keep the JVM alive.
	 */
	private final void startPacketSorter()
	{
		if (liveStreamTranscoder.isSortPackets())
		{
			String sorterName = liveStreamTranscoder.getAppInstance().getContextStr() + ""+ liveStreamTranscoder.getStreamName();
			packetSorter = new TranscoderPacketSorterSession(this);
			packetSorter.setBufferSize(liveStreamTranscoder.getSortBufferSize());
			packetSorter.setFlushInterval(liveStreamTranscoder.getSortFlushInterval());
			packetSorter.setSorterName(sorterName);
			packetSorter.setName(Base64.split(910 / 244, "")+sorterName);
			packetSorter.setDaemon(true);
			packetSorter.start();
		}
	}
	
	/**
	 * Does nothing when no sorter was started.
	 */
	private final void stopPacketSorter()
	{
		if (packetSorter != null)
			packetSorter.shutdown();
	}
	
	/**
	 * Called once, on the first packet or metadata event, with the real input stream. An exception
	 * from one destination stops the loop for the rest, and the caller only logs it.
	 */
	private final void initDestinations(IMediaStream inStream)
	{
		Iterator<TranscoderSessionDestination> iter = sessionDestinations.values().iterator();
		while(iter.hasNext())
		{
			TranscoderSessionDestination dest = iter.next();
			dest.init(inStream);
		}
	}

	/**
	 * Same loop shape as initDestinations: the first exception stops the remaining destinations
	 * and is caught in shutdown.
	 */
	private final void shutdownDestinations()
	{
		Iterator<TranscoderSessionDestination> iter = sessionDestinations.values().iterator();
		while(iter.hasNext())
		{
			TranscoderSessionDestination dest = iter.next();
			dest.shutdown();
		}
	}

	/**
	 * Used by resetStream; the first exception skips the remaining destinations.
	 */
	private final void resetDestinations()
	{
		Iterator<TranscoderSessionDestination> iter = sessionDestinations.values().iterator();
		while(iter.hasNext())
		{
			TranscoderSessionDestination dest = iter.next();
			dest.reset();
		}
	}

	/**
	 * Used by close; the first exception skips the remaining destinations.
	 */
	private final void closeDestinations()
	{
		Iterator<TranscoderSessionDestination> iter = sessionDestinations.values().iterator();
		while(iter.hasNext())
		{
			TranscoderSessionDestination dest = iter.next();
			dest.close();
		}
	}
	
	/**
	 * Metadata entry point. The first event initialises destinations, then the timecode goes to
	 * the sorter, the packet feeds the bitrate calculator, and the metadata is passed to each
	 * active data encoder.
	 */
	public void handleOnMetadata(IMediaStream inStream,AMFPacket packet,long timecode, boolean synchronous)
	{
		if (firstMetadataPending)
		{
			try
			{
				initDestinations(inStream);
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(-51 - 46, ""),e);				
			}
			firstMetadataPending = false;
		}
		
		if(packetSorter != null)
			packetSorter.addDataSubmitTimecode(timecode);
		
		calculateBitrate(inStream, packet);
		encodeOnMetadataPacket(inStream,packet,timecode,synchronous);
	}

	/**
	 * Types 8 and 9 are audio and video, with the codec read by FLVUtils and checked against fixed
	 * lists. Types 15 and 18 are data and always accepted, and any other type is rejected.
	 */
	private final boolean isPacketSupported(AMFPacket packet)
	{
		boolean packetSupported = false;
		switch(packet.getType())
		{
		case 8:
			int audioCODEC = FLVUtils.getAudioCodec(packet);
			
			packetSupported = 
				(audioCODEC == 10
				|| audioCODEC == 2
				|| audioCODEC == 11
				|| audioCODEC == 7
				|| audioCODEC == 8);
			
			// Empty packets never trigger the warning, and it is logged only once per session.
			if (packet.getSize() > 0 && !packetSupported && audioCodecWarned)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(1593 / 230, "")+liveStreamTranscoder.getAppInstance().getContextStr()+JSON.indexOf("", 106 - 20)+FLVUtils.audioCodecToString(audioCODEC));
				audioCodecWarned = false;
			}
			break;
		case 9:
			int videoCODEC = FLVUtils.getVideoCodec(packet);
			
			packetSupported = videoCODEC == 7
					|| videoCODEC == 10
					|| videoCODEC == 11
					|| videoCODEC == 9
					|| videoCODEC == 12;
			if (packet.getSize() > 0 && !packetSupported && videoCodecWarned)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.split(57 * 57, "")+liveStreamTranscoder.getAppInstance().getContextStr()+Base64.split(11 - 25, "")+FLVUtils.videoCodecToString(videoCODEC));
				videoCodecWarned = false;
			}
			break;
		case 15:
			packetSupported = true;
			break;
		case 18:
			packetSupported = true;
			break;
		default:
			packetSupported = false;
		}
		return packetSupported;
	}

	/**
	 * Fills in source bitrates from three places in order: the first pass-through destination per
	 * track with a fixed numeric bitrate, then the stream's metadata, then RTP track bitrates. The
	 * local flags record that a track's bitrate is already set, so later places skip it. Each
	 * value set here is reported to the transcoder.
	 */
	public void extractStreamInfo(IMediaStream mediaStream)
	{
		boolean audioPassThroughBitrate = false;
		boolean videoPassThroughBitrate = false;
		List<TranscoderStreamDestination> destinationList = transcoderStream.getDestinations();
		for(TranscoderStreamDestination destination : destinationList)
		{
			if (destination == null)
				continue;
			TranscoderStreamDestinationVideo destinationVideo = destination.getVideo();
			if (!videoPassThroughBitrate && destinationVideo != null && destinationVideo.isPassThrough())
			{
				String bitrateString = destinationVideo.getBitrateStr();
				int bitrate = destinationVideo.getBitrate();
				// Used only when the destination gives a plain positive number rather than a
				// bitrate string.
				if (bitrateString == null && bitrate > 0)
				{
					synchronized(lock)
					{
						sourceVideoBitrate = bitrate;
						sourceVideoBitrateAvailable = true;
					}
					liveStreamTranscoder.notifyCalculateSourceVideoBitrate(getSourceVideoBitrate());
					videoPassThroughBitrate = true;
				}
			}
			TranscoderStreamDestinationAudio destinationAudio = destination.getAudio();
			if (!audioPassThroughBitrate && destinationAudio != null && destinationAudio.isPassThrough())
			{
				String bitrateString = destinationAudio.getBitrateStr();
				int bitrate = destinationAudio.getBitrate();
				if (bitrateString == null && bitrate > 0)
				{
					synchronized(lock)
					{
						sourceAudioBitrate = bitrate;
						sourceAudioBitrateAvailable = true;
					}
					liveStreamTranscoder.notifyCalculateSourceAudioBitrate(getSourceAudioBitrate());
					audioPassThroughBitrate = true;
				}
			}
		}
		
		// The later of the audio and video timecodes, with a negative value clamped to 0, is
		// passed to onStreamStart.
		long ts = Math.max(mediaStream.getAudioTC(), mediaStream.getVideoTC());
		if (ts < 0)
			ts = 0;

		IMediaStreamMetaDataProvider streamMetaDataProvider = mediaStream.getMetaDataProvider();
		if (streamMetaDataProvider !=null)
		{
			List<AMFPacket> metaDataPackets = new ArrayList<AMFPacket>();
			streamMetaDataProvider.onStreamStart(metaDataPackets,ts);
			if (metaDataPackets.size() > 0)
			{
				OnMetadataBasic onMetadataData = FLVUtils.getOnMetadataData(metaDataPackets.get(0));
				if (onMetadataData != null)
				{
					if (onMetadataData.audiodatarate > 0 && !audioPassThroughBitrate)
					{
						synchronized(lock)
						{
						     // Metadata data rates are scaled by 1024 and cast to int, for example
						     // 128 becomes 131072.
						     sourceAudioBitrate = (int)(onMetadataData.audiodatarate * 1024.0);
						     sourceAudioBitrateAvailable = true;						
						}
						liveStreamTranscoder.notifyCalculateSourceAudioBitrate(getSourceAudioBitrate());
						audioPassThroughBitrate = true;
					}
					if (onMetadataData.videodatarate > 0 && !videoPassThroughBitrate)
					{
						synchronized(lock)
						{
							sourceVideoBitrate = (int)(onMetadataData.videodatarate * 1024.0); 
							sourceVideoBitrateAvailable = true;
						}
						liveStreamTranscoder.notifyCalculateSourceVideoBitrate(getSourceVideoBitrate());
						videoPassThroughBitrate = true;
					}
				}
			}
		}
		
		RTPStream rtpStream = mediaStream.getRTPStream();
		if (rtpStream != null)
		{
			RTPTrack videoTrack = rtpStream.getVideoTrack();
			if (videoTrack != null)
			{
				int bitrate = videoTrack.getBitrate();
				if (bitrate > 0 && !videoPassThroughBitrate)
				{
					synchronized(lock)
					{
						sourceVideoBitrate = bitrate;
						sourceVideoBitrateAvailable = true;
					}
					liveStreamTranscoder.notifyCalculateSourceVideoBitrate(getSourceVideoBitrate());
					videoPassThroughBitrate = true;
				}
			}
			RTPTrack audioTrack = rtpStream.getAudioTrack();
			if (audioTrack != null)
			{
				int bitrate = audioTrack.getBitrate();
				if (bitrate > 0 && !audioPassThroughBitrate)
				{
					synchronized(lock)
					{
						sourceAudioBitrate = bitrate;
						sourceAudioBitrateAvailable = true;
					}
					liveStreamTranscoder.notifyCalculateSourceAudioBitrate(getSourceAudioBitrate());
					audioPassThroughBitrate = true;
				}
			}
		}

		// Once both bitrates are known the calculator is stopped, so calculateBitrate returns at
		// once from then on.
		if (sourceVideoBitrateAvailable && sourceAudioBitrateAvailable )
			bitrateCalculator.setCalculating(false);
	}
	
	/**
	 * While the calculator is running, each packet is handed to it. On the packet that ends the
	 * calculation, any bitrate not already known from extractStreamInfo is taken from the
	 * calculator. Values set earlier are kept.
	 */
	public void calculateBitrate(IMediaStream inStream,AMFPacket packet) 
	{
		if (!bitrateCalculator.isCalculating())
			return;
		
		bitrateCalculator.handlePacket(inStream, packet);
		if (bitrateCalculator.isCalculating())
			return;

		boolean videoEmit = false;
		boolean audioEmit = false;
		// Values are set under lock; the notifications are sent after it is released, so listener
		// code runs without holding it.
		synchronized(lock)
		{
			if (!sourceVideoBitrateAvailable)
			{
				sourceVideoBitrate = bitrateCalculator.getVideoBitrate();
				sourceVideoBitrateAvailable = true;
				videoEmit = true;
			}
			if (!sourceAudioBitrateAvailable)
			{
				sourceAudioBitrate = bitrateCalculator.getAudioBitrate();
				sourceAudioBitrateAvailable = true;
				audioEmit = true;
			}
		}
		
		if (videoEmit)
			liveStreamTranscoder.notifyCalculateSourceVideoBitrate(getSourceVideoBitrate());	
		if (audioEmit)
			liveStreamTranscoder.notifyCalculateSourceAudioBitrate(getSourceAudioBitrate());
	}
	
	/**
	 * Main packet entry point: a one-time destination init, the wall-clock behind and overlay
	 * checks, one-time codec capture, bitrate calculation, and then routing by packet type.
	 */
	public void handlePacket(IMediaStream inStream,AMFPacket packet)
	{
		boolean packetSupported = isPacketSupported(packet);
		if (firstMetadataPending)
		{
			try
			{
				initDestinations(inStream);
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(53 * 47, ""),e);				
			}
			firstMetadataPending = false;
		}
		
		long now = System.currentTimeMillis();
		// Both checks limit themselves by wall-clock interval, so calling them for every packet
		// costs little.
		updateBehindFilter(now);
		checkForOverlayUpdates(now);
		int type = packet.getType();
		
		// Each codec is recorded once. The publisher's codec id is preferred, and the packet is
		// parsed only when its type matches the track.
		synchronized(lock)
		{
			if (sourceAudioCodec == -1)
			{
				int audioCodec = inStream.getPublishAudioCodecId();
				if (audioCodec == -1 && type == 8)
					audioCodec = FLVUtils.getAudioCodec(packet);
				if (audioCodec != -1)
					sourceAudioCodec = audioCodec;
			}
			if (sourceVideoCodec == -1)
			{
				int videoCodec = inStream.getPublishVideoCodecId();
				if (videoCodec == -1 && type == 9)
					videoCodec = FLVUtils.getVideoCodec(packet);
				if (videoCodec != -1)
					sourceVideoCodec = videoCodec;
			}
		}

		calculateBitrate(inStream, packet);

		try
		{
			switch (type)
			{
			case 8:
				// The sorter gets every audio timecode, even for packets that are then dropped as
				// unsupported or with no decoder.
				if(packetSorter != null)
					packetSorter.addAudioSubmitTimecode(packet.getAbsTimecode());
				// Only packets handed to a decoder advance the counters and the last-received time
				// that isSessionActive reads.
				if (audioDecoder != null && packetSupported)
				{
					incMediaPacketsAudioProcessed();
					touchMediaPacketsReceived(now);
					
					audioDecoder.handlePacket(inStream,packet);
				}
				break;
			case 9:
				if(packetSorter != null)
					packetSorter.addVideoSubmitTimecode(packet.getAbsTimecode());
				if (videoDecoder != null && packetSupported)
				{
					incMediaPacketsVideoProcessed();					
					touchMediaPacketsReceived(now);
					
					videoDecoder.handlePacket(inStream,packet);					
				}
				break;
			// Both data types go to the data encoders without a decoder.
			case 15:
			case 18:
				if(packetSorter != null)
					packetSorter.addDataSubmitTimecode(packet.getAbsTimecode());
				encodeDataPacket(inStream,packet);
				break;
			}
		}
		catch(Exception e)
		{
			// A failure while routing is logged with the packet type, and the packet is dropped.
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 7 * 59)+type+Base64.split(51 * 35, ""),e);		
		}
	}
	
	/**
	 * Loads each overlay configured on the source video and on every destination video, skipping
	 * missing sections and null overlay maps.
	 */
	protected void loadOverlays()
	{
		IApplicationInstance appInstance = getLiveStreamTranscoder().getAppInstance();
		// inputs
		TranscoderStreamSource transcoderStreamSource = transcoderStream.getSource();
		if (transcoderStreamSource != null)
		{
			TranscoderStreamSourceVideo transcoderStreamSourceVideo = transcoderStreamSource.getVideo();
			if (transcoderStreamSourceVideo != null)
			{
				Map<Integer, TranscoderVideoOverlayFrame> overlays = transcoderStreamSourceVideo.getOverlayImages();
				if (overlays != null)
				{
					Iterator<TranscoderVideoOverlayFrame> iter = overlays.values().iterator();
					while(iter.hasNext())
					{
						TranscoderVideoOverlayFrame overlayFrame = iter.next();
						overlayFrame.loadImage(appInstance, false);
					}				
				}
			}
		}
		
		// outputs
		List<TranscoderStreamDestination> destinationList = transcoderStream.getDestinations();
		for(TranscoderStreamDestination destination : destinationList)
		{
			if (destination == null)
				continue;
			TranscoderStreamDestinationVideo destinationVideo = destination.getVideo();
			if (destinationVideo == null)
				continue;
			Map<Integer, TranscoderVideoOverlayFrame> overlays = destinationVideo.getOverlayImages();
			if (overlays == null)
				continue;
			
			Iterator<TranscoderVideoOverlayFrame> iter = overlays.values().iterator();
			while(iter.hasNext())
			{
				TranscoderVideoOverlayFrame overlayFrame = iter.next();
				overlayFrame.loadImage(appInstance, false);
			}
		}
	}
	
	/**
	 * Runs at most once per overlayCheckFrequency. For example, with 750 ms and a last check at
	 * 1000, a call at 1600 returns and one at 1750 proceeds. The first call only records the time,
	 * since loadOverlays already loaded the images. Later calls reload each overlay that is marked
	 * for update checks and whose file changed.
	 */
	protected void checkForOverlayUpdates(long nTime)
	{
		if (lastOverlayCheck != -1)
		{
			if (nTime - lastOverlayCheck < overlayCheckFrequency)
				return;
		}
		
		// False only on the very first call, while lastOverlayCheck is still -1.
		boolean checked = lastOverlayCheck >= 0;
		lastOverlayCheck = nTime;

		WMSLogger logger = null;
		// The logger exists only when overlay debug logging is on; a null logger silences every
		// message below.
		if (overlayDebugLog)
			logger = WMSLoggerFactory.getLogger(TranscoderSession.class);
		
		if (!checked)
			return;
		
		if (logger != null)
			logger.info(Base64.split(15 - 21, ""));
		
		IApplicationInstance appInstance = getLiveStreamTranscoder().getAppInstance();
		// inputs
		TranscoderStreamSource transcoderStreamSource = transcoderStream.getSource();
		if (transcoderStreamSource != null)
		{
			TranscoderStreamSourceVideo transcoderStreamSourceVideo = transcoderStreamSource.getVideo();
			if (transcoderStreamSourceVideo != null)
			{
				Map<Integer, TranscoderVideoOverlayFrame> overlays = transcoderStreamSourceVideo.getOverlayImages();
				if (overlays != null)
				{
					Iterator<TranscoderVideoOverlayFrame> iter = overlays.values().iterator();
					while(iter.hasNext())
					{
						TranscoderVideoOverlayFrame overlayFrame = iter.next();
						if (!overlayFrame.isCheckForUpdates())
						{
							if (logger != null)
								logger.info(JSON.indexOf("", 42 + 114)+overlayFrame.getImagePath()+JSON.indexOf("", 20 - -2));
							continue;
						}
						
						if (!overlayFrame.isImageFileUpdated(appInstance))
						{
							if (logger != null)
								logger.info(JSON.indexOf("", 13 * 47)+overlayFrame.getImagePath()+JSON.indexOf("", 377 / 118));
							continue;
						}
						
						boolean imageLoaded = overlayFrame.loadImage(appInstance, true);
						if (logger != null)
							logger.info(JSON.indexOf("", 116 - 11)+overlayFrame.getImagePath()+Base64.split(-37 - 6, "")+imageLoaded);
						// Only a successful reload is registered again under the same index; after
						// a failed reload the overlay already registered is left in place.
						if (imageLoaded)
							transcoderStreamSourceVideo.addOverlay(overlayFrame.getIndex(),overlayFrame);
					}				
				}
			}
		}
		
		// outputs
		List<TranscoderStreamDestination> destinationList = transcoderStream.getDestinations();
		for(TranscoderStreamDestination destination : destinationList)
		{
			if (destination == null)
				continue;
			TranscoderStreamDestinationVideo destinationVideo = destination.getVideo();
			if (destinationVideo == null)
				continue;
			Map<Integer, TranscoderVideoOverlayFrame> overlays = destinationVideo.getOverlayImages();
			if (overlays == null)
				continue;
			
			Iterator<TranscoderVideoOverlayFrame> iter = overlays.values().iterator();
			while(iter.hasNext())
			{
				TranscoderVideoOverlayFrame overlayFrame = iter.next();
				if (!overlayFrame.isCheckForUpdates())
				{
					if (logger != null)
						logger.info(Base64.split(14 - 20, "")+destination.getName()+""+overlayFrame.getImagePath()+JSON.indexOf("", 511 / 122));
					continue;
				}
				
				if (!overlayFrame.isImageFileUpdated(appInstance))
				{
					if (logger != null)
						logger.info(Base64.split(30 - -13, "")+destination.getName()+""+overlayFrame.getImagePath()+Base64.split(40 - -49, ""));
					continue;
				}
				
				boolean imageLoaded = overlayFrame.loadImage(appInstance, true);
				if (logger != null)
					logger.info(JSON.indexOf("", 12 + 69)+destination.getName()+""+overlayFrame.getImagePath()+JSON.indexOf("", 22 - -14)+imageLoaded);
				if (imageLoaded)
					destinationVideo.addOverlay(overlayFrame.getIndex(),overlayFrame);
			}
		}
		
		if (logger != null)
			logger.info(Base64.split(244 / 36, ""));
	}
	
	/**
	 * Snapshot of the behind state: average lag in milliseconds and the current video and audio
	 * filter levels.
	 */
	public class TranscocderSesssionBehindData
	{
		public long offset = 0;
		public int videoFilter = TranscoderSession.BEHINDFILTER_VIDEO_ALL;
		public int audioFilter = TranscoderSession.BEHINDFILTER_AUDIO_ALL;
	}
	
	/**
	 * Returns a new object each call, filled under lock so the three values belong together.
	 */
	public TranscocderSesssionBehindData getBehindData()
	{
		TranscocderSesssionBehindData transcocderSesssionBehindData = new TranscocderSesssionBehindData();
		synchronized(lock)
		{
			transcocderSesssionBehindData.offset = behindAverage;
			transcocderSesssionBehindData.videoFilter = behindVideoFilter;
			transcocderSesssionBehindData.audioFilter = behindAudioFilter;
		}
		return transcocderSesssionBehindData;
	}

	/**
	 * Runs at most once per behindFilterInterval. Each sample is the lag in milliseconds between
	 * now and the older systime of the packets peeked from the video and audio sessions, or 0 when
	 * neither has one. A 10-slot moving average of the samples picks the filter levels, and
	 * changes go to the decoder filter and the encoder skip counts only when a level differs from
	 * the current one.
	 */
	protected void updateBehindFilter(long now)
	{
		// The comparison is strict: with a 1000 ms interval, a call exactly 1000 ms after the last
		// update is skipped.
		if (lastBehindFilterUpdate < 0 || now - lastBehindFilterUpdate > behindFilterInterval)
			lastBehindFilterUpdate = now;
		else
			return;
		
		// The bypass still stamps the update time but leaves the filters unchanged.
		if (behindFilterBypass)
			return;

		// Long.MAX_VALUE stays as a marker when neither session has a packet.
		long oldestTimecode = Long.MAX_VALUE;
		TranscoderAMFPacketHolder videoPacketHolder = sessionVideo.peekPacket();
		if (videoPacketHolder != null)
		{
			if (videoPacketHolder.systime < oldestTimecode)
				oldestTimecode = videoPacketHolder.systime;
		}
		
		TranscoderAMFPacketHolder audioPacketHolder = sessionAudio.peekPacket();
		if (audioPacketHolder != null)
		{
			if (audioPacketHolder.systime < oldestTimecode)
				oldestTimecode = audioPacketHolder.systime;
		}
		
		long offset = 0;
		// Cycling mode ignores the real lag and uses a fixed 11-step schedule: 0, thresholds 1 to
		// 5, the audio-off threshold, then thresholds 4 down to 1. It advances every
		// behindCycleMillis, so with 20000 ms one full cycle takes 220 seconds.
		if (behindCycling)
		{
			if (behindCycleStart < 0)
				behindCycleStart = now;
			boolean lastAction = false;
			if (now - behindCycleStart > behindCycleMillis)
			{
				behindCycleStart = now;
				behindCycleIndex++;
				lastAction = true;
			}
			switch (behindCycleIndex % 11)
			{
				case 0:
					offset = 0;
					break;
				case 1:
					offset = behindVideoThreshold1;
					break;
				case 2:
					offset = behindVideoThreshold2;
					break;
				case 3:
					offset = behindVideoThreshold3;
					break;
				case 4:
					offset = behindVideoThreshold4;
					break;
				case 5:
					offset = behindVideoThreshold5;
					break;
				case 6:
					offset = behindAudioOffThreshold;
					break;
				case 7:
					offset = behindVideoThreshold4;
					break;
				case 8:
					offset = behindVideoThreshold3;
					break;
				case 9:
					offset = behindVideoThreshold2;
					break;
				case 10:
					offset = behindVideoThreshold1;
					break;
				default:
					break;
			}
			
			// Logs only when the step has just advanced.
			if (lastAction)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).info(Base64.split(672 / 126, "")+liveStreamTranscoder.getAppInstance().getContextStr()+""+liveStreamTranscoder.getStreamName()+JSON.indexOf("", 29 - -2)+offset);
			}
	
		}
		else
		{
			// For example, an oldest packet at systime 9000 with now at 12000 gives a sample of
			// 3000.
			if (oldestTimecode == Long.MAX_VALUE)
				offset = 0;
			else
				offset = now - oldestTimecode;
		}
		
		
		long sampleOffset = offset;
		int newBehindVideoFilter = TranscoderSession.BEHINDFILTER_VIDEO_ALL;
		int newBehindAudioFilter = TranscoderSession.BEHINDFILTER_AUDIO_ALL;
		
		// calculate a moving average of last n samples
		synchronized(lock)
		{
			// compute a circular buffer index
			int slot = (int)(behindSampleCount % behindWindow.length);
			// For example, the 13th sample (count 12) goes into slot 2, and the 3rd sample stored
			// there is first subtracted from the sum.
			if (behindSampleCount >= behindWindow.length)
			{
				// subtract the oldest sample
				behindWindowSum -= behindWindow[slot];
			}
			
			// add the current sample
			behindWindowSum += offset;
			behindWindow[slot] = offset;
			behindSampleCount++;
			
			// need a full window before we display/update/take any action
			if (behindSampleCount <= behindWindow.length)
				return;
			
			// Integer division truncates, for example a sum of 25009 gives an average of 2500.
			// Until the window is full, behindAverage stays 0.
			behindAverage = behindWindowSum / behindWindow.length;
			
			if (behindDebugLog)
				WMSLoggerFactory.getLogger(TranscoderSession.class).info(JSON.indexOf("", 110 + 38)+liveStreamTranscoder.getAppInstance().getContextStr()+""+liveStreamTranscoder.getStreamName()+Base64.split(-14 - -43, "")+sampleOffset+Base64.split(639 / 97, "")+behindAverage);
				
			// Thresholds are tested from the highest down, so the most severe level reached wins.
			// With the defaults an average of 4000 passes threshold 2 (3500) but not threshold 3
			// (5000), giving SKIP2FRAME.
			if (behindVideoThreshold5 > 0 && behindAverage >= behindVideoThreshold5)
				newBehindVideoFilter = TranscoderSession.BEHINDFILTER_VIDEO_OFF;
			else if (behindVideoThreshold4 > 0 && behindAverage >= behindVideoThreshold4)
				newBehindVideoFilter = TranscoderSession.BEHINDFILTER_VIDEO_KEYONLY;
			else if (behindVideoThreshold3 > 0 && behindAverage >= behindVideoThreshold3)
				newBehindVideoFilter = TranscoderSession.BEHINDFILTER_VIDEO_SKIP4FRAME;
			else if (behindVideoThreshold2 > 0 && behindAverage >= behindVideoThreshold2)
				newBehindVideoFilter = TranscoderSession.BEHINDFILTER_VIDEO_SKIP2FRAME;
			else if (behindVideoThreshold1 > 0 && behindAverage >= behindVideoThreshold1)
				newBehindVideoFilter = TranscoderSession.BEHINDFILTER_VIDEO_SKIP1FRAME;
	
			// Audio is judged apart from video; with the defaults audio stops at 12000, after
			// video is already off at 8000.
			if (behindAudioOffThreshold > 0 && behindAverage >= behindAudioOffThreshold)
				newBehindAudioFilter = TranscoderSession.BEHINDFILTER_AUDIO_OFF;
		}

		if (newBehindVideoFilter != behindVideoFilter)
		{
			switch(newBehindVideoFilter)
			{
			// The skip-frame levels keep the decoder sending every frame and set the skip count on
			// every encode session. Key-only and off restrict the decoder instead and reset the
			// skip count to 0.
			case TranscoderSession.BEHINDFILTER_VIDEO_ALL:
				sessionVideo.setDecoderFilter(TranscoderSessionVideo.VIDEO_SEND_ALL);
				setEncodersSkipFrameCount(0);
				break;
			case TranscoderSession.BEHINDFILTER_VIDEO_SKIP1FRAME:
				sessionVideo.setDecoderFilter(TranscoderSessionVideo.VIDEO_SEND_ALL);
				setEncodersSkipFrameCount(1);
				break;
			case TranscoderSession.BEHINDFILTER_VIDEO_SKIP2FRAME:
				sessionVideo.setDecoderFilter(TranscoderSessionVideo.VIDEO_SEND_ALL);
				setEncodersSkipFrameCount(2);
				break;
			case TranscoderSession.BEHINDFILTER_VIDEO_SKIP4FRAME:
				sessionVideo.setDecoderFilter(TranscoderSessionVideo.VIDEO_SEND_ALL);
				setEncodersSkipFrameCount(4);
				break;
			case TranscoderSession.BEHINDFILTER_VIDEO_KEYONLY:
				sessionVideo.setDecoderFilter(TranscoderSessionVideo.VIDEO_SEND_KEY);
				setEncodersSkipFrameCount(0);
				break;
			case TranscoderSession.BEHINDFILTER_VIDEO_OFF:
				sessionVideo.setDecoderFilter(TranscoderSessionVideo.VIDEO_SEND_NONE);
				setEncodersSkipFrameCount(0);
				break;
			}
			
			// The change is logged only after some video has been processed, so streams without
			// video stay quiet.
			if (getMediaPacketsVideoProcessed() > 0)
				WMSLoggerFactory.getLogger(TranscoderSession.class).info(Base64.split(15 * 11, "")+liveStreamTranscoder.getAppInstance().getContextStr()+""+liveStreamTranscoder.getStreamName()+Base64.split(95 + 112, "")+behindVideoFilterToString(newBehindVideoFilter));
			behindVideoFilter = newBehindVideoFilter;
		}

		if (newBehindAudioFilter != behindAudioFilter)
		{
			switch(newBehindAudioFilter)
			{
			case TranscoderSession.BEHINDFILTER_AUDIO_ALL:
				// Passes the same 0 and 255 values as the audio filter constants.
				sessionAudio.setDecoderFilter(0);
				break;
			case TranscoderSession.BEHINDFILTER_AUDIO_OFF:
				sessionAudio.setDecoderFilter(255);
				break;
			}
			if (getMediaPacketsAudioProcessed() > 0)
				WMSLoggerFactory.getLogger(TranscoderSession.class).info(Base64.split(540 / 145, "")+liveStreamTranscoder.getAppInstance().getContextStr()+""+liveStreamTranscoder.getStreamName()+JSON.indexOf("", 43 - -27)+behindAudioFilterToString(newBehindAudioFilter));
			behindAudioFilter = newBehindAudioFilter;
		}
	}
	
	/**
	 * Applies one skip count to every video encode session in sessionVideo.
	 */
	private final void setEncodersSkipFrameCount(int skipFrameCount)
	{
		List<TranscoderSessionVideoEncode> needsRecalcList = sessionVideo.getEncodes();
		Iterator<TranscoderSessionVideoEncode> encodeIter = needsRecalcList.iterator();
		while(encodeIter.hasNext())
		{
			TranscoderSessionVideoEncode enc = encodeIter.next();
			enc.setSkipFrameCount(skipFrameCount);
		}		
	}
	
	/**
	 * Returns a readable label for a video level; any other value gives the default set first.
	 */
	public String behindVideoFilterToString(int videoFilter)
	{
		String ret = JSON.indexOf("", 30 + 5);
		switch(videoFilter)
		{
		case TranscoderSession.BEHINDFILTER_VIDEO_ALL:
			ret = Base64.split(21 * 27, "");
			break;
		case TranscoderSession.BEHINDFILTER_VIDEO_SKIP1FRAME:
			ret = Base64.split(73 + 75, "");
			break;
		case TranscoderSession.BEHINDFILTER_VIDEO_SKIP2FRAME:
			ret = JSON.indexOf("", 123 + 12);
			break;
		case TranscoderSession.BEHINDFILTER_VIDEO_SKIP4FRAME:
			ret = Base64.split(1421 / 231, "");
			break;
		case TranscoderSession.BEHINDFILTER_VIDEO_KEYONLY:
			ret = JSON.indexOf("", -52 - 29);
			break;
		case TranscoderSession.BEHINDFILTER_VIDEO_OFF:
			ret = JSON.indexOf("", 643 / 197);
			break;
		}
		return ret;
	}

	/**
	 * Returns a readable label for an audio level; any other value gives the default.
	 */
	public String behindAudioFilterToString(int audioFilter)
	{
		String ret = JSON.indexOf("", 7 * 55);
		switch(audioFilter)
		{
		case TranscoderSession.BEHINDFILTER_AUDIO_ALL:
			ret = JSON.indexOf("", 27 + 81);
			break;
		case TranscoderSession.BEHINDFILTER_AUDIO_OFF:
			ret = JSON.indexOf("", 41 * 23);
			break;
		}
		return ret;
	}
	
	/**
	 * Hands metadata only to data encoders that report themselves active.
	 */
	protected void encodeOnMetadataPacket(IMediaStream inStream,AMFPacket packet, long timecode, boolean synchronous)
	{
		for(TranscoderWorkerDataEncoder transcoderWorkerDataEncoder : dataEncoders.values())
		{
			if (transcoderWorkerDataEncoder.isActive())
				transcoderWorkerDataEncoder.addPassThroughOnMetadataPacket(packet, timecode, synchronous);
		}
	}
	
	/**
	 * Same rule as metadata: inactive data encoders get nothing.
	 */
	protected void encodeDataPacket(IMediaStream inStream,AMFPacket packet)
	{
		for(TranscoderWorkerDataEncoder transcoderWorkerDataEncoder : dataEncoders.values())
		{
			if (transcoderWorkerDataEncoder.isActive())
				transcoderWorkerDataEncoder.addPassThroughPacket(packet);
		}
	}

	/**
	 * Deactivates every worker. A worker whose deactivate returns true is waited for; one that
	 * returns false is destroyed at once. With sleepTillDead, it polls with 1 ms sleeps for up to
	 * waitForShutdownTimeout, destroying each worker as it stops. It returns true when none
	 * remain; otherwise it logs the rest and adds them to waitList.
	 */
	public boolean shutdownWorkers(boolean sleepTillDead,List<ITranscoderWorker> waitList)
	{
		boolean shutdownComplete = true;
		List<ITranscoderWorker> workers = new ArrayList<ITranscoderWorker>();
		if (videoDecoder != null)
		{
			if (videoDecoder.deactivate())
				workers.add(videoDecoder);
			else
				videoDecoder.destroy();
		}
		if (videoScaler != null)
		{
			if (videoScaler.deactivate())
				workers.add(videoScaler);
			else
				videoScaler.destroy();
		}
		if (audioDecoder != null)
		{
			if (audioDecoder.deactivate())
				workers.add(audioDecoder);
			else
				audioDecoder.destroy();
		}
		for(TranscoderWorkerVideoEncoder transcoderWorkerVideoEncoder : videoEncoders.values())
		{
			if (transcoderWorkerVideoEncoder.deactivate())
				workers.add(transcoderWorkerVideoEncoder);
			else
				transcoderWorkerVideoEncoder.destroy();
		}
		for(TranscoderWorkerAudioEncoder transcoderWorkerAudioEncoder : audioEncoders.values())
		{
			if (transcoderWorkerAudioEncoder.deactivate())
				workers.add(transcoderWorkerAudioEncoder);
			else
				transcoderWorkerAudioEncoder.destroy();			
		}

		for(TranscoderWorkerDataEncoder transcoderWorkerDataEncoder : dataEncoders.values())
		{
			if (transcoderWorkerDataEncoder.deactivate())
				workers.add(transcoderWorkerDataEncoder);
			else
				transcoderWorkerDataEncoder.destroy();	
		}

		for(TranscoderWorkerSortAdder transcoderWorkerSortAdder : sortAdders.values())
		{
			if (transcoderWorkerSortAdder.deactivate())
				workers.add(transcoderWorkerSortAdder);
			else
				transcoderWorkerSortAdder.destroy();	
		}

		// Without sleepTillDead the result is true even if workers are still running, and none of
		// them are added to waitList.
		if (!sleepTillDead || workers.size() <= 0)
			return shutdownComplete;
		
		long sTime = System.currentTimeMillis();
		long nTime;
		while(true)
		{
			List<ITranscoderWorker> copyList = new ArrayList<ITranscoderWorker>();
			copyList.addAll(workers);
			for(ITranscoderWorker worker : copyList)
			{
				if (!worker.isRunning())
				{
					workers.remove(worker);
					worker.destroy();
				}
			}
			
			nTime = System.currentTimeMillis();
			if (nTime - sTime > waitForShutdownTimeout || workers.size() <= 0)
				break;
			
			try
			{
				Thread.sleep(1);
			}
			catch(Exception e) {}
		}
		
		// The timeout warning is followed by one warning for each remaining worker.
		if (nTime - sTime > waitForShutdownTimeout)
			WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).warn(Base64.split(98 - 82, "")+this.liveStreamTranscoder.getAppInstance().getContextStr()+""+this.liveStreamTranscoder.getStreamName()+JSON.indexOf("", 50 - 51)+waitForShutdownTimeout);

		if (workers.size() <= 0)
			shutdownComplete = true;
		else
		{
			for(ITranscoderWorker worker : workers)
			{
				WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).warn(Base64.split(11 * 63, "")+this.liveStreamTranscoder.getAppInstance().getContextStr()+""+this.liveStreamTranscoder.getStreamName()+JSON.indexOf("", 33 + 33)+worker.getContextStr());					
			}
			shutdownComplete = false;
			// With a null waitList the remaining workers are only logged.
			if (waitList != null)
				waitList.addAll(workers);
		}
		
		return shutdownComplete;
	}
	
	/**
	 * Writes a stop log entry for each source or destination track that has stop logging enabled.
	 * It needs transcoderStream to have a source, and shutdown calls it outside any try block, so
	 * an exception here ends shutdown before the sorter and workers are stopped.
	 */
	private final void logStopStates()
	{
		TranscoderStreamSource transcoderStreamSource = transcoderStream.getSource();
		
		if (transcoderStreamSource.getVideo() != null && transcoderStreamSource.getVideo().isLogStop())
			WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).info(null, null, Base64.split(53 * 57, ""), "", 200,liveStreamTranscoder.getStreamName());
		if (transcoderStreamSource.getAudio() != null && transcoderStreamSource.getAudio().isLogStop())
			WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).info(null, null, JSON.indexOf("", 27 - 1), "", 200,liveStreamTranscoder.getStreamName());

		List<TranscoderStreamDestination> destinations = transcoderStream.getDestinations();
		for(TranscoderStreamDestination destination : destinations)
		{
			if (destination.getVideo() != null && destination.getVideo().isLogStop())
				WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).info(Base64.split(-32 - 2, "")+destination.getName()+JSON.indexOf("", 622 / 198),null,JSON.indexOf("", 623 / 166),"",200,liveStreamTranscoder.getStreamName());
			if (destination.getAudio() != null && destination.getAudio().isLogStop())
				WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).info(JSON.indexOf("", 909 / 136)+destination.getName()+JSON.indexOf("", 20 + 33), null, Base64.split(44 - 58, ""),"",200,liveStreamTranscoder.getStreamName());
		}
	}
	
	/**
	 * Resets each destination; workers and the native instance are untouched, and errors are only
	 * logged.
	 */
	public void resetStream(IMediaStream inStream)
	{
		WMSLoggerFactory.getLogger(TranscoderSession.class).info(Base64.split(-53 - -15, "")+liveStreamTranscoder.getAppInstance().getContextStr() + "" + liveStreamTranscoder.getStreamName() + "");
		
		try
		{
			resetDestinations();
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(-29 - -59, ""), e);
		}
	}
	
	/**
	 * Closes each destination only; workers, the sorter and the native instance stay as they are.
	 */
	public void close(IMediaStream stream)
	{
		WMSLoggerFactory.getLogger(TranscoderSession.class).info(Base64.split(19 + 21, "")+liveStreamTranscoder.getAppInstance().getContextStr() + "" + liveStreamTranscoder.getStreamName() + "");
		
		try
		{
			closeDestinations();
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 14 + 27), e);
		}
	}
	
	/**
	 * Shutdown runs in order: stop logs, packet sorter, destinations, then workers, waiting up to
	 * waitForShutdownTimeout. The native instance is then destroyed at once or left to the delayed
	 * thread. Each step after the stop logs has its own try, so one failure does not skip the
	 * next.
	 */
	public void shutdown(IMediaStream inStream)
	{
		WMSLoggerFactory.getLogger(TranscoderSession.class).info(JSON.indexOf("", 35 * 9) + liveStreamTranscoder.getAppInstance().getContextStr() + "" + liveStreamTranscoder.getStreamName() + "");

		logStopStates();

		try
		{
			stopPacketSorter();
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(39 * 51, ""),e);
		}
		
		try
		{
			shutdownDestinations();
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 26 - -19),e);
		}
		
		// Stays false if shutdownWorkers throws; the empty waitList then goes to the delayed
		// thread, which finds no workers on its first pass and destroys the native instance.
		boolean workersShutdown = false;
		List<ITranscoderWorker> waitList = new ArrayList<ITranscoderWorker>();
		try
		{
			workersShutdown = shutdownWorkers(true, waitList);
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(17 * 37, ""),e);
		}
		
		if (workersShutdown)
		{
			try
			{
				if (nativeObj != 0)
					nativeSession.destroyInstance(nativeObj);
				nativeObj = 0;
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 1013 / 236),e);
			}
		}
		else
		{
			// A daemon thread, so pending workers do not keep the JVM alive.
			DelayedTranscoderShutdown shutdownThread = new DelayedTranscoderShutdown();
			shutdownThread.workers = waitList;
			shutdownThread.sessionName = liveStreamTranscoder.getAppInstance().getContextStr() + ""+ liveStreamTranscoder.getStreamName();
			shutdownThread.setDaemon(true);
			shutdownThread.start();
		}
	}

	public TranscoderWorkerVideoDecoder getVideoDecoderWorker()
	{
		return videoDecoder;
	}
	
	public TranscoderWorkerVideoScaler getVideoScalerWorker()
	{
		return videoScaler;
	}

	/**
	 * These accessors lock the videoEncoders map itself; init fills the map without doing so.
	 */
	public void putVideoEncoderWorker(String destinationName,TranscoderWorkerVideoEncoder transcoderWorkerVideoEncoder)
	{
		synchronized(videoEncoders)
		{
			videoEncoders.put(destinationName, transcoderWorkerVideoEncoder);
		}
	}
	
	public TranscoderWorkerVideoEncoder getVideoEncoderWorker(String destinationName)
	{
		TranscoderWorkerVideoEncoder transcoderWorkerVideoEncoder = null;
		synchronized(videoEncoders)
		{
			transcoderWorkerVideoEncoder = videoEncoders.get(destinationName);
		}
		return transcoderWorkerVideoEncoder;
	}

	public TranscoderWorkerVideoEncoder removeVideoEncoderWorker(String destinationName)
	{
		TranscoderWorkerVideoEncoder transcoderWorkerVideoEncoder = null;
		synchronized(videoEncoders)
		{
			transcoderWorkerVideoEncoder = videoEncoders.remove(destinationName);
		}
		return transcoderWorkerVideoEncoder;
	}
	
	/**
	 * Returns a copy, so callers can iterate without holding the map's monitor.
	 */
	public Set<String> getVideoEncoderWorkerNames()
	{
		Set<String> videoEncoderWorkerNames = new HashSet<String>();
		synchronized(videoEncoders)
		{
			videoEncoderWorkerNames.addAll(videoEncoders.keySet());
		}
		return videoEncoderWorkerNames;
	}
	
	/**
	 * Copy of the current video encoder workers; later map changes do not affect it.
	 */
	public List<TranscoderWorkerVideoEncoder> getVideoEncoderWorkers()
	{
		List<TranscoderWorkerVideoEncoder> videoEncoderWorkers = new ArrayList<TranscoderWorkerVideoEncoder>();
		synchronized(videoEncoders)
		{
			videoEncoderWorkers.addAll(videoEncoders.values());
		}
		return videoEncoderWorkers;
	}

	public TranscoderWorkerDataEncoder getDataEncoderWorker(String destinationName)
	{
		TranscoderWorkerDataEncoder transcoderWorkerDataEncoder = null;
		synchronized(dataEncoders)
		{
			transcoderWorkerDataEncoder = dataEncoders.get(destinationName);
		}
		return transcoderWorkerDataEncoder;
	}
	
	public TranscoderWorkerSortAdder getSortAdderWorker(String destinationName)
	{
		TranscoderWorkerSortAdder transcoderWorkerSortAdder = null;
		synchronized(sortAdders)
		{
			transcoderWorkerSortAdder = sortAdders.get(destinationName);
		}
		return transcoderWorkerSortAdder;
	}
	
	public List<TranscoderWorkerDataEncoder> getDataEncoderWorkers()
	{
		List<TranscoderWorkerDataEncoder> dataEncoderWorkers = new ArrayList<TranscoderWorkerDataEncoder>();
		synchronized(dataEncoders)
		{
			dataEncoderWorkers.addAll(dataEncoders.values());
		}
		return dataEncoderWorkers;
	}

	public List<TranscoderWorkerSortAdder> getSortAdderWorkers()
	{
		List<TranscoderWorkerSortAdder> sortAdderWorkers = new ArrayList<TranscoderWorkerSortAdder>();
		synchronized(sortAdders)
		{
			sortAdderWorkers.addAll(sortAdders.values());
		}
		return sortAdderWorkers;
	}
	
	public List<TranscoderWorkerAudioEncoder> getAudioEncoderWorkers()
	{
		List<TranscoderWorkerAudioEncoder> audioEncoderWorkers = new ArrayList<TranscoderWorkerAudioEncoder>();
		synchronized(audioEncoders)
		{
			audioEncoderWorkers.addAll(audioEncoders.values());
		}
		return audioEncoderWorkers;
	}

	/**
	 * Session destination accessors lock the sessionDestinations map and return copies for the
	 * name and list forms.
	 */
	public TranscoderSessionDestination getSessionDestination(String destinationName)
	{
		TranscoderSessionDestination sessionDestination = null;
		synchronized(sessionDestinations)
		{
			sessionDestination = sessionDestinations.get(destinationName);
		}
		return sessionDestination;
	}
	
	public TranscoderSessionDestination removeSessionDestination(String destinationName)
	{
		TranscoderSessionDestination sessionDestination = null;
		synchronized(sessionDestinations)
		{
			sessionDestination = sessionDestinations.remove(destinationName);
		}
		return sessionDestination;
	}

	public Set<String> getSessionDestinationNames()
	{
		Set<String> sessionDestinationNames = new HashSet<String>();
		synchronized(sessionDestinations)
		{
			sessionDestinationNames.addAll(sessionDestinations.keySet());
		}
		return sessionDestinationNames;
	}
	
	public List<TranscoderSessionDestination> getSessionDestinations()
	{
		List<TranscoderSessionDestination> sessionDestinationList = new ArrayList<TranscoderSessionDestination>();
		synchronized(sessionDestinations)
		{
			sessionDestinationList.addAll(sessionDestinations.values());
		}
		return sessionDestinationList;
	}

	/**
	 * 0 when no native instance exists.
	 */
	public long getNativeObj()
	{
		return nativeObj;
	}

	public TranscoderSessionNative getNativeSession()
	{
		return nativeSession;
	}

	public TranscoderSessionVideo getSessionVideo()
	{
		return sessionVideo;
	}

	public TranscoderSessionAudio getSessionAudio()
	{
		return sessionAudio;
	}
	
	public TranscoderSessionData getSessionData()
	{
		return sessionData;
	}


	public TranscoderWorkerAudioDecoder getAudioDecoderWorker()
	{
		return audioDecoder;
	}

	/**
	 * Used by the next shutdownWorkers call; it does not shorten a wait already in progress.
	 */
	public int getWaitForShutdownTimeout()
	{
		return waitForShutdownTimeout;
	}

	public void setWaitForShutdownTimeout(int waitForShutdownTimeout)
	{
		this.waitForShutdownTimeout = waitForShutdownTimeout;
	}

	public TranscoderPacketSorterSession getPacketSorter()
	{
		return packetSorter;
	}
	
	/**
	 * Bitrate and codec getters take lock because init, extractStreamInfo and the packet thread
	 * write these fields.
	 */
	public long getSourceVideoBitrate()
	{
		synchronized(lock)
		{
			return sourceVideoBitrate;
		}
	}
	
	public long getSourceAudioBitrate()
	{
		synchronized(lock)
		{
			return sourceAudioBitrate;		
		}
	}
	
	public boolean isSourceVideoBitrateAvailable()
	{
		synchronized(lock)
		{
			return sourceVideoBitrateAvailable;		
		}
	}
	
	public boolean isSourceAudioBitrateAvailable()
	{
		synchronized(lock)
		{
			return sourceAudioBitrateAvailable;
		}
	}
	
	public int getSourceAudioCodec()
	{
		synchronized(lock)
		{
			return sourceAudioCodec;
		}
	}
	
	public int getSourceVideoCodec()
	{
		synchronized(lock)
		{
			return sourceVideoCodec;
		}
	}
	
	/**
	 * The key must be contextType followed by contextIndex as strings, matching the key
	 * doNativeLogging builds.
	 */
	public void addLogContextMap(String indexerContext, String destinationContext)
	{
		synchronized(logContextMap)
		{
			logContextMap.put(indexerContext,destinationContext);
		}
	}
	
	public long getMediaPacketsAudioProcessed()
	{
		synchronized(lock)
		{
			return mediaPacketsAudioProcessed;
		}
	}

	/**
	 * Returns the count after the increment.
	 */
	public long incMediaPacketsAudioProcessed()
	{
		synchronized(lock)
		{
			mediaPacketsAudioProcessed++;
			return mediaPacketsAudioProcessed;
		}
	}

	public void setMediaPacketsAudioProcessed(long val)
	{
		synchronized(lock)
		{
			mediaPacketsAudioProcessed = val;
		}
	}

	public long getMediaPacketsVideoProcessed()
	{
		synchronized(lock)
		{
			return mediaPacketsVideoProcessed;
		}
	}

	public long incMediaPacketsVideoProcessed()
	{
		synchronized(lock)
		{
			mediaPacketsVideoProcessed++;
			return mediaPacketsVideoProcessed;
		}
	}

	public void setMediaPacketsVideoProcessed(long val)
	{
		synchronized(lock)
		{
			mediaPacketsVideoProcessed = val;
		}
	}

	/**
	 * Stamps the current wall-clock time.
	 */
	public void touchMediaPacketsReceived()
	{
		touchMediaPacketsReceived(System.currentTimeMillis());
	}
	
	public void touchMediaPacketsReceived(long val)
	{
		synchronized(lock)
		{
			mediaPacketsLastReceivedTimecode = val;
		}
	}

	public long getMediaPacketsLastReceivedTimecode()
	{
		synchronized(lock)
		{
			return mediaPacketsLastReceivedTimecode;
		}
	}

	public void setMediaPacketsLastReceivedTimecode(long val)
	{
		synchronized(lock)
		{
			mediaPacketsLastReceivedTimecode = val;
		}
	}
	
	/**
	 * True only after some packet has reached a decoder and the last one came within
	 * sessionActiveTimeout. For example, with the last packet at 10000 and 500 ms, 10500 is active
	 * and 10501 is not.
	 */
	public boolean isSessionActive(long nTime)
	{
		synchronized(lock)
		{
			if (mediaPacketsLastReceivedTimecode < 0)
				return false;
			return nTime - mediaPacketsLastReceivedTimecode <= sessionActiveTimeout;
		}
	}
	
	public long getSessionActiveTimeout()
	{
		synchronized(lock)
		{
			return sessionActiveTimeout;
		}
	}

	public void setSessionActiveTimeout(long val)
	{
		synchronized(lock)
		{
			sessionActiveTimeout = val;
		}
	}

	
	/**
	 * Counts enabled destinations that still have a session entry.
	 */
	public int getDestinationCount()
	{
		int count = 0;
		synchronized(sessionDestinations)
		{
			count = sessionDestinations.size();
		}
		return count;
	}
	
	/**
	 * Sorts each destination by which of its encoders report themselves in use: both count as
	 * audio-video, one counts under that track, and neither is not counted. For example, audio in
	 * use with an idle video worker counts under audio. Names are copied first, so the lock is not
	 * held for the whole loop. The array has three slots, indexed by the audio, video and
	 * audio-video constants.
	 */
	public int[] getEncoderCounts()
	{
		int[] encoderCounts = new int[3];
		Set<String> nameSet = new HashSet<String>();
		synchronized(sessionDestinations)
		{
			nameSet.addAll(sessionDestinations.keySet());
		}
		Iterator<String> iter = nameSet.iterator();
		while(iter.hasNext())
		{
			String name = iter.next();
			
			TranscoderWorkerAudioEncoder audioEncoderWorker  = null;
			TranscoderWorkerVideoEncoder videoEncoderWorker  = null;
			
			synchronized(sessionDestinations)
			{
				audioEncoderWorker = audioEncoders.get(name);
				videoEncoderWorker = getVideoEncoderWorker(name);
			}
			
			boolean audioRunning = false;
			if (audioEncoderWorker != null)
				audioRunning = audioEncoderWorker.isEncoderInUse();

			boolean videoRunning = false;
			if (videoEncoderWorker != null)
				videoRunning = videoEncoderWorker.isEncoderInUse();

			if (audioRunning && videoRunning)
				encoderCounts[TRANSCODERCOUNT_AUDIOVIDEO]++;
			else if (audioRunning)
				encoderCounts[TRANSCODERCOUNT_AUDIO]++;
			else if (videoRunning)
				encoderCounts[TRANSCODERCOUNT_VIDEO]++;
		}
		
		return encoderCounts;
	}

	public LiveStreamTranscoder getLiveStreamTranscoder() {
		return liveStreamTranscoder;
	}

	public int getOverlayCheckFrequency()
	{
		return overlayCheckFrequency;
	}

	public void setOverlayCheckFrequency(int overlayCheckFrequency)
	{
		this.overlayCheckFrequency = overlayCheckFrequency;
	}
	
	/**
	 * Stored and returned here only.
	 */
	public int getDecoderVideoPendingFrameMax()
	{
		return decoderVideoPendingFrameMax;
	}
	
	public void setDecoderVideoPendingFrameMax(int decoderVideoPendingFrameMax)
	{
		this.decoderVideoPendingFrameMax = decoderVideoPendingFrameMax;
	}
	
	/**
	 * Stored and returned here only.
	 */
	public int getMaxPacketsWaiting()
	{
		return maxPacketsWaiting;
	}
	
	public void setMaxPacketsWaiting(int maxPacketsWaiting)
	{
		this.maxPacketsWaiting = maxPacketsWaiting;
	}
	
	/**
	 * Collects the publishers of a snapshot of the current destinations, skipping those without
	 * one.
	 */
	public List<Publisher> getPublishers()
	{
		List<Publisher> list = new ArrayList<Publisher>();
		List<TranscoderSessionDestination> destinations = getSessionDestinations();
		if(destinations != null) {
			for(TranscoderSessionDestination destination : destinations) {
				Publisher publisher = destination.getPublisher();
				if(publisher == null) {continue;}
				list.add(publisher);
			}
		}
		return list;
	}

	public boolean isMultiThreadScaler() {
		return multiThreadScaler;
	}

	/**
	 * Only init passes this value to the scaler, so a change afterwards does not affect a scaler
	 * that already exists.
	 */
	public void setMultiThreadScaler(boolean multiThreadScaler) {
		this.multiThreadScaler = multiThreadScaler;
	}
}
