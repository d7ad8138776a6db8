/*
 * Holds the settings of one named video encode output: target width, height and frame rate, skip
 * and key-frame-only options, codec info and a setup flag. It also holds listeners that are told
 * before and after each frame is encoded. The setting accessors synchronize on a replaceable lock
 * object, while listener registration and notification use the listener set's own monitor, so the
 * two never block each other.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TranscoderSessionVideoEncode
{
	private String name = null;

	private int encoderWidth = 0;

	private int encoderHeight = 0;

	private double encoderFrameRate = 0;

	/**
	 * Starts as a private object; after setLock replaces it, every setting accessor synchronizes
	 * on the supplied object instead.
	 */
	private Object lock = new Object();

	private int skipFrameCount = 0;

	private boolean keyFramesOnly = false;

	private int framesSkipped = 0;

	private MediaCodecInfoVideo codecInfo = null;

	private boolean setup = false;
	
	/**
	 * Guarded by its own monitor rather than lock, so replacing lock does not affect listener
	 * handling.
	 */
	private Set<ITranscoderVideoEncoderNotify> frameListeners = new HashSet<ITranscoderVideoEncoderNotify>();
	
	public void addFrameListener(ITranscoderVideoEncoderNotify frameListener)
	{
		synchronized(frameListeners)
		{
			frameListeners.add(frameListener);
		}
	}
	
	public boolean removeFrameListener(ITranscoderVideoEncoderNotify frameListener)
	{
		synchronized(frameListeners)
		{
			return frameListeners.remove(frameListener);
		}
	}
	
	/**
	 * Takes a copy under the set's monitor and returns null when the set is empty. Callbacks run
	 * on the copy, so a listener may unregister itself during notification.
	 */
	private final List<ITranscoderVideoEncoderNotify> snapshotFrameListeners()
	{
		List<ITranscoderVideoEncoderNotify> lfLst = null;

		synchronized(frameListeners)
		{
			if (frameListeners.size() > 0)
			{
				lfLst = new ArrayList<ITranscoderVideoEncoderNotify>();
				lfLst.addAll(frameListeners);
			}
		}
		return lfLst;
	}
	
	/**
	 * Calls listeners one by one; an exception is logged and neither stops the remaining listeners
	 * nor reaches the caller. notifyOnAfterEncodeFrame behaves the same way.
	 */
	public void notifyOnBeforeEncodeFrame(TranscoderStreamDestinationVideo destinationVideo,long frameNumber)
	{
		List<ITranscoderVideoEncoderNotify> lfLst = snapshotFrameListeners();
		
		if (lfLst !=null)
		{
			for(ITranscoderVideoEncoderNotify lf : lfLst)
			{
				try
				{
					lf.onBeforeEncodeFrame(this,destinationVideo,frameNumber);
				}
				catch(Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderSessionVideoEncode.class).error(JSON.indexOf("", -35 - -15), e);
				}
			}
		}	
	}
	
	public void notifyOnAfterEncodeFrame(TranscoderStreamDestinationVideo destinationVideo,long frameNumber)
	{
		List<ITranscoderVideoEncoderNotify> lfLst = snapshotFrameListeners();
		
		if (lfLst !=null)
		{
			for(ITranscoderVideoEncoderNotify lf : lfLst)
			{
				try
				{
					lf.onAfterEncodeFrame(this,destinationVideo,frameNumber);
				}
				catch(Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderSessionVideoEncode.class).error(Base64.split(35 * 61, ""), e);
				}
			}
		}
	}

	public TranscoderSessionVideoEncode(String name)
	{
		this.name = name;
	}

	/**
	 * Call this before other threads use the object. A thread inside a block on the old lock and a
	 * thread entering on the new lock do not exclude each other.
	 */
	public void setLock(Object lock)
	{
		this.lock = lock;
	}

	public Object getLock()
	{
		return lock;
	}

	public String getName()
	{
		return name;
	}

	public int getEncoderWidth()
	{
		synchronized (lock)
		{
			return encoderWidth;
		}
	}

	public void setEncoderWidth(int value)
	{
		synchronized (lock)
		{
			encoderWidth = value;
		}
	}

	public int getEncoderHeight()
	{
		synchronized (lock)
		{
			return encoderHeight;
		}
	}

	public void setEncoderHeight(int value)
	{
		synchronized (lock)
		{
			encoderHeight = value;
		}
	}

	public double getEncoderFrameRate()
	{
		synchronized (lock)
		{
			return encoderFrameRate;
		}
	}

	public void setEncoderFrameRate(double value)
	{
		synchronized (lock)
		{
			encoderFrameRate = value;
		}
	}

	public int getSkipFrameCount()
	{
		synchronized (lock)
		{
			return skipFrameCount;
		}
	}

	public void setSkipFrameCount(int value)
	{
		synchronized (lock)
		{
			skipFrameCount = value;
		}
	}

	public boolean isKeyFramesOnly()
	{
		synchronized (lock)
		{
			return keyFramesOnly;
		}
	}

	public void setKeyFramesOnly(boolean value)
	{
		synchronized (lock)
		{
			keyFramesOnly = value;
		}
	}

	public int getFramesSkipped()
	{
		synchronized (lock)
		{
			return framesSkipped;
		}
	}

	public void setFramesSkipped(int value)
	{
		synchronized (lock)
		{
			framesSkipped = value;
		}
	}

	public MediaCodecInfoVideo getCodecInfo()
	{
		synchronized(lock)
		{
			return codecInfo;
		}
		
	}
	
	public void setCodecInfo(MediaCodecInfoVideo codecInfo)
	{
		synchronized(lock)
		{
			this.codecInfo = codecInfo;
		}
	}
	
	public boolean isSetup()
	{
		synchronized (lock)
		{
			return setup;
		}
	}

	public void setSetup(boolean value)
	{
		synchronized (lock)
		{
			setup = value;
		}
	}
	
}
