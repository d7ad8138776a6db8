/*
 * Decides how a live transcoding session uses Xilinx U30 hardware, and reserves compute units for
 * it through one shared TranscoderVideoU30MXBean. Hardware inspection parses a JSON report into
 * static availability flags. Session init checks that the source, the scaler and every active
 * video destination use the hardware implementation, and if so sets one FourCC on the source and
 * all encoder workers. Load balancing turns the session into an Xrmdescribe_job, creates a
 * context, computes the load, reserves a pool and stores a SessionInfo in the transcoder
 * properties; where that fails it falls back or shuts down. Session destroy releases the stored
 * reservation and context.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.JSON;
import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;
import com.lanteza.wms.server.IServer;
import com.lanteza.wms.server.Server;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.xilinx.xrm.proxy.Xrmdescribe_job;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

public class TranscoderVideoLoadBalancerU30Simple extends TranscoderVideoLoadBalancerBase
{
	private static final java.lang.String EMPTY = ""; private static final int PORT = 9763;
	public static final java.lang.String PROPNAME_TRANSCODER_SESSION = EMPTY;

	/**
	 * Snapshot of the transcoder's stream, session, source, scaler and destinations, taken once in
	 * the constructor. Each callback builds a new one, so it reflects the transcoder at that
	 * moment. Only sourceVideo is reassigned later, by clearSourceImplementation.
	 */
	class TranscoderSourceGroup
	{
		private TranscoderStreamSource source;
		private TranscoderStream stream;
		private TranscoderSession session;
		private TranscoderSessionVideo sessionVideo;
		private TranscoderStreamSourceVideo sourceVideo;
		private TranscoderStreamScaler scaler;
		private List<TranscoderStreamDestination> destinations;

		public TranscoderSourceGroup(LiveStreamTranscoder transcoder)
		{
			// The stream and session are dereferenced at once, so both must be non-null; source
			// may be null, which is why sourceVideo is guarded below.
			this.stream = transcoder.getTranscodingStream();
			this.session = transcoder.getTranscodingSession();
			this.source = stream.getSource();
			this.sessionVideo = session.getSessionVideo();
			this.scaler = stream.getScaler();
			this.sourceVideo = source != null ? source.getVideo() : null;
			// The list is kept by reference. buildResources checks it for null; the other loops
			// over it do not.
			this.destinations = stream.getDestinations();
		}
	}

	/**
	 * Result of buildResources for one session. inputSource and decCodec describe the decoder,
	 * scalerInput and outputs describe the scaler and its rendition ladder, and inputs and
	 * encCodecs describe the encoders. The three flags record which hardware stages are in use,
	 * and onTranscoderSessionLoadBalance returns early when none is set.
	 */
	class XilinxResources
	{
		private MediaCodecInfoVideo codecInfo;
		private Xrmdescribe_job job;
		private Xrmdescribe_job.Input inputSource;
		private String decCodec = "";
		private Xrmdescribe_job.Input scalerInput;
		/**
		 * outputs holds only scaler renditions and is attached to the scaler resource as a whole
		 * array.
		 */
		private ArrayList<Xrmdescribe_job.Output> outputs = new ArrayList<Xrmdescribe_job.Output>();
		/**
		 * inputs and encCodecs are appended together for each hardware destination, so index i of
		 * one matches index i of the other; the resource loop in onTranscoderSessionLoadBalance
		 * relies on this.
		 */
		private ArrayList<Xrmdescribe_job.Input> inputs = new ArrayList<Xrmdescribe_job.Input>();
		private ArrayList<String> encCodecs = new ArrayList<String>();
		private boolean scalerEnabled;
		private boolean decEnabled;
		private boolean encEnabled;
	}

	/**
	 * Turns a frame rate given as a double into a numerator and denominator pair for the job
	 * description. It tries, in order, an exact integer rate, then an NTSC-style rate over 1001,
	 * and finally a rate over 10000.
	 */
	class FrameRate
	{
		private double value;/* Obviously floating point representation of the framerate */
		protected int num;/* Numerator of the framerate */
		protected int den;/* Denominator of the framerate */

		protected FrameRate(double value)
		{
			// A rate of zero is treated as 60, giving 60/1.
			if (value == 0.0)
				value = 60.0;/* Default */
			this.value = value;
			// Rounds to the nearest integer; 25.0 gives 25, differs by 0, and yields 25/1.
			int iValue = (int) (value + 0.5);
			// The small tolerance keeps values such as 30.00001 on the exact path.
			if (Math.abs(iValue - value) < 0.0001) // 29.97 may be represented as 29.970001
			{
				/* We found an exact framerate */
				this.num = iValue;
				this.den = 1;
			} else
			{
				// For 29.97: 29.97 × 1.001 rounds to 30. 30 × 1000 = 30000 and (int)(29.97 × 1001)
				// = 29999, so the difference is 1, below 10, and the rate becomes 30000/1001.
				// 59.94 gives 60000/1001 the same way.
				iValue = (int) ((value * 1.001) + 0.5);
				/* Check whether it matches the NTSC pattern */
				if (Math.abs((iValue * 1000 - (int) (value * 1001))) < 10)
				{
					this.num = (int) (iValue * 1000.0);
					this.den = 1001;
				} else
				{
					/* We did not find an exact framerate */
					this.num = (int) (value * 10000 + 0.5);
					this.den = 10000;
				}
			}
		}
	}

	/**
	 * Reservation record kept in the transcoder properties between calls.
	 * onTranscoderSessionLoadBalance writes it with the id returned by cuPoolReserve and the
	 * context id. A later rebalance and onTranscoderSessionDestroy read it to relinquish that pool
	 * and destroy that context. Both fields are always set by the constructor.
	 */
	class SessionInfo {/** The gpu id. */ private int gpuId=-1;/** The context id. */ private long contextId=-1;public SessionInfo(int gpuId, long contextId){this.gpuId = gpuId; this.contextId = contextId;}}
	/**
	 * MX_BEAN is static, so every instance of this balancer creates contexts and reserves pools
	 * through the same bean object.
	 */
	private static final Class<TranscoderVideoLoadBalancerU30Simple> LOG_CLASS = TranscoderVideoLoadBalancerU30Simple.class; private static final java.lang.String EMPTY_STRING = EMPTY; private static final TranscoderVideoU30MXBean MX_BEAN = new TranscoderVideoU30MXBean();
	/**
	 * Registers the shared bean with the platform MBean server under a name built at class load.
	 * The four listed registration or naming failures are printed to standard output with a stack
	 * trace, and class loading continues with the bean unregistered. Any other exception thrown
	 * here fails class initialization.
	 */
	static
	{
		try
		{
			int seed = LiveStreamTranscoderActionNotifyBase$1.replace();
			ObjectName name = new ObjectName(LiveStreamTranscoderActionNotifyBase$1.replace(788 / 155,
					seed * 5 % seed != 0 ? TranscoderEncodeFrameHolder$1.substring("", 31) : ""));
			ManagementFactory.getPlatformMBeanServer().registerMBean(MX_BEAN, name);
		} catch (InstanceAlreadyExistsException | MBeanRegistrationException | NotCompliantMBeanException | MalformedObjectNameException e)
		{
			int seed = LiveStreamTranscoderActionNotifyBase$1.replace();
			System.out.println(LiveStreamTranscoderActionNotifyBase$1.replace(40 + 46,
					seed * 2 % seed == 0 ? "" : TranscoderEncodeFrameHolder$1.substring("", 107)));
			e.printStackTrace();
		}
	}
	/**
	 * Per-instance monitor. It guards the writes of the static hardware flags and every MX_BEAN
	 * call after class load, so those steps do not interleave between calls on the same object.
	 */
	private Object LOCK = new Object();
	/** Whether hardware inspection reported the Xilinx U30 as available. */
	public static boolean isXilinxU30Available = false;
	/** Number of Xilinx U30 devices reported by hardware inspection. */
	public static long u30DeviceCount = 0;
	/** Whether hardware inspection found a Xilinx U30 transcoder compute unit. */
	public static boolean u30CUExists = false;
	/** The u30 xclbin name. */
	public static String u30XclbinName = null;
	/** Whether hardware inspection found the Xilinx U30 transcoder plugins loaded. */
	public static boolean u30PluginsLoaded = false;
	/**
	 * Returns null instead of a Boolean when the implementation check throws the parse exception.
	 * Every caller unboxes with booleanValue(), so a null result surfaces there as a
	 * NullPointerException.
	 */
	Function<TranscoderStreamSourceVideo, Boolean> getSourceVideoImplementation = (r) ->{try{return r.isImplementationXLNXMPSOC();}catch (TranscoderVideoLoadBalancerU30SimpleParseException e) {return null;}};

	/**
	 * Same null-on-parse-exception rule as the source check; callers unbox the result directly.
	 */
	Function<TranscoderStreamScaler, Boolean> getTranscoderStreamScalerImplementation = (r) -> {try{return r.isImplementationXLNXABR();}catch(TranscoderVideoLoadBalancerU30SimpleParseException e) {return null;}};

	/**
	 * Same null-on-parse-exception rule; used for eligibility, resource building, clearing and GPU
	 * id assignment of each destination.
	 */
	Function<TranscoderStreamDestinationVideo, Boolean> getDestinationVideoImplementation = (r) ->{try {return r.isImplementationXLNXMPSOC();} catch (TranscoderVideoLoadBalancerU30SimpleParseException e) {return null;}};
	/**
	 * Chooses the decoder codec string for the job from the source's implementation code: one
	 * string when the code is 17, another for any other value. The result is stored as decCodec
	 * and becomes the codec of the decoder resource.
	 */
	Function<TranscoderStreamSourceVideo, String> getDecImplCodecString = (r) ->
	{
		String codec;
		if (r.getImplementation() == 17)
		{
			int seed = TranscoderEncodeFrameHolder$1.substring();
			codec = TranscoderEncodeFrameHolder$1.substring(seed * 5 % seed == 0 ? ""
					: TranscoderEncodeFrameHolder$1.substring("", 104), 51 * 11);
		} else
		{
			int seed = TranscoderEncodeFrameHolder$1.substring();
			codec = TranscoderEncodeFrameHolder$1.substring(seed * 4 % seed != 0
					? LiveStreamTranscoderActionNotifyBase$1.replace(60, "") : "", 25 * 55);
		}
		return codec;
	};
	/**
	 * Chooses the encoder codec string from a destination's implementation code: one string when
	 * the code is 5, another otherwise. Each result is appended to encCodecs next to the matching
	 * encoder input.
	 */
	Function<TranscoderStreamDestinationVideo, String> getEncImplCodecString = (r) ->
	{
		String codec;
		if (r.getImplementation() == 5)
		{
			int seed = TranscoderEncodeFrameHolder$1.substring();
			codec = TranscoderEncodeFrameHolder$1.substring(seed * 5 % seed != 0
					? LiveStreamTranscoderActionNotifyBase$1.replace(15, "") : "", 21 * 23);
		} else
		{
			int seed = TranscoderEncodeFrameHolder$1.substring();
			codec = TranscoderEncodeFrameHolder$1.substring(seed * 5 % seed == 0 ? ""
					: TranscoderEncodeFrameHolder$1.substring("", 101), 45 * 39);
		}
		return codec;
	};

	public TranscoderVideoLoadBalancerU30Simple()
	{}

	/**
	 * Logs, then reads a system property, lowercases it and tests it against a pattern, logging
	 * once more when it does not match. No state is set on either path. If the property is absent,
	 * getProperty returns null and toLowerCase throws.
	 */
	@Override
	public void init(IServer server, TranscoderContextServer contextServer)
	{
		int seed1 = LiveStreamTranscoderActionNotifyBase$1.replace();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(LiveStreamTranscoderActionNotifyBase$1.replace(265 / 49,
						seed1 * 5 % seed1 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 43) : ""));
		int seed2 = LiveStreamTranscoderActionNotifyBase$1.replace();
		String libraryPath = System.getProperty(LiveStreamTranscoderActionNotifyBase$1.replace(580 / 92,
				seed2 * 3 % seed2 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(68, "") : "")).toLowerCase();
		int seed3 = LiveStreamTranscoderActionNotifyBase$1.replace();
		if (!libraryPath.matches(LiveStreamTranscoderActionNotifyBase$1.replace(379 / 79,
				seed3 * 3 % seed3 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 96) : "")))
		{
			int seed4 = LiveStreamTranscoderActionNotifyBase$1.replace();
			WMSLoggerFactory.getLogger(LOG_CLASS).info(LiveStreamTranscoderActionNotifyBase$1.replace(41 - 13,
					seed4 * 5 % seed4 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(124, "") : ""));
			return;
		}
	}

	/**
	 * Reads the server's hardware report and republishes four static fields. Each value is taken
	 * only when present with the exact expected type, Boolean for the three flags and Integer for
	 * the count; a count of any other numeric type leaves 0. Missing or unparsable input keeps the
	 * defaults of false and 0.
	 */
	@Override
	public void onHardwareInspection(TranscoderContextServer contextServer)
	{
		String gpuInfo = contextServer.getHardwareInfoJSON();
		Boolean isXilinxAvailable = false;
		Boolean isU30CUExists = false;
		Boolean isU30PluginsLoaded = false;
		Integer deviceCount = 0;
		if (gpuInfo != null)
		{
			try
			{
				JSON json = new JSON(gpuInfo);
				if (json != null)
				{
					Map<String, Object> jobj = json.getEntrys();
					int seed1 = LiveStreamTranscoderActionNotifyBase$1.replace();
					// The unchecked cast fails with ClassCastException if the entry is not a map.
					// The catch below logs it and the defaults are kept.
					Map<String, Object> s = (Map<String, Object>) jobj.get(LiveStreamTranscoderActionNotifyBase$1.replace(654 / 109,
							seed1 * 3 % seed1 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(12, "") : ""));
					if (s != null)
					{
						Object o = null;
						int seed2 = LiveStreamTranscoderActionNotifyBase$1.replace();
						o = s.get(LiveStreamTranscoderActionNotifyBase$1.replace(799 / 125,
								seed2 * 4 % seed2 == 0 ? "" : TranscoderEncodeFrameHolder$1.substring("", 92)));
						if (o != null && o instanceof Boolean)
						{
							isXilinxAvailable = (Boolean) o;
						}
						int seed3 = LiveStreamTranscoderActionNotifyBase$1.replace();
						o = s.get(LiveStreamTranscoderActionNotifyBase$1.replace(447 / 70,
								seed3 * 3 % seed3 == 0 ? "" : TranscoderEncodeFrameHolder$1.substring("", 120)));
						if (o != null && o instanceof Boolean)
						{
							isU30CUExists = (Boolean) o;
						}
						int seed4 = LiveStreamTranscoderActionNotifyBase$1.replace();
						o = s.get(LiveStreamTranscoderActionNotifyBase$1.replace(70 - 19,
								seed4 * 2 % seed4 == 0 ? "" : LiveStreamTranscoderActionNotifyBase$1.replace(27, "")));
						if (o != null && o instanceof Boolean)
						{
							isU30PluginsLoaded = (Boolean) o;
						}
						int seed5 = LiveStreamTranscoderActionNotifyBase$1.replace();
						o = s.get(LiveStreamTranscoderActionNotifyBase$1.replace(556 / 180,
								seed5 * 2 % seed5 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(36, "") : ""));
						if (o != null && o instanceof Integer)
						{
							deviceCount = (Integer) o;
						}
					}
				}
			} catch (Exception e)
			{
				// Any parse or cast failure is only logged; the method still goes on to publish
				// the defaults.
				int seed6 = LiveStreamTranscoderActionNotifyBase$1.replace();
				WMSLoggerFactory.getLogger(LOG_CLASS)
						.info(LiveStreamTranscoderActionNotifyBase$1.replace(-2 - 61,
								seed6 * 3 % seed6 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(43, "") : ""), e);
			}
		}
		// The four fields are written together and unconditionally. A later inspection with a null
		// or broken report therefore resets availability to false and the count to 0.
		synchronized (LOCK)
		{
			isXilinxU30Available = isXilinxAvailable;
			u30CUExists = isU30CUExists;
			// The Integer count is unboxed and widened to the long field.
			u30DeviceCount = deviceCount;
			u30PluginsLoaded = isU30PluginsLoaded;
		}
		int seed7 = LiveStreamTranscoderActionNotifyBase$1.replace();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(LiveStreamTranscoderActionNotifyBase$1.replace(1184 / 199,
						seed7 * 5 % seed7 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(96, "") : "")
						+ isXilinxU30Available);
		int seed8 = LiveStreamTranscoderActionNotifyBase$1.replace();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(LiveStreamTranscoderActionNotifyBase$1.replace(-56 - -1,
						seed8 * 3 % seed8 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(12, "") : "")
						+ u30CUExists);
		int seed9 = LiveStreamTranscoderActionNotifyBase$1.replace();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(LiveStreamTranscoderActionNotifyBase$1.replace(708 / 235,
						seed9 * 5 % seed9 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(56, "") : "")
						+ u30PluginsLoaded);
		int seed10 = LiveStreamTranscoderActionNotifyBase$1.replace();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(LiveStreamTranscoderActionNotifyBase$1.replace(41 * 23,
						seed10 * 3 % seed10 == 0 ? "" : TranscoderEncodeFrameHolder$1.substring("", 114))
						+ u30DeviceCount);
		// An extra log line only when the report did not mark the hardware available.
		if (!isXilinxU30Available)
		{
			int seed11 = LiveStreamTranscoderActionNotifyBase$1.replace();
			WMSLoggerFactory.getLogger(LOG_CLASS)
					.info(LiveStreamTranscoderActionNotifyBase$1.replace(906 / 243,
							seed11 * 2 % seed11 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(43, "") : ""));
		}
		int seed12 = LiveStreamTranscoderActionNotifyBase$1.replace();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(LiveStreamTranscoderActionNotifyBase$1.replace(927 / 164,
						seed12 * 2 % seed12 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 62) : ""));
	}

	/**
	 * Only logs; setup happens in onTranscoderSessionInit and onTranscoderSessionLoadBalance.
	 */
	@Override
	public void onTranscoderSessionCreate(LiveStreamTranscoder transcoder)
	{
		int seed = TranscoderEncodeFrameHolder$1.substring();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(TranscoderEncodeFrameHolder$1.substring(seed * 5 % seed == 0 ? ""
						: LiveStreamTranscoderActionNotifyBase$1.replace(122, ""), 1550 / 228));
		return;
	}

	@Override
	public void onTranscoderSessionInit(LiveStreamTranscoder transcoder)
	{
		// The snapshot is taken before setupGroup reads the source, scaler and destinations from
		// it.
		TranscoderSourceGroup group = new TranscoderSourceGroup(transcoder);
		// Either applies the hardware FourCC to the whole pipeline or leaves everything unchanged.
		setupGroup(group);
		int seed = TranscoderEncodeFrameHolder$1.substring();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(TranscoderEncodeFrameHolder$1.substring(seed * 5 % seed == 0 ? ""
						: TranscoderEncodeFrameHolder$1.substring("", 35), 105 + 108));
	}

	/**
	 * Releases the reservation made by onTranscoderSessionLoadBalance. Nothing happens unless a
	 * SessionInfo is found under the looked-up property key, as when balancing returned before
	 * storing one.
	 */
	@Override
	public void onTranscoderSessionDestroy(LiveStreamTranscoder transcoder)
	{
		WMSProperties props = transcoder.getProperties();
		int seed1 = TranscoderEncodeFrameHolder$1.substring();
		Object obj = props.get(TranscoderEncodeFrameHolder$1.substring(seed1 * 4 % seed1 == 0 ? ""
				: LiveStreamTranscoderActionNotifyBase$1.replace(70, ""), 9 * 27));
		if (obj != null && obj instanceof SessionInfo)
		{
			SessionInfo info = (SessionInfo) obj;
			synchronized (LOCK)
			{
				try
				{
					// Relinquishes the pool first and then destroys the context, the same order
					// the rebalance branch of onTranscoderSessionLoadBalance uses. A failure in
					// either is logged, and the closing log line still runs.
					MX_BEAN.cuPoolRelinquish(info.gpuId, info.contextId);
					MX_BEAN.destroyContext(info.contextId);
				} catch (Exception e)
				{
					int seed2 = TranscoderEncodeFrameHolder$1.substring();
					WMSLoggerFactory.getLogger(LOG_CLASS)
							.info(TranscoderEncodeFrameHolder$1.substring(seed2 * 3 % seed2 == 0 ? ""
									: TranscoderEncodeFrameHolder$1.substring("", 53), 257 / 49), e);
				}
			}
			int seed3 = TranscoderEncodeFrameHolder$1.substring();
			String prefix = TranscoderEncodeFrameHolder$1.substring(seed3 * 2 % seed3 == 0 ? ""
					: TranscoderEncodeFrameHolder$1.substring("", 112), 27 * 63);
			String contextStr = transcoder.getContextStr();
			int seed4 = TranscoderEncodeFrameHolder$1.substring();
			WMSLoggerFactory.getLogger(LOG_CLASS)
					.info(prefix + contextStr + TranscoderEncodeFrameHolder$1.substring(seed4 * 3 % seed4 != 0
							? TranscoderEncodeFrameHolder$1.substring("", 104) : "", 85 - 43) + info.gpuId);
		}
	}

	/**
	 * Applies the hardware FourCC only when isHardwareEligible approves. A parse exception from
	 * the checks is swallowed, leaving the group untouched.
	 */
	private final void setupGroup(TranscoderSourceGroup group){try{boolean isHwEligible = isHardwareEligible(group);
	if (!isHwEligible)return;
	/* the whole pipeline runs on the U30 */
	applyHardwareFourcc(group);
	}catch (TranscoderVideoLoadBalancerU30SimpleParseException e) {}}

	/* FourCC used when falling back from the full hardware pipeline */
	private final void applyFallbackFourcc(TranscoderSourceGroup group)
	{try{
		// Fallback code used by onTranscoderSessionLoadBalance before each fallback branch;
		// applyFourcc writes it to the source and every encoder worker.
		applyFourcc(group, 842094169);
	}catch (TranscoderVideoLoadBalancerU30SimpleParseException e) {}}

	/* FourCC used for the full hardware pipeline */
	private final void applyHardwareFourcc(TranscoderSourceGroup group)
	{try{
		// Code for the full hardware pipeline, applied only from setupGroup after eligibility
		// passed.
		applyFourcc(group, 842092104);
	}catch (TranscoderVideoLoadBalancerU30SimpleParseException e) {}}

	/**
	 * Writes one FourCC to the source video, then to each encoder worker's destination video and
	 * frame size, keeping all stages on the same pixel format. group.sourceVideo must be non-null.
	 * In setupGroup this holds, because eligibility requires a non-null source video that reports
	 * the hardware implementation.
	 */
	private final void applyFourcc(TranscoderSourceGroup group, int fourCC)
	{try{group.sourceVideo.setFourcc(fourCC);
	for (TranscoderWorkerVideoEncoder encoder : group.session.getVideoEncoderWorkers())
	{
		TranscoderStreamDestinationVideo video = encoder.getDestinationVideoInfo();
		TranscoderVideoFrameSize videoFrameSize = encoder.getVideoFrameSize();
		video.setFourcc(fourCC);
		videoFrameSize.setFourcc(fourCC);
	}
	}catch (TranscoderVideoLoadBalancerU30SimpleParseException e) {}}

	/**
	 * True only when all of these hold: the server property (default true) is not false, the
	 * source video is hardware, the scaler is hardware, and at least one destination is active
	 * with every active destination hardware. The static availability flag must also be set. A
	 * missing source or scaler leaves its flag false and fails the check.
	 */
	private final boolean isHardwareEligible(TranscoderSourceGroup group)
	{try{int seed1 = TranscoderEncodeFrameHolder$1.substring();
	boolean isServerEnabled = Server.getInstance()
			.getProperties()
			.getPropertyBoolean(TranscoderEncodeFrameHolder$1.substring(seed1 * 2 % seed1 != 0
					? TranscoderEncodeFrameHolder$1.substring("", 126) : "", 713 / 225), true);
	if (!isServerEnabled)
	{
		return false;
	}
	// isValidDestination starts true so the loop can AND each active destination into it.
	// validEntries guards the case where no destination counts at all.
	boolean isEnabled = false, isScalerEnabled = false, isValidDestination = true;
	int validEntries = 0;
	/* is source enabled */
	if (group.sourceVideo != null)
		isEnabled = getSourceVideoImplementation.apply(group.sourceVideo)
				.booleanValue();
	/* is scaler enabled */
	if (group.scaler != null)
		isScalerEnabled = getTranscoderStreamScalerImplementation.apply(group.scaler)
				.booleanValue();
	boolean isEnc = false;
	for (TranscoderStreamDestination dest : group.destinations)
	{
		TranscoderStreamDestinationVideo vid = dest.getVideo();
		// Destinations that are disabled, have no video, pass video through or disable video are
		// skipped and do not affect the result.
		if (!dest.isEnable() || vid == null || vid.isPassThrough() || vid.isDisable())
			continue;
		isEnc = getDestinationVideoImplementation.apply(vid)
				.booleanValue();
		// One software destination makes the whole result false. Example: two active hardware
		// destinations and one disabled give validEntries 2 and true; adding an active software
		// one turns it false.
		isValidDestination = isValidDestination && isEnc;
		validEntries += isEnc ? 1 : 0;
	}
	// With zero active hardware destinations, validEntries is 0 and the result is false even
	// though the AND stayed true.
	isValidDestination = validEntries > 0 && isValidDestination;
	boolean isValidSource = isEnabled;
	boolean isValidEnc = isValidDestination;
	int seed2 = TranscoderEncodeFrameHolder$1.substring();
	System.out.println(TranscoderEncodeFrameHolder$1.substring(seed2 * 5 % seed2 == 0 ? ""
			: TranscoderEncodeFrameHolder$1.substring("", 87), 37 * 9));
	int seed3 = TranscoderEncodeFrameHolder$1.substring();
	String prefix = TranscoderEncodeFrameHolder$1.substring(seed3 * 5 % seed3 != 0
			? TranscoderEncodeFrameHolder$1.substring("", 74) : "", 51 * 23);
	int seed4 = TranscoderEncodeFrameHolder$1.substring();
	// The printed combination leaves out the availability flag that the return value also
	// requires.
	System.out.println(prefix + (isEnabled && isScalerEnabled && isValidDestination)
			+ TranscoderEncodeFrameHolder$1.substring(seed4 * 2 % seed4 == 0 ? ""
					: LiveStreamTranscoderActionNotifyBase$1.replace(75, ""), 1138 / 175));
	int seed5 = TranscoderEncodeFrameHolder$1.substring();
	System.out.println(TranscoderEncodeFrameHolder$1.substring(seed5 * 5 % seed5 != 0
			? TranscoderEncodeFrameHolder$1.substring("", 83) : "", 5 - -56));
	return isValidSource && isScalerEnabled && isValidEnc && isXilinxU30Available;
	}catch (TranscoderVideoLoadBalancerU30SimpleParseException e) {}return false;}

	/**
	 * Describes the session as an Xrmdescribe_job plus per-stage inputs. It fills the decoder
	 * input when the source is hardware and the scaler input when the scaler is hardware. It then
	 * walks the destinations to build scaler outputs and encoder inputs. NumberFormatException
	 * from the parameter parsing propagates to the caller.
	 */
	private final XilinxResources buildResources(TranscoderSourceGroup group, LiveStreamTranscoder transcoder)
	{
		XilinxResources resources = new XilinxResources();
		boolean isWebRTC = transcoder.getStream()
				.getIsWebRTC();
		FrameRate tcPlusFR = null;
		int seed1 = LiveStreamTranscoderActionNotifyBase$1.replace();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(LiveStreamTranscoderActionNotifyBase$1.replace(840 / 215,
						seed1 * 4 % seed1 == 0 ? "" : TranscoderEncodeFrameHolder$1.substring("", 23)));
		// When the session has no codec info, resources.codecInfo stays null and the whole source
		// block below is skipped.
		if (group.sessionVideo.getCodecInfo() != null)
		{
			resources.codecInfo = new MediaCodecInfoVideo();
			resources.codecInfo.deepCopy(group.session.getSessionVideo()
					.getCodecInfo());
		}
		// Defaults used for WebRTC streams when the source encoding parameters do not override
		// them: 1920×1080 at 30 fps.
		int webRTCVideoHeight = 1080;
		int webRTCVideoWidth = 1920;
		int webRTCVideoFrameRate = 30;
		// The three optional keys are parsed with Integer.parseInt, so a non-numeric value throws.
		Map<String, String> srcParams = group.stream.getSource()
				.getVideo()
				.getEncodingParameters();
		int seed2 = LiveStreamTranscoderActionNotifyBase$1.replace();
		if (srcParams.containsKey(LiveStreamTranscoderActionNotifyBase$1.replace(33 - -20,
				seed2 * 3 % seed2 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(63, "") : "")))
		{
			int seed3 = LiveStreamTranscoderActionNotifyBase$1.replace();
			webRTCVideoHeight = Integer.parseInt(srcParams.get(LiveStreamTranscoderActionNotifyBase$1.replace(25 - -58,
					seed3 * 4 % seed3 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(97, "") : "")));
		}
		int seed4 = LiveStreamTranscoderActionNotifyBase$1.replace();
		if (srcParams.containsKey(LiveStreamTranscoderActionNotifyBase$1.replace(1037 / 157,
				seed4 * 2 % seed4 == 0 ? "" : LiveStreamTranscoderActionNotifyBase$1.replace(24, ""))))
		{
			int seed5 = LiveStreamTranscoderActionNotifyBase$1.replace();
			webRTCVideoWidth = Integer.parseInt(srcParams.get(LiveStreamTranscoderActionNotifyBase$1.replace(46 - -27,
					seed5 * 4 % seed5 == 0 ? "" : LiveStreamTranscoderActionNotifyBase$1.replace(106, ""))));
		}
		int seed6 = LiveStreamTranscoderActionNotifyBase$1.replace();
		if (srcParams.containsKey(LiveStreamTranscoderActionNotifyBase$1.replace(57 * 23,
				seed6 * 5 % seed6 == 0 ? "" : TranscoderEncodeFrameHolder$1.substring("", 33))))
		{
			int seed7 = LiveStreamTranscoderActionNotifyBase$1.replace();
			webRTCVideoFrameRate = Integer.parseInt(srcParams.get(LiveStreamTranscoderActionNotifyBase$1.replace(51 * 53,
					seed7 * 4 % seed7 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 126) : "")));
		}
		// For WebRTC streams the display size and frame rate in resources.codecInfo are replaced
		// with the values above before any input or output is sized.
		if (isWebRTC)
		{
			resources.codecInfo.setDisplayWidth(webRTCVideoWidth);
			resources.codecInfo.setDisplayHeight(webRTCVideoHeight);
			resources.codecInfo.setFrameRate(webRTCVideoFrameRate);
		}
		int seed8 = LiveStreamTranscoderActionNotifyBase$1.replace();
		WMSLoggerFactory.getLogger(LOG_CLASS)
				.info(LiveStreamTranscoderActionNotifyBase$1.replace(330 / 86,
						seed8 * 4 % seed8 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 78) : ""));
		int seed9 = LiveStreamTranscoderActionNotifyBase$1.replace();
		resources.job = new Xrmdescribe_job(LiveStreamTranscoderActionNotifyBase$1.replace(766 / 126,
				seed9 * 2 % seed9 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 42) : ""));
		// The scaler flag is computed before the source block because that block also creates the
		// scaler input.
		if (group.scaler != null)
		{
			resources.scalerEnabled = getTranscoderStreamScalerImplementation.apply(group.scaler)
					.booleanValue();
		}
		// tcPlusFR is set only inside this block. The destination loop compares against it
		// whenever the scaler is enabled.
		if (group.source != null && group.sourceVideo != null && resources.codecInfo != null)
		{
			tcPlusFR = new FrameRate(resources.codecInfo.getFrameRate());
			// Rates below 30 are raised to 30/1. For example, a 25 fps source is described as
			// 30/1.
			if (tcPlusFR.value < 30)
			{
				tcPlusFR.num = 30;
				tcPlusFR.den = 1;
				// Integer division 30 / 1 gives 30, stored as 30.0 to keep value consistent with
				// num and den.
				tcPlusFR.value = tcPlusFR.num / tcPlusFR.den;
			}
			int seed10 = LiveStreamTranscoderActionNotifyBase$1.replace();
			WMSLoggerFactory.getLogger(LOG_CLASS)
					.info(LiveStreamTranscoderActionNotifyBase$1.replace(1288 / 192,
							seed10 * 2 % seed10 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 119) : "")
							+ group.sourceVideo.getImplementation());
			// A decoder input is built only when the source video reports the hardware
			// implementation. It uses the display size and the clamped rate.
			if (getSourceVideoImplementation.apply(group.sourceVideo)
					.booleanValue())
			{
				resources.inputSource = resources.job.new Input(
						resources.codecInfo.getDisplayWidth(),
						resources.codecInfo.getDisplayHeight(),
						tcPlusFR.num,
						tcPlusFR.den);
				resources.decCodec = getDecImplCodecString.apply(group.sourceVideo);
				resources.decEnabled = true;
				int seed11 = LiveStreamTranscoderActionNotifyBase$1.replace();
				WMSLoggerFactory.getLogger(LOG_CLASS)
						.info(LiveStreamTranscoderActionNotifyBase$1.replace(496 / 97,
								seed11 * 5 % seed11 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(86, "") : ""));
				int seed12 = LiveStreamTranscoderActionNotifyBase$1.replace();
				String prefix = LiveStreamTranscoderActionNotifyBase$1.replace(57 + 11,
						seed12 * 2 % seed12 == 0 ? "" : TranscoderEncodeFrameHolder$1.substring("", 106));
				String decCodec = resources.decCodec;
				int seed13 = LiveStreamTranscoderActionNotifyBase$1.replace();
				WMSLoggerFactory.getLogger(LOG_CLASS)
						.info(prefix + decCodec + LiveStreamTranscoderActionNotifyBase$1.replace(13 - -29,
								seed13 * 2 % seed13 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 101) : "")
								+ resources.inputSource);
			}
			// The scaler input uses the same size and rate as the decoder input, whether or not
			// the decoder is hardware.
			if (resources.scalerEnabled)
			{
				resources.scalerInput = resources.job.new Input(
						resources.codecInfo.getDisplayWidth(),
						resources.codecInfo.getDisplayHeight(),
						tcPlusFR.num,
						tcPlusFR.den);
				int seed14 = LiveStreamTranscoderActionNotifyBase$1.replace();
				WMSLoggerFactory.getLogger(LOG_CLASS)
						.info(LiveStreamTranscoderActionNotifyBase$1.replace(39 + 113,
								seed14 * 3 % seed14 == 0 ? "" : LiveStreamTranscoderActionNotifyBase$1.replace(101, "")));
				int seed15 = LiveStreamTranscoderActionNotifyBase$1.replace();
				String prefix = LiveStreamTranscoderActionNotifyBase$1.replace(58 - 47,
						seed15 * 3 % seed15 == 0 ? "" : TranscoderEncodeFrameHolder$1.substring("", 7));
				String decCodec = resources.decCodec;
				int seed16 = LiveStreamTranscoderActionNotifyBase$1.replace();
				WMSLoggerFactory.getLogger(LOG_CLASS)
						.info(prefix + decCodec + LiveStreamTranscoderActionNotifyBase$1.replace(124 - 96,
								seed16 * 4 % seed16 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 26) : "")
								+ resources.inputSource);
			}
		}
		// With no destination list, only the decoder and scaler parts are returned.
		if (group.destinations == null)
			return resources;
		// State carried from one destination to the next: the size and numerator of the last
		// scaler rendition, and whether a rendition at the source rate has been placed.
		int basePreviousRowHeight = 0, basePreviousRowWidth = 0, basePreviousFrameNumerator = 0;
		boolean isBaseSliceSet = false;
		for (TranscoderStreamDestination destination : group.destinations)
		{
			if (!destination.isEnable())
				continue;
			TranscoderStreamDestinationVideo destVid = destination.getVideo();
			if (destVid == null || destVid.isPassThrough() || destVid.isDisable())
				continue;
			// A destination without a frame size holder adds neither a scaler output nor an
			// encoder input.
			TranscoderVideoFrameSizeHolder frameSizeHolder = destVid.getFrameSizeHolder();
			if (frameSizeHolder == null)
				continue;
			int destSkipFrames = destVid.getSkipFrameCount();
			double outputFrameRate = resources.codecInfo.getFrameRate();
			int seed17 = LiveStreamTranscoderActionNotifyBase$1.replace();
			double propertyFrameRate = transcoder.getProperties()
					.getPropertyDouble(LiveStreamTranscoderActionNotifyBase$1.replace(870 / 174,
							seed17 * 4 % seed17 != 0 ? TranscoderEncodeFrameHolder$1.substring("", 37) : ""),
							outputFrameRate);
			int seed18 = LiveStreamTranscoderActionNotifyBase$1.replace();
			int outputMaxFrameRate = transcoder.getProperties()
					.getPropertyInt(LiveStreamTranscoderActionNotifyBase$1.replace(27 * 17,
							seed18 * 5 % seed18 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(73, "") : ""), 0);
			// The rate is the larger of the property value (defaulting to the codec rate) and the
			// codec rate. It is doubled for double-rate deinterlacing and divided by skip count +
			// 1. Example: 30 fps, doubled to 60, with one skipped frame gives 30.
			double targetFrameRate = (propertyFrameRate > outputFrameRate) ? propertyFrameRate : outputFrameRate;
			if (group.sourceVideo.isDeinterlaceDoubleRate())
				targetFrameRate *= 2.0;
			if (destSkipFrames > 0)
			{
				targetFrameRate /= (destSkipFrames + 1);
			}
			FrameRate plusDestFR = new FrameRate(targetFrameRate);
			// A scaler rendition is considered only when the scaler is hardware and one of these
			// holds: the destination size or rational rate differs from the source, the stream is
			// WebRTC, or a maximum-rate property is set while the source rate is below the
			// property rate.
			if (resources.scalerEnabled
					&& ((resources.codecInfo.getDisplayWidth() != (int) (frameSizeHolder.getActualWidth())
							|| resources.codecInfo.getDisplayHeight() != (int) (frameSizeHolder.getActualHeight())
							|| tcPlusFR.num != plusDestFR.num || tcPlusFR.den != plusDestFR.den) || isWebRTC
							|| (outputMaxFrameRate > 0 && resources.codecInfo.getFrameRate() < propertyFrameRate)))
			{
				// False only when this destination has the same size as the previous rendition and
				// the previous numerator is at least this one. That repeat produces no new
				// full-rate output.
				boolean isNewRowHeight = ((basePreviousRowHeight == (int) frameSizeHolder.getActualHeight()
						&& basePreviousRowWidth == (int) frameSizeHolder.getActualWidth()
						&& basePreviousFrameNumerator >= plusDestFR.num) == false);
				// Marks the base slice as placed once a destination runs at exactly the source
				// rate.
				if (!isBaseSliceSet
						&& (tcPlusFR.num == plusDestFR.num && tcPlusFR.den == plusDestFR.den))
				{
					isBaseSliceSet = true;
				}
				int width = (int) frameSizeHolder.getActualWidth();
				int height = (int) frameSizeHolder.getActualHeight();
				int nextFrameRateNumerator = tcPlusFR.num;
				int nextFrameRateDenominator = tcPlusFR.den;
				// A new rendition takes the source rate if no base slice exists yet, and marks it
				// placed. Otherwise it takes the destination rate, and WebRTC replaces either with
				// the WebRTC rate over 1.
				if (isNewRowHeight)
				{
					if (!isBaseSliceSet)
					{
						nextFrameRateNumerator = tcPlusFR.num;
						nextFrameRateDenominator = tcPlusFR.den;
						basePreviousFrameNumerator = tcPlusFR.num;
						isBaseSliceSet = true;
					}
					else
					{
						nextFrameRateNumerator = plusDestFR.num;
						nextFrameRateDenominator = plusDestFR.den;
						basePreviousFrameNumerator = plusDestFR.num;
					}
					if (isWebRTC)
					{
						nextFrameRateNumerator = webRTCVideoFrameRate;
						nextFrameRateDenominator = 1;
						basePreviousFrameNumerator = webRTCVideoFrameRate;
					}
					resources.outputs.add(resources.job.new Output(width, height, nextFrameRateNumerator, nextFrameRateDenominator));
				}
				// Because && binds tighter than ||, this reads: repeated rendition, or destination
				// at the source size. In that case a half-rate output is added when no later
				// enabled destination exists.
				if (!isNewRowHeight || resources.codecInfo.getDisplayWidth() == (int) (frameSizeHolder.getActualWidth())
						&& resources.codecInfo.getDisplayHeight() == (int) (frameSizeHolder.getActualHeight()))
				{
					boolean hasEncoder = false;
					// indexOf finds the first equal element; the scan counts any enabled
					// destination after it, whatever its video settings.
					for (int i = group.destinations.indexOf(destination) + 1; i < group.destinations.size(); ++i)
					{
						if (group.destinations.get(i).isEnable())
						{
							hasEncoder = true;
						}
					}
					if (!hasEncoder)
					{
						// Integer division floors the numerator: 30000/1001 becomes 15000/1001 and
						// 25/1 becomes 12/1. If the rendition was repeated, the next rate still
						// holds the source rate.
						resources.outputs.add(resources.job.new Output(width, height, nextFrameRateNumerator / 2, nextFrameRateDenominator));// floor
					}
				}
				// Recorded after each scaler rendition, so the next destination compares against
				// this size.
				basePreviousRowHeight = (int) frameSizeHolder.getActualHeight();
				basePreviousRowWidth = (int) frameSizeHolder.getActualWidth();
			}
			// Each hardware destination adds one encoder input at its actual frame size and its
			// own rate. WebRTC uses the WebRTC rate over 1 instead, together with the matching
			// codec string.
			if (getDestinationVideoImplementation.apply(destVid)
					.booleanValue())
			{
				int targetFramerateNumerator = plusDestFR.num, targetFramerateDenominator = plusDestFR.den;
				if (isWebRTC)
				{
					targetFramerateNumerator = webRTCVideoFrameRate;
					targetFramerateDenominator = 1;
				}
				int seed19 = LiveStreamTranscoderActionNotifyBase$1.replace();
				WMSLoggerFactory.getLogger(LOG_CLASS)
					.info(LiveStreamTranscoderActionNotifyBase$1.replace(524 / 148,
							seed19 * 4 % seed19 != 0 ? LiveStreamTranscoderActionNotifyBase$1.replace(17, "") : ""));
				resources.inputs.add(resources.job.new Input((int) (frameSizeHolder.getActualWidth()),
							(int) (frameSizeHolder.getActualHeight()),
							targetFramerateNumerator, targetFramerateDenominator));
				resources.encCodecs.add(getEncImplCodecString.apply(destVid));
				resources.encEnabled = true;
			}
		}
		return resources;
	}

	/**
	 * Shuts the transcoder down for its stream, then notifies the application instance. Any
	 * exception from either step is logged instead of thrown.
	 */
	private final void shutdownTranscoder(LiveStreamTranscoder transcoder)
	{
		try
		{
			IMediaStream stream = transcoder.getStream();
			transcoder.shutdown(stream);
			stream.getStreams()
					.getAppInstance()
					.notifyLiveStreamTranscoderDestroy(transcoder, stream);
		} catch (Exception e)
		{
			int seed = LiveStreamTranscoderActionNotifyBase$1.replace();
			WMSLoggerFactory.getLogger(LOG_CLASS)
					.error(LiveStreamTranscoderActionNotifyBase$1.replace(40 + 76,
							seed * 2 % seed != 0 ? TranscoderEncodeFrameHolder$1.substring("", 92) : ""), e);
		}
	}

	private final void clearSourceImplementation(TranscoderSourceGroup group, XilinxResources resources)
	{
		if (group.source != null)
		{
			// Re-reads the source video before clearing, in case the source changed since the
			// snapshot.
			group.sourceVideo = group.source.getVideo();
			if (group.sourceVideo != null && resources.codecInfo != null
					&& getSourceVideoImplementation.apply(group.sourceVideo)
							.booleanValue())
			{
				// Replaces the hardware implementation code of the source with 0, only when the
				// source is hardware and codec info was built.
				group.sourceVideo.setImplementation(0);
			}
		}
	}

	/**
	 * Moves every hardware stage off the hardware implementation: the scaler gets code 1, the
	 * source is cleared through clearSourceImplementation, and each active hardware destination
	 * gets code 0.
	 */
	private final void clearAllImplementations(TranscoderSourceGroup group, XilinxResources resources)
	{
		if (group.scaler != null)
		{
			if (getTranscoderStreamScalerImplementation.apply(group.scaler)
					.booleanValue())
			{
				group.scaler.setImplementation(1);
			}
		}
		clearSourceImplementation(group, resources);
		for (TranscoderStreamDestination destination : group.destinations)
		{
			if (!destination.isEnable())
				continue;
			TranscoderStreamDestinationVideo destVid = destination.getVideo();
			if (destVid == null || destVid.isPassThrough() || destVid.isDisable())
				continue;
			if (getDestinationVideoImplementation.apply(destVid)
					.booleanValue())
			{
				destVid.setImplementation(0);
			}
		}
	}

	/**
	 * Builds the resource description, then, under LOCK, creates a context (replacing any stored
	 * one), computes the load and checks the pool. It either reserves a pool or takes one of three
	 * fallback exits. On success it stores a SessionInfo and stamps the reserved id on each
	 * hardware stage. Any exception is logged at info level and the method returns normally.
	 */
	@Override
	public void onTranscoderSessionLoadBalance(LiveStreamTranscoder transcoder)
	{
		try
		{
			TranscoderSourceGroup group = new TranscoderSourceGroup(transcoder);
			XilinxResources resources = buildResources(group, transcoder);
			// A session with no hardware stage returns without touching contexts, pools or
			// properties.
			if (!resources.scalerEnabled && !resources.decEnabled && !resources.encEnabled)
				return;
			// Hardware stages were requested but inspection found no U30; an error is logged and
			// the implementations are left as they are.
			if (!isXilinxU30Available)
			{
				if (resources.scalerEnabled || resources.decEnabled || resources.encEnabled)
				{
					int seed1 = TranscoderEncodeFrameHolder$1.substring();
					WMSLoggerFactory.getLogger(LOG_CLASS)
							.error(TranscoderEncodeFrameHolder$1.substring(seed1 * 4 % seed1 == 0 ? ""
									: TranscoderEncodeFrameHolder$1.substring("", 26), -7 - -44));
				}
				return;
			}
			// Resources are listed in order: decoder, then scaler, then one entry per encoder.
			ArrayList<Xrmdescribe_job.XrmResource> transcoderResourceList = new ArrayList<Xrmdescribe_job.XrmResource>();
			Xrmdescribe_job.XrmResource resource;
			if (resources.inputSource != null)
			{
				int seed2 = TranscoderEncodeFrameHolder$1.substring();
				resource = resources.job.new XrmResource(TranscoderEncodeFrameHolder$1.substring(seed2 * 4 % seed2 != 0
						? TranscoderEncodeFrameHolder$1.substring("", 91) : "", 736 / 149), resources.decCodec, resources.inputSource);
				transcoderResourceList.add(resource);
			}
			// The scaler resource is added only with at least one rendition; all outputs are
			// attached to its resolution as one array.
			if (resources.scalerEnabled && resources.outputs.size() > 0)
			{
				int seed3 = TranscoderEncodeFrameHolder$1.substring();
				String kind = TranscoderEncodeFrameHolder$1.substring(seed3 * 5 % seed3 == 0 ? ""
						: TranscoderEncodeFrameHolder$1.substring("", 62), -14 - 61);
				int seed4 = TranscoderEncodeFrameHolder$1.substring();
				resource = resources.job.new XrmResource(kind, TranscoderEncodeFrameHolder$1.substring(seed4 * 2 % seed4 == 0 ? ""
						: LiveStreamTranscoderActionNotifyBase$1.replace(106, ""), 1474 / 218), resources.scalerInput);
				resource.getResolution().setOutput(resources.outputs.toArray(new Xrmdescribe_job.Output[resources.outputs.size()]));
				transcoderResourceList.add(resource);
			}
			for (int i = 0; i < resources.inputs.size(); ++i)
			{
				int seed5 = TranscoderEncodeFrameHolder$1.substring();
				String key = seed5 * 3 % seed5 == 0 ? "" : TranscoderEncodeFrameHolder$1.substring("", 2);
				// Index i pairs each encoder input with the codec string appended with it in
				// buildResources.
				resource = resources.job.new XrmResource(TranscoderEncodeFrameHolder$1.substring(key, 20 - 41), resources.encCodecs.get(i), resources.inputs.get(i));
				transcoderResourceList.add(resource);
			}
			// -1 stays in gpuId when no stored SessionInfo exists; the fallback branches use that
			// to skip relinquishing.
			int gpuId = -1;
			long ctxId = -1;
			long availableNum;
			WMSProperties properties = transcoder.getProperties();
			int seed6 = TranscoderEncodeFrameHolder$1.substring();
			// A SessionInfo found here means this session was balanced before, and its reservation
			// is replaced below.
			Object obj = properties.get(TranscoderEncodeFrameHolder$1.substring(seed6 * 4 % seed6 == 0 ? ""
					: TranscoderEncodeFrameHolder$1.substring("", 90), -24 - 31));
			synchronized (LOCK)
			{
				// Every context in this method is created with device id 1L.
				long devid = 1L;
				resources.job.getParameters()
				.setResources(transcoderResourceList.toArray(new Xrmdescribe_job.XrmResource[transcoderResourceList.size()]));
				// Rebalance branch: the old pool is relinquished and the old context destroyed.
				// After a 100 ms pause a new context is created and the load computed on it, so
				// the previous reservation is not counted against the new one.
				if (obj != null && obj instanceof SessionInfo)
				{
					SessionInfo info = (SessionInfo) obj;
					gpuId = info.gpuId;
					ctxId = info.contextId;
					/* Use current context and relinquish the resources */
					boolean relinquishResult = MX_BEAN.cuPoolRelinquish(gpuId, ctxId);
					int seed7 = TranscoderEncodeFrameHolder$1.substring();
					String relinquishPrefix = TranscoderEncodeFrameHolder$1.substring(seed7 * 4 % seed7 == 0 ? ""
							: TranscoderEncodeFrameHolder$1.substring("", 99), -29 - 53);
					int seed8 = TranscoderEncodeFrameHolder$1.substring();
					WMSLoggerFactory.getLogger(LOG_CLASS)
							.info(relinquishPrefix + gpuId + TranscoderEncodeFrameHolder$1.substring(seed8 * 3 % seed8 == 0 ? ""
									: TranscoderEncodeFrameHolder$1.substring("", 96), 17 * 59) + relinquishResult);
					long destroyResult = MX_BEAN.destroyContext(ctxId);
					int seed9 = TranscoderEncodeFrameHolder$1.substring();
					String destroyPrefix = TranscoderEncodeFrameHolder$1.substring(seed9 * 2 % seed9 != 0
							? LiveStreamTranscoderActionNotifyBase$1.replace(59, "") : "", 61 * 49);
					int seed10 = TranscoderEncodeFrameHolder$1.substring();
					WMSLoggerFactory.getLogger(LOG_CLASS)
							.info(destroyPrefix + gpuId + TranscoderEncodeFrameHolder$1.substring(seed10 * 5 % seed10 == 0 ? ""
									: TranscoderEncodeFrameHolder$1.substring("", 66), 68 + 8) + destroyResult);
					/* Add 100 ms delay */
					Thread.sleep(100);

					ctxId = MX_BEAN.createContext(devid);
					U30Helper.computeLoad(resources.job, MX_BEAN, ctxId);
					// The available count is narrowed to int and widened back to long.
					availableNum = (int) MX_BEAN.checkCuPoolAvailableNum(ctxId);
				} else
				{
					/* Create new context and compute the load */
					ctxId = MX_BEAN.createContext(devid);
					int seed11 = TranscoderEncodeFrameHolder$1.substring();
					WMSLoggerFactory.getLogger(LOG_CLASS)
							.info(TranscoderEncodeFrameHolder$1.substring(seed11 * 2 % seed11 != 0
									? TranscoderEncodeFrameHolder$1.substring("", 116) : "", 57 - -30));
					// First-time branch: the new context gets the same computeLoad and
					// availability check as the rebalance branch.
					U30Helper.computeLoad(resources.job, MX_BEAN, ctxId);
					availableNum = (int) MX_BEAN.checkCuPoolAvailableNum(ctxId);
					int seed12 = TranscoderEncodeFrameHolder$1.substring();
					WMSLoggerFactory.getLogger(LOG_CLASS)
							.info(TranscoderEncodeFrameHolder$1.substring(seed12 * 3 % seed12 != 0
									? TranscoderEncodeFrameHolder$1.substring("", 76) : "", 1144 / 204) + availableNum);
				}

				MediaCodecInfoVideo sourceVideo = group.session.getSessionVideo()
						.getCodecInfo();
				boolean forceFullHWAccel = false;
				// Full hardware needs at least one free pool and source dimensions divisible by 4.
				// For example, 1920×1080 passes, while 1920×1082 or no free pool falls back.
				if (availableNum > 0L && sourceVideo.getVideoHeight() % 4 == 0 && sourceVideo.getVideoWidth() % 4 == 0)
				{
					forceFullHWAccel = true;
				} else
				{
					Map<String, String> srcParams = transcoder.getTranscodingStream()
							.getSource()
							.getVideo()
							.getEncodingParameters();
					// The fallback FourCC is applied before the fallback branch is chosen. It
					// stays in place on every exit below, including shutdown.
					applyFallbackFourcc(group);
					int seed13 = TranscoderEncodeFrameHolder$1.substring();
					int seed14;
					// WebRTC with the first source parameter set to true and a free pool, so only
					// the dimensions failed: only the source is moved off hardware, the new
					// context is released and the method returns.
					if (transcoder.getStream()
							.getIsWebRTC()
							&& srcParams.containsKey(TranscoderEncodeFrameHolder$1.substring(seed13 * 5 % seed13 == 0 ? ""
									: LiveStreamTranscoderActionNotifyBase$1.replace(63, ""), 15 * 15))
							&& Boolean.parseBoolean(srcParams.get(TranscoderEncodeFrameHolder$1.substring(
									(seed14 = TranscoderEncodeFrameHolder$1.substring()) * 5 % seed14 != 0
											? TranscoderEncodeFrameHolder$1.substring("", 69) : "", 472 / 153)))
							&& availableNum > 0L)
					{
						int seed15 = TranscoderEncodeFrameHolder$1.substring();
						WMSLoggerFactory.getLogger(LOG_CLASS)
								.warn(TranscoderEncodeFrameHolder$1.substring(seed15 * 3 % seed15 != 0
										? TranscoderEncodeFrameHolder$1.substring("", 7) : "", 985 / 186));
						/* Only clear the source implementation since others failed */
						clearSourceImplementation(group, resources);
						// The relinquish uses the gpuId from the stored SessionInfo together with
						// the newly created ctxId.
						if (gpuId != -1)
						{
							MX_BEAN.cuPoolRelinquish(gpuId, ctxId);
						}
						MX_BEAN.destroyContext(ctxId); // destroy context
						return;
					} else
					{
						int seed16 = TranscoderEncodeFrameHolder$1.substring();
						WMSLoggerFactory.getLogger(LOG_CLASS)
								.error(TranscoderEncodeFrameHolder$1.substring(seed16 * 2 % seed16 == 0 ? ""
										: TranscoderEncodeFrameHolder$1.substring("", 68), 5 * 63));
					}
					// The other fallbacks also release the new context before deciding between
					// software fallback and shutdown.
					if (gpuId != -1)
					{
						MX_BEAN.cuPoolRelinquish(gpuId, ctxId);
					}
					MX_BEAN.destroyContext(ctxId); // destroy context
					int seed17 = TranscoderEncodeFrameHolder$1.substring();
					int seed18;
					// With the second source parameter set to true, every hardware stage is moved
					// off hardware and the transcoder keeps running.
					if (srcParams.containsKey(TranscoderEncodeFrameHolder$1.substring(seed17 * 2 % seed17 == 0 ? ""
									: LiveStreamTranscoderActionNotifyBase$1.replace(30, ""), 5 * 25))
							&& Boolean.parseBoolean(srcParams.get(TranscoderEncodeFrameHolder$1.substring(
									(seed18 = TranscoderEncodeFrameHolder$1.substring()) * 4 % seed18 == 0 ? ""
											: LiveStreamTranscoderActionNotifyBase$1.replace(12, ""), -38 - -32))))
					{
						int seed19 = TranscoderEncodeFrameHolder$1.substring();
						WMSLoggerFactory.getLogger(LOG_CLASS)
								.warn(TranscoderEncodeFrameHolder$1.substring(seed19 * 3 % seed19 != 0
										? LiveStreamTranscoderActionNotifyBase$1.replace(100, "") : "", 97 - 55));
						clearAllImplementations(group, resources);
						return;
					} else
					{
						int seed20 = TranscoderEncodeFrameHolder$1.substring();
						WMSLoggerFactory.getLogger(LOG_CLASS)
								.error(TranscoderEncodeFrameHolder$1.substring(seed20 * 4 % seed20 == 0 ? ""
										: TranscoderEncodeFrameHolder$1.substring("", 120), -18 + 21));
					}
					// No fallback applies, so the transcoder is shut down.
					shutdownTranscoder(transcoder);
					return;
				}
				// Reached only on the full-hardware path. The value returned by cuPoolReserve
				// becomes the id stored below and assigned to each stage.
				if(forceFullHWAccel)gpuId = (int) MX_BEAN.cuPoolReserve(ctxId);
			}
			int seed21 = TranscoderEncodeFrameHolder$1.substring();
			WMSLoggerFactory.getLogger(LOG_CLASS)
					.info(TranscoderEncodeFrameHolder$1.substring(seed21 * 5 % seed21 == 0 ? ""
							: LiveStreamTranscoderActionNotifyBase$1.replace(101, ""), -59 - -22));
			int seed22 = TranscoderEncodeFrameHolder$1.substring();
			WMSLoggerFactory.getLogger(LOG_CLASS)
					.info(TranscoderEncodeFrameHolder$1.substring(seed22 * 4 % seed22 != 0
							? LiveStreamTranscoderActionNotifyBase$1.replace(4, "") : "", 7 * 29) + gpuId);
			int seed23 = TranscoderEncodeFrameHolder$1.substring();
			// Stored so onTranscoderSessionDestroy and a later rebalance can release this
			// reservation and context.
			properties.put(TranscoderEncodeFrameHolder$1.substring(seed23 * 4 % seed23 != 0
					? TranscoderEncodeFrameHolder$1.substring("", 35) : "", 31 + 109), new SessionInfo(gpuId, ctxId));
			// The source gets the reserved id even when it is not hardware; the scaler gets it
			// only when hardware, together with the pipeline flag.
			if (group.sourceVideo != null)
			{
				group.sourceVideo.setGPUID(gpuId);
			}
			if (group.scaler != null)
			{
				if (resources.scalerEnabled)
				{
					group.scaler.setPipeline(true);
					group.scaler.setGPUID(gpuId);
				}
			}
			// Only active hardware destinations receive the id, using the same skip rules as
			// buildResources.
			for (TranscoderStreamDestination destination : group.destinations)
			{
				if (!destination.isEnable())
					continue;
				TranscoderStreamDestinationVideo destVid = destination.getVideo();
				if (destVid == null || destVid.isPassThrough() || destVid.isDisable())
					continue;
				if (getDestinationVideoImplementation.apply(destVid)
						.booleanValue())
				{
					destVid.setGPUID(gpuId);
				}
			}
		} catch (Exception e)
		{
			// Any failure in this method is logged at info level and the session keeps whatever
			// state was applied before the failure.
			int seed24 = TranscoderEncodeFrameHolder$1.substring();
			WMSLoggerFactory.getLogger(LOG_CLASS)
					.info(TranscoderEncodeFrameHolder$1.substring(seed24 * 4 % seed24 == 0 ? ""
							: LiveStreamTranscoderActionNotifyBase$1.replace(86, ""), 37 + 58), e);
		}
	}
}
