/*
 * Drives native capture devices through an ITranscoderSessionNative and tracks each device's
 * capture state and encoder stream sessions. startInit must run first because it sets the native
 * session that nearly every other method dereferences; init then reads the device ids and fills
 * deviceInfos with one CaptureDeviceHolder per id, guarded by lock. Capture start and stop
 * requests go through a single-thread executor, and the caller blocks until its request has run,
 * so these transitions happen one at a time. startEncoderStream registers a session only while
 * capture is running, and a non-forced stop is refused while any session remains. Most native
 * calls are followed by doNativeLogging.
 */
package com.lanteza.wms.transcoder.capture;

import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.bootstrap.Bootstrap;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.server.Server;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.stream.live.MediaStreamLive;
import com.lanteza.wms.stream.publish.Publisher;
import com.lanteza.wms.transcoder.encoder.TranscoderEncoderStreamInfo;
import com.lanteza.wms.transcoder.encoder.TranscoderEncoderStreamSession;
import com.lanteza.wms.transcoder.model.ITranscoderSessionNative;
import com.lanteza.wms.transcoder.model.TranscoderCaptureDeviceOverlayInfo;
import com.lanteza.wms.transcoder.model.TranscoderLongByReference;
import com.lanteza.wms.transcoder.model.TranscoderNativeArrayLong;
import com.lanteza.wms.transcoder.model.TranscoderNativeCaptureAncillaryDataFilter;
import com.lanteza.wms.transcoder.model.TranscoderNativeVideoFrame;
import com.lanteza.wms.transcoder.model.TranscoderSession;
import com.lanteza.wms.transcoder.model.TranscoderStringByReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TranscoderCaptureManager
{
	/**
	 * Keys the logger used for every warning and error in this class.
	 */
	private static final Class<TranscoderCaptureManager>	CLASS		= TranscoderCaptureManager.class;
	@SuppressWarnings("unused") private static final String	CLASSNAME	= "TranscoderCaptureManager";

	/**
	 * Command codes read by CaptureDeviceRunner.run. RUNNER_COMMAND_DEVICE_UNKNOWN matches no
	 * case, so the runner does nothing and reports false.
	 */
	public static final int RUNNER_COMMAND_DEVICE_UNKNOWN	= 0;
	public static final int RUNNER_COMMAND_DEVICE_START     = 1;
	public static final int RUNNER_COMMAND_DEVICE_STOP		= 2;

	/**
	 * Slots passed to captureManagerSetPath in startInit, each paired with one Bootstrap path.
	 */
	public static final int	PATHINDEX_CONFIGHOME	= 0;
	public static final int	PATHINDEX_APPHOME		= 1;
	public static final int	PATHINDEX_NATIVELIB		= 2;

	/**
	 * One record per device id in deviceInfos. Every change to running and sessions in this class
	 * happens while the manager's lock is held.
	 */
	public class CaptureDeviceHolder
	{
		public CaptureDeviceHolder(long deviceId, TranscoderCaptureDeviceInfo deviceInfo)
		{
			this.deviceId = deviceId;
			this.deviceInfo = deviceInfo;
		}
		public long deviceId = 0;
		public TranscoderCaptureDeviceInfo deviceInfo = null;
		/**
		 * Filled by startEncoderStream and emptied by closeEncoderStream. A non-empty list makes
		 * deviceCaptureStopInternal refuse to stop unless force is set.
		 */
		public List<TranscoderEncoderStreamSession> sessions = new ArrayList<TranscoderEncoderStreamSession>();
		/**
		 * Becomes true only after native activation returns status 0, and false only after
		 * deactivation returns status 0.
		 */
		public boolean running = false;

		public boolean isRunning()
		{
			return running;
		}

		public int getSessionCount()
		{
			return sessions.size();
		}

		/**
		 * Passed on to TranscoderCaptureParameterSession by createParameterSession.
		 */
		public long getImplementation()
		{
			return deviceInfo.implementation;
		}
	}

	/**
	 * Carries one start or stop request to the executor thread. The submitting method sets
	 * deviceId and the flag fields directly before execute and then waits on this object until
	 * done is true.
	 */
	public class CaptureDeviceRunner implements Runnable
	{
		private TranscoderCaptureManager captureManager = null;
		private int command = 0;
		private long deviceId = -1;
		private boolean restartIfRunning = false;
		private boolean force = false;
		private boolean success = false;
		private boolean done = false;

		public CaptureDeviceRunner(TranscoderCaptureManager captureManager, int command)
		{
			this.captureManager = captureManager;
			this.command = command;
		}
			
		public void run()
		{
			try
			{
				switch(command)
				{
					case RUNNER_COMMAND_DEVICE_START:
						success = captureManager.deviceCaptureStartInternal(deviceId, restartIfRunning);
						break;
					case RUNNER_COMMAND_DEVICE_STOP:
						success = captureManager.deviceCaptureStopInternal(deviceId, force);
						break;
				}
			}
			finally
			{
				// The flag is set and notify is sent under the runner's own monitor, the same one the
				// waiting caller in deviceCaptureStart or deviceCaptureStop holds. An unknown command
				// skips the switch and a throwing one ends it, but either still sets done and leaves
				// success false.
				synchronized(this)
				{
					done = true;
					notify();
				}
			}
		}
	}
	
	/**
	 * Stays null until startInit, and most methods call it without a null check. startInit must
	 * therefore run before any of them.
	 */
	private ITranscoderSessionNative transcoderSessionNative = null;
	/**
	 * Keeps "{}" until inspectHardware gets a non-null JSON string from native, and keeps its last
	 * value when a later probe returns null.
	 */
	private String captureInfoJSON = "{}";
	/**
	 * Replaced as a whole by init. getDeviceIds hands out this same array.
	 */
	private long[] deviceIds = new long[0];
	/**
	 * Guards deviceInfos and the running and sessions fields of every holder. Native calls in this
	 * class mostly run after it is released; start and stop are the exception and keep it held
	 * across the native call.
	 */
	private Object lock = new Object();
	private Map<Long, CaptureDeviceHolder> deviceInfos = new HashMap<Long, CaptureDeviceHolder>();
	/**
	 * Because there is a single worker, start and stop requests run one after another in
	 * submission order, always on the same thread.
	 */
	private ExecutorService executorPool = Executors.newSingleThreadExecutor();
	
	public TranscoderCaptureManager()
	{
	}

	/**
	 * Stores the native session first, so it stays set even if the native init or path setup then
	 * throws. Any exception is logged and swallowed.
	 */
	public void startInit(ITranscoderSessionNative tsn)
	{
		this.transcoderSessionNative = tsn;

		try
		{
			this.transcoderSessionNative.captureManagerInit();
			TranscoderSession.doNativeLogging(this.transcoderSessionNative);

			String configHome = Bootstrap.getServerHome(2);
			this.transcoderSessionNative.captureManagerSetPath(PATHINDEX_CONFIGHOME, configHome);

			String appHome = Bootstrap.getServerHome(1);
			this.transcoderSessionNative.captureManagerSetPath(PATHINDEX_APPHOME, appHome);
			
			String nativeLib = Bootstrap.getNativeLibPath();
			this.transcoderSessionNative.captureManagerSetPath(PATHINDEX_NATIVELIB, nativeLib);
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(CLASS).error("TranscoderCaptureManager.create ", e);
		}
	}
	
	/**
	 * Returns the instance owned by Server. This class keeps no static instance of its own.
	 */
	public static TranscoderCaptureManager getInstance()
	{
		return Server.getInstance().getTranscoderCaptureManager();		
	}
	
	/**
	 * Runs the native hardware probe and then reads its result into a by-reference holder.
	 * Failures are logged, and captureInfoJSON keeps its previous value.
	 */
	public void inspectHardware()
	{
		try
		{
			transcoderSessionNative.captureManagerInspectHardware();

			TranscoderStringByReference captureInfoByRef = new TranscoderStringByReference();
			transcoderSessionNative.captureManagerGetHardwareInfoJSON(captureInfoByRef);

			if (captureInfoByRef.value != null)
				captureInfoJSON = captureInfoByRef.value;
			
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(CLASS).error("TranscoderCaptureManager.inspectHardware ", e);
		}
	}
	
	/**
	 * Works in two phases: it reads the id list, then fetches info for each id. A failure for one
	 * device is logged and that device is skipped, while the others still load.
	 */
	public void init()
	{
		try
		{
			TranscoderNativeArrayLong deviceIdByArray = new TranscoderNativeArrayLong();
			transcoderSessionNative.captureManagerGetDeviceIds(deviceIdByArray);
			TranscoderSession.doNativeLogging(transcoderSessionNative);
			// A null array becomes an empty one, so the loop below runs zero times. If the native
			// call throws, deviceIds keeps whatever it held before.
			if (deviceIdByArray.value != null)
				deviceIds = deviceIdByArray.value;
			else
				deviceIds = new long[0];
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(CLASS).error("TranscoderCaptureManager.init[ids] ", e);
		}

		for(long deviceId : deviceIds)
		{
			try
			{
				TranscoderCaptureDeviceInfo captureDeviceInfo = new TranscoderCaptureDeviceInfo();
				transcoderSessionNative.captureDeviceGetInfo(deviceId, 0, captureDeviceInfo);
				
				// HashMap.put replaces any existing entry. Calling init again therefore drops that
				// device's running flag and session list.
				synchronized(lock)
				{
					deviceInfos.put(new Long(deviceId), new CaptureDeviceHolder(deviceId, captureDeviceInfo));
				}
			}
			catch (Exception e)
			{
				WMSLoggerFactory.getLogger(CLASS).error("TranscoderCaptureManager.init[deviceInfo:" + deviceId + "," + deviceIds.length + "] ", e);
			}
		}
	}
	
	/**
	 * Returns null for an id that init did not register.
	 */
	public TranscoderCaptureDeviceInfo getDeviceInfo(long deviceId)
	{
		TranscoderCaptureDeviceInfo result = null;
		
		synchronized(lock)
		{
			CaptureDeviceHolder holder = this.deviceInfos.get(new Long(deviceId));
			if (holder != null)
				result = holder.deviceInfo;
		}
		
		return result;
	}

	public boolean isValidDeviceId(long deviceId)
	{
		boolean valid = false;

		synchronized(lock)
		{
			valid = this.deviceInfos.containsKey(new Long(deviceId));
		}

		return valid;
	}

	/**
	 * Checks the id under lock, then makes the native call outside it. Returns null for an unknown
	 * id.
	 */
	public TranscoderCaptureSessionInfo getDeviceSessionInfo(long deviceId)
	{
		TranscoderCaptureSessionInfo result = null;
		
		boolean valid = false;
		synchronized(lock)
		{
			valid = this.deviceInfos.containsKey(new Long(deviceId));
		}
		
		if (valid)
		{
			result = new TranscoderCaptureSessionInfo();
			transcoderSessionNative.captureDeviceGetSessionInfo(deviceId, result);
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		
		return result;
	}
	
	/**
	 * For a known id, returns a new TranscoderCaptureSessionInfo that the native reset is not
	 * given to fill. For an unknown id it returns null.
	 */
	public TranscoderCaptureSessionInfo resetTimecodeSyncToWallClock(long deviceId)
	{
		TranscoderCaptureSessionInfo result = null;
		
		boolean valid = false;
		synchronized(lock)
		{
			valid = this.deviceInfos.containsKey(new Long(deviceId));
		}
		
		if (valid)
		{
			result = new TranscoderCaptureSessionInfo();
			transcoderSessionNative.captureDeviceResetTimecodeSyncToWallClock(deviceId);
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		
		return result;
	}
	
	/**
	 * Returns -1 for an unknown id and otherwise passes back the native return value. The two
	 * methods below follow the same pattern.
	 */
	public long captureDeviceSetOverlayInfo(long deviceId, TranscoderCaptureDeviceOverlayInfo overlayInfo)
	{
		long returnVal = -1;
		
		boolean valid = false;
		synchronized(lock)
		{
			valid = this.deviceInfos.containsKey(new Long(deviceId));
		}
		if (valid)
		{
			returnVal = transcoderSessionNative.captureDeviceSetOverlayInfo(deviceId, overlayInfo);
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}		
		
		return returnVal;
	}

	public long setAncillaryDataLineNumberRange(long deviceId, long lineNumber0, long lineNumber1, long lineNumber2, long lineNumber3)
	{
		long returnVal = -1;
		
		boolean valid = false;
		synchronized(lock)
		{
			valid = this.deviceInfos.containsKey(new Long(deviceId));
		}
		if (valid)
		{
			returnVal = transcoderSessionNative.captureDeviceSetAncillaryDataLineNumberRange(deviceId, lineNumber0, lineNumber1, lineNumber2, lineNumber3);
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}		
		
		return returnVal;
	}

	public long addAncillaryDataFilter(long deviceId, TranscoderNativeCaptureAncillaryDataFilter ancillaryDataFilter)
	{
		long returnVal = -1;
		
		boolean valid = false;
		synchronized(lock)
		{
			valid = this.deviceInfos.containsKey(new Long(deviceId));
		}
		if (valid)
		{
			returnVal = transcoderSessionNative.captureDeviceAddAncillaryDataFilter(deviceId, ancillaryDataFilter);
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}		
		
		return returnVal;
	}

	/**
	 * The id goes straight to native here without a deviceInfos lookup. The audio setter below
	 * does the same.
	 */
	public void setDeviceCaptureParamsVideo(long deviceId, TranscoderCaptureDeviceCaptureParamsVideo captureParamsVideo)
	{
		transcoderSessionNative.captureDeviceSetVideoCaptureParams(deviceId, captureParamsVideo);
		TranscoderSession.doNativeLogging(transcoderSessionNative);
	}

	public void setDeviceCaptureParamsAudio(long deviceId, TranscoderCaptureDeviceCaptureParamsAudio captureParamsAudio)
	{
		transcoderSessionNative.captureDeviceSetAudioCaptureParams(deviceId, captureParamsAudio);
		TranscoderSession.doNativeLogging(transcoderSessionNative);
	}


	/**
	 * Copies the list under lock, so the caller can iterate it without holding lock. Returns an
	 * empty list for an unknown device.
	 */
	public List<TranscoderEncoderStreamSession> getDeviceEncoderStreamSessions(long deviceId)
	{
		List<TranscoderEncoderStreamSession> encoderStreamSessions = new ArrayList<TranscoderEncoderStreamSession>();

		Long deviceKey = new Long(deviceId);

		synchronized(lock)
		{
			CaptureDeviceHolder holder = this.deviceInfos.get(deviceKey);
			if (holder == null)
				WMSLoggerFactory.getLogger(CLASS).warn("TranscoderCaptureManager.getDeviceEncoderStreamSessions[" + deviceId + "]: Device not found");
			else
				encoderStreamSessions.addAll(holder.sessions);
		}
		
		return encoderStreamSessions;
	}
	
	/**
	 * Removes the session under lock, then closes its publisher outside the lock. Returns false,
	 * and leaves the publisher open, when the device is unknown or the session is not in its list.
	 */
	public boolean closeEncoderStream(TranscoderEncoderStreamSession transcoderEncoderStreamSession)
	{
		boolean closed = false;
		
		long deviceId = transcoderEncoderStreamSession.getDeviceId();
		Long deviceKey = new Long(deviceId);
		
		synchronized(lock)
		{
			CaptureDeviceHolder holder = this.deviceInfos.get(deviceKey);
			if (holder == null)
				WMSLoggerFactory.getLogger(CLASS).warn("TranscoderCaptureManager.closeEncoderStream[" + deviceId + "]: Device not found");
			else
			{
				if (!holder.sessions.contains(transcoderEncoderStreamSession))
					WMSLoggerFactory.getLogger(CLASS).warn("TranscoderCaptureManager.closeEncoderStream[" + deviceId + "]: Stream not found");
				else
				{
					holder.sessions.remove(transcoderEncoderStreamSession);
					closed = true;
				}
			}
		}
		
		// Call the close outside of the lock
		if (closed)
		{
			try
			{
				Publisher publisher = transcoderEncoderStreamSession.getPublisher();
				if (publisher != null)
					publisher.close();
			}
			catch (Exception e)
			{
				WMSLoggerFactory.getLogger(CLASS).error("TranscoderCaptureManager.closeEncoderStream[" + deviceId + "]: "
						, e);
			}
		}
		
		return closed;
	}
	
	/**
	 * Creates the publisher and stream before taking the lock, so only the registration happens
	 * under it. If the device is unknown or not capturing, the publisher is closed and null is
	 * returned.
	 */
	public TranscoderEncoderStreamSession startEncoderStream(long deviceId, IApplicationInstance appInstance, String streamName)
	{
		TranscoderEncoderStreamSession transcoderEncoderStreamSession = null;
		Long deviceKey = new Long(deviceId);
		Publisher publisher = null;
		IMediaStream mediaStream = null;
		
		publisher = Publisher.createInstance(appInstance);
		publisher.createStream();
		mediaStream = publisher.getStream();

		boolean started = false;
		synchronized(lock)
		{
			CaptureDeviceHolder holder = this.deviceInfos.get(deviceKey);
			if (holder == null)
				WMSLoggerFactory.getLogger(CLASS).warn("TranscoderCaptureManager.startEncoderStream[" + deviceId + "]: Device not found");
			else if (!holder.isRunning())
				WMSLoggerFactory.getLogger(CLASS).warn("TranscoderCaptureManager.startEncoderStream[" + deviceId + "]: Capture not running");
			else
			{
				transcoderEncoderStreamSession = new TranscoderEncoderStreamSession(deviceId, publisher);
				holder.sessions.add(transcoderEncoderStreamSession);
				started = true;
			}
		}
		
		if (started)
		{
			TranscoderEncoderStreamInfo transcoderEncoderStreamInfo = new TranscoderEncoderStreamInfo();
	
			transcoderEncoderStreamInfo.setStreamName(streamName);
			transcoderEncoderStreamInfo.setCaptureDeviceId(deviceId);
			mediaStream.setTranscoderEncoderStreamInfo(transcoderEncoderStreamInfo);
			
			// The published name gets a suffix: streamName "cam1" is published as "cam1_root".
			publisher.publish(streamName + "_root");
			mediaStream.getPlayer();
	
			if (mediaStream instanceof MediaStreamLive)
			{
				((MediaStreamLive)mediaStream).initPacketizers();
			}
		}
		else
		{
			try
			{
				if (publisher != null)
					publisher.close();
			}
			catch (Exception e)
			{
				WMSLoggerFactory.getLogger(CLASS).error("TranscoderCaptureManager.closeEncoderStream[" + deviceId + "]: "
						, e);
			}			
		}

		return transcoderEncoderStreamSession;
	}

	/**
	 * True when at least one encoder session is registered, whatever the capture running flag
	 * says. Unknown devices give false.
	 */
	public boolean isDeviceStreamRunning(long deviceId)
	{
		boolean running = false;
		Long deviceKey = new Long(deviceId);
		
		synchronized(lock)
		{
			synchronized(lock)
			{
				CaptureDeviceHolder holder = this.deviceInfos.get(deviceKey);
				if (holder != null)
					running = holder.sessions.size() > 0;
			}
		}
		
		return running;
	}

	/**
	 * Reports the holder's running flag. An unknown device gives false.
	 */
	public boolean isDeviceCaptureRunning(long deviceId)
	{
		boolean running = false;
		Long deviceKey = new Long(deviceId);
		
		synchronized(lock)
		{
			synchronized(lock)
			{
				CaptureDeviceHolder holder = this.deviceInfos.get(deviceKey);
				if (holder != null)
					running = holder.isRunning();
			}
		}
		
		return running;
	}

	/**
	 * Blocks until the executor thread has run the request. done is checked in a loop under the
	 * runner's monitor, so a notify that comes before the wait is not lost. An interrupt is
	 * swallowed and the wait resumes.
	 */
	public boolean deviceCaptureStart(long deviceId, boolean restartIfRunning)
	{
		CaptureDeviceRunner dr = new CaptureDeviceRunner(this, RUNNER_COMMAND_DEVICE_START);	
		dr.deviceId = deviceId;
		dr.restartIfRunning = restartIfRunning;
		executorPool.execute(dr);

		synchronized(dr)
		{
			while (!dr.done)
			{
				try { dr.wait(); } catch (Exception e) {} 
			}
		}
		
		return dr.success;
	}
	
	/**
	 * Returns true when the device ends up active, or when it was already running and no restart
	 * was asked for. Returns false for an unknown device or a non-zero native status. The early
	 * return releases lock as it leaves the synchronized block.
	 */
	public boolean deviceCaptureStartInternal(long deviceId, boolean restartIfRunning)
	{
		boolean result = false;
		
		Long deviceKey = new Long(deviceId);
		
		synchronized(lock)
		{
			CaptureDeviceHolder holder = this.deviceInfos.get(deviceKey);
			if (holder == null)
				return result;
			
			// Going through deviceCaptureStop here would queue a task behind the one currently
			// running on the single worker and then wait on it forever. The lock is reentrant, so
			// calling the internal method while holding it works.
			if (restartIfRunning && holder.isRunning())
			{
				// Already on the executor thread, so stop directly
				deviceCaptureStopInternal(deviceId, false);
			}
			
			// For example, with restartIfRunning false and the device already running, this
			// reaches the else branch and returns true without any native call. With
			// restartIfRunning true, activation runs whatever the stop call returned.
			if ((!holder.isRunning()) || restartIfRunning)
			{
				TranscoderCaptureDeviceStateInfo captureDeviceStateInfo = new TranscoderCaptureDeviceStateInfo();

				captureDeviceStateInfo.state = ITranscoderSessionNative.CAPTUREDEVICE_ACTIVESTATE_ACTIVE;
				transcoderSessionNative.captureDeviceSetActiveState(deviceId, captureDeviceStateInfo);
				TranscoderSession.doNativeLogging(transcoderSessionNative);
				
				// A non-zero status leaves running unchanged and the method returns false.
				if (captureDeviceStateInfo.status != 0)
				{
					WMSLoggerFactory.getLogger(CLASS).warn("TranscoderCaptureManager.deviceCaptureStart[" + deviceId + "]: captureDeviceSetActiveState failed: " + captureDeviceStateInfo.status);
				}
				else
				{
					holder.running = true;
					result = true;
				}
			}
			else
				result = true;
				
		}
		
		return result;
	}
	
	/**
	 * Mirrors deviceCaptureStart, except the runner carries force instead of restartIfRunning.
	 */
	public boolean deviceCaptureStop(long deviceId, boolean force)
	{
		CaptureDeviceRunner dr = new CaptureDeviceRunner(this, RUNNER_COMMAND_DEVICE_STOP);	
		dr.deviceId = deviceId;
		dr.force = force;
		executorPool.execute(dr);

		synchronized(dr)
		{
			while (!dr.done)
			{
				try { dr.wait(); } catch (Exception e) {} 
			}
		}
		
		return dr.success;
	}
	
	public boolean deviceCaptureStopInternal(long deviceId, boolean force)
	{
		boolean result = false;
		
		Long deviceKey = new Long(deviceId);
		
		synchronized(lock)
		{
			CaptureDeviceHolder holder = this.deviceInfos.get(deviceKey);

			// Stopping a device that is not running counts as success; an unknown device returns
			// false. With live encoder sessions the stop is refused unless force is set, and the
			// method returns false.
			if (holder == null)
				result = false;
			else if (!holder.isRunning())
				result = true;
			else if ((holder.getSessionCount() > 0) && !force)
				WMSLoggerFactory.getLogger(CLASS).warn("TranscoderCaptureManager.deviceCaptureStop[" + deviceId + "]: Cannot stop capture sessions running: " + holder.getSessionCount());
			else
			{
				// Unlike the start path, the state field is not assigned before the native call.
				TranscoderCaptureDeviceStateInfo captureDeviceStateInfo = new TranscoderCaptureDeviceStateInfo();

				transcoderSessionNative.captureDeviceSetActiveState(deviceId, captureDeviceStateInfo);
				TranscoderSession.doNativeLogging(transcoderSessionNative);
				
				// A non-zero status keeps running true and the method returns false.
				if (captureDeviceStateInfo.status != 0)
				{
					WMSLoggerFactory.getLogger(CLASS).warn("TranscoderCaptureManager.deviceCaptureStop[" + deviceId + "]: captureDeviceSetActiveState failed: " + captureDeviceStateInfo.status);
				}
				else
				{
					holder.running = false;
					result = true;
				}
			}
		}
		
		return result;
	}

	/**
	 * Returns null unless capture is running. Width and height are set on the frame before the
	 * native call fills it.
	 */
	public TranscoderNativeVideoFrame getDeviceVideoFrame(long deviceId, int width, int height)
	{
		Long deviceKey = new Long(deviceId);
		TranscoderNativeVideoFrame videoFrame = null;
		
		if (isDeviceCaptureRunning(deviceId))
		{
			videoFrame = new TranscoderNativeVideoFrame();
	
			videoFrame.setWidth(width);
			videoFrame.setHeight(height);
	
			transcoderSessionNative.captureDeviceGetVideoFrame(deviceId, videoFrame);
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		
		return videoFrame;
	}
	
	/**
	 * Returns null when capture is not running.
	 */
	public TranscoderCaptureDeviceCaptureInputVideo getDeviceInputVideo(long deviceId)
	{
		TranscoderCaptureDeviceCaptureInputVideo captureDeviceCaptureInputVideo = null;
		Long deviceKey = new Long(deviceId);
		
		if (isDeviceCaptureRunning(deviceId))
		{
			captureDeviceCaptureInputVideo = new TranscoderCaptureDeviceCaptureInputVideo();
			transcoderSessionNative.captureDeviceGetVideoCaptureInput(deviceId, captureDeviceCaptureInputVideo);
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		
		return captureDeviceCaptureInputVideo;
	}

	/**
	 * Returns true only when capture is running and the native status is 0.
	 */
	public boolean setDeviceInputVideo(long deviceId, TranscoderCaptureDeviceCaptureInputVideo captureDeviceInputVideo)
	{
		Long deviceKey = new Long(deviceId);
		
		boolean result = false;
		
		if (isDeviceCaptureRunning(deviceId))
		{
			long status = transcoderSessionNative.captureDeviceSetVideoCaptureInput(deviceId, captureDeviceInputVideo);
			if (status == 0)
				result = true;
			
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		
		return result;
	}
	
	/**
	 * Has no running check, so the target is read even when capture is stopped. Status 0 maps to
	 * true. The setter below works the same way.
	 */
	public boolean getDeviceVideoCaptureTarget(long deviceId, TranscoderCaptureTargetVideo captureDeviceTargetVideo)
	{
		Long deviceKey = new Long(deviceId);
		
		boolean result = false;
		
		long status = transcoderSessionNative.captureDeviceGetVideoCaptureTarget(deviceId, captureDeviceTargetVideo);
		if (status == 0)
			result = true;
		
		TranscoderSession.doNativeLogging(transcoderSessionNative);
		
		return result;
	}
	
	public boolean setDeviceVideoCaptureTarget(long deviceId, TranscoderCaptureTargetVideo captureDeviceTargetVideo)
	{
		Long deviceKey = new Long(deviceId);
		
		boolean result = false;
		
		long status = transcoderSessionNative.captureDeviceSetVideoCaptureTarget(deviceId, captureDeviceTargetVideo);
		if (status == 0)
			result = true;
		
		TranscoderSession.doNativeLogging(transcoderSessionNative);
		
		return result;
	}
	/**
	 * Fills the caller's object. Returns false when capture is not running or the native status is
	 * non-zero. The channel map and all-levels methods below follow the same rule.
	 */
	public boolean getDeviceAudioLevelLast(long deviceId, TranscoderCaptureDeviceAudioLevelDataSingle audioLevelDataSingle)
	{
		Long deviceKey = new Long(deviceId);
		
		boolean result = false;
		
		if (isDeviceCaptureRunning(deviceId))
		{
			long status = transcoderSessionNative.captureDeviceGetAudioLevelDataLast(deviceId, audioLevelDataSingle);
			if (status == 0)
				result = true;
			
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		
		return result;
	}

	public boolean setDeviceAudioChannelMap(long deviceId, TranscoderCaptureDeviceAudioChannelMap audioChannelMap)
	{
		Long deviceKey = new Long(deviceId);
		
		boolean result = false;
		
		if (isDeviceCaptureRunning(deviceId))
		{
			long status = transcoderSessionNative.captureDeviceSetAudioChannelMap(deviceId, audioChannelMap);
			if (status == 0)
				result = true;
			
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		
		return result;
	}
	
	public boolean getDeviceAudioChannelMap(long deviceId, TranscoderCaptureDeviceAudioChannelMap audioChannelMap)
	{
		Long deviceKey = new Long(deviceId);
		
		boolean result = false;
		
		if (isDeviceCaptureRunning(deviceId))
		{
			long status = transcoderSessionNative.captureDeviceGetAudioChannelMap(deviceId, audioChannelMap);
			if (status == 0)
				result = true;
			
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		
		return result;
	}

	public boolean getDeviceAudioAllLevelDataLast(long deviceId, TranscoderCaptureDeviceAudioLevelDataAll audioLevelDataAll)
	{
		Long deviceKey = new Long(deviceId);
		
		boolean result = false;
		
		if (isDeviceCaptureRunning(deviceId))
		{
			long status = transcoderSessionNative.captureDeviceGetAudioAllLevelDataLast(deviceId, audioLevelDataAll);
			if (status == 0)
				result = true;
			
			TranscoderSession.doNativeLogging(transcoderSessionNative);
		}
		
		return result;
	}

	/**
	 * Flushes pending native log output through TranscoderSession.
	 */
	public void doLog()
	{
		TranscoderSession.doNativeLogging(this.transcoderSessionNative);
	}

	/**
	 * Each step has its own try, so the executor is still shut down when native shutdown throws.
	 * ExecutorService.shutdown lets queued requests finish, and after it execute rejects new ones.
	 */
	public void shutdown()
	{
		try
		{
			if (transcoderSessionNative != null)
			{
				this.transcoderSessionNative.captureManagerShutdown();
				TranscoderSession.doNativeLogging(this.transcoderSessionNative);
			}
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(CLASS).error("TranscoderCaptureManager.shutdown[native] ", e);
		}

		try
		{
			executorPool.shutdown();
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(CLASS).error("TranscoderCaptureManager.shutdown[executor] ", e);
		}
	}
	
	public String getCaptureInfoJSON()
	{
		return this.captureInfoJSON;
	}

	public ITranscoderSessionNative getTranscoderSessionNative()
	{
		return this.transcoderSessionNative;
	}
	
	/**
	 * Returns the internal array itself, not a copy.
	 */
	public long[] getDeviceIds()
	{
		return deviceIds;
	}

	/**
	 * Looks up the holder under lock, then starts the native parameter session outside the lock. A
	 * session is created only when the status is 0 and the returned id is positive: status 0 with
	 * id 0 gives null.
	 */
	public TranscoderCaptureParameterSession createParameterSession(long deviceId)
	{
		TranscoderCaptureParameterSession parameterSession = null;
		Long deviceKey = new Long(deviceId);
		CaptureDeviceHolder holder = null;
		
		synchronized(lock)
		{
			holder = this.deviceInfos.get(deviceKey);
		}

		if (holder != null)
		{
			TranscoderLongByReference sessionId = new TranscoderLongByReference();
			
			long status = -1;
			
			try
			{
				status = getTranscoderSessionNative().captureDeviceStartSessionParameterValues(deviceId, sessionId);
			}
			catch (Exception e)
			{
				WMSLoggerFactory.getLogger(CLASS).error("TranscoderCaptureManager.close: ", e);
			}
			
			if ((status == 0) && (sessionId.value > 0))
				parameterSession = new TranscoderCaptureParameterSession(this, deviceId, holder.getImplementation(), sessionId.value);
		}
		
		return parameterSession;
	}	
}
