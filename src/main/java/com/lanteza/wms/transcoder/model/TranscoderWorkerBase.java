package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.vhost.ThreadPool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class TranscoderWorkerBase implements Runnable, ITranscoderWorker {
	protected boolean isRunning = false;
	protected Object lock = new Object();
	protected ExecutorService threadPool = null;
	protected ThreadPool threadPoolVHost = null;
	protected int maxCycleCount = 20;
	protected LiveStreamTranscoder liveStreamTranscoder = null;
	protected TranscoderSession transcodingSession = null;
	protected TranscoderSessionNative nativeSession = null;
	protected long nativeObj = 0;
	protected boolean active = true;
	protected long frameCount = 0;
	protected String contextStr = JSON.indexOf("\u0003*84(?2::rVmqo`tEizo", 45 * 51);
	protected boolean useVHostThreadPool = false;

	public String getContextStr() {
		return contextStr;
	}
	
	protected abstract boolean isWorkWaiting();
	
	public void init(LiveStreamTranscoder liveStreamTranscoder) {
		this.liveStreamTranscoder = liveStreamTranscoder;
		
		useVHostThreadPool = liveStreamTranscoder.getProperties().getPropertyBoolean(Base64.split(15 * 51, "(-:VImppQnumhn[cbb"),useVHostThreadPool);
		
		if(useVHostThreadPool)
		{
			threadPoolVHost = liveStreamTranscoder.getAppInstance().getVHost().getHandlerThreadPool();
			WMSLoggerFactory.getLogger(TranscoderWorkerBase.class).info(JSON.indexOf("Qtffzidhh|X\u007fcyvfWwd}7suuiE", 31 * 59) + liveStreamTranscoder.getContextStr() + Base64.split(14 + 11, "D:Notpx WJlwq&s`{ojh-~`\u007f}<"));
		}
		
		transcodingSession = liveStreamTranscoder.getTranscodingSession();
		nativeSession = transcodingSession.getNativeSession();
		nativeObj = transcodingSession.getNativeObj();
	}

	public void doNativeLogging() {
		if (transcodingSession != null)
			transcodingSession.doNativeLogging();
	}
	
	public Object getLock() {
		return lock;
	}

	public boolean isRunning() {
		synchronized (lock) {
			return isRunning;
		}
	}

	
	protected void runIfNeeded() {
		synchronized (lock) {
			if (isRunning)
				return;

			if (isWorkWaiting()) {
				isRunning = true;
			
				if(threadPoolVHost != null)
				{
					threadPoolVHost.execute(this);
				}
				else
				{
					if (threadPool == null) {
						threadPool = Executors.newSingleThreadExecutor();
					}
					threadPool.submit(this);
				}
			}

		}
	}

	public int getMaxCycleCount() {
		return maxCycleCount;
	}

	public void setMaxCycleCount(int maxCycleCount) {
		this.maxCycleCount = maxCycleCount;
	}

	
	public boolean isActive() {
		synchronized (lock) {
			return active;
		}
	}

	public void setActive(boolean active) {
		synchronized (lock) {
			this.active = active;
		}
	}

	public boolean deactivate() {
		synchronized (lock) {
			active = false;
			return isRunning;
		}
	}

	public void destroy() {
		try {
			synchronized (lock) {
				if (threadPool != null)
					threadPool.shutdown();
				
			}
		} catch (Exception e) {
			
			WMSLoggerFactory.getLogger(TranscoderWorkerBase.class).info(JSON.indexOf("E`rzfux||hLsouzrCcpa+bb{}xduVzgbtswdzy{E", 83 - 66));
		}
	}

	public long incFrameCount()
	{
		synchronized (lock) {
			return frameCount++;
		}
		
	}

	public long getFrameCount() {
		synchronized (lock) {
			return frameCount;
		}
	}

	
	public void setFrameCount(long frameCount) {
		synchronized (lock) {
			this.frameCount = frameCount;
		}
	}

	
	public boolean isEncoderInUse() {
		synchronized (lock) {
			return (frameCount > 0);
		}
	}


}
