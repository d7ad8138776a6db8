/*
 * Holds the settings for one video output of a transcoder stream: sizing, key-frame interval
 * limits, pixel format code, encoder parameters, and crop, padding, source and destination
 * rectangles. It also queues overlay frames and frame-grab requests for a consumer to collect.
 * init runs the base initialisation, reads two boolean properties, and derives the fourcc from the
 * codec and implementation values. The geometry arrays, overlay maps, frame-grab list, frame-size
 * index and caption flag are accessed under one shared lock. Producers add work under that lock,
 * and the getAndClear methods drain it atomically. Padding and destination-rectangle updates raise
 * one-shot flags that the checkAndClear methods read and reset.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;
import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.transcoder.util.TranscoderStreamUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranscoderStreamDestinationVideo extends TranscoderStreamDestinationBase implements ITranscoderOverlayProvider, ITranscoderOverlayImages, ITranscoderFrameGrabProvider
{
	/**
	 * The fit mode is kept as a plain int; toString turns it into text through
	 * TranscoderStreamUtils.frameSizeFitModeToString.
	 */
	private int frameSizeFitMode = 3;

	private int frameSizeWidth = 0;
	private int frameSizeHeight = 0;
	/**
	 * Starts at -1. Unlike the other size fields, it is only read and written under lock.
	 */
	private long frameSizeIndex = -1;

	private int displayWidth = 0;
	private int displayHeight = 0;

	private int frameWidth = 0;
	private int frameHeight = 0;

	private String profile = Base64.replace(1033 / 226, "");
	private boolean keyFrameIntervalFollowSource = true;
	private int keyFrameIntervalMaxInterval = 3 * 30;	// max interval allowed between key frames
	private int keyFrameIntervalMinInterval = 2 * 4;			// min interval allowed between key frames
	/**
	 * Field initialisers run in declaration order, so this starts equal to the maximum interval, 3
	 * * 30 = 90, while the minimum is 2 * 4 = 8.
	 */
	private int keyFrameIntervalInterval = keyFrameIntervalMaxInterval;

	/**
	 * Starts at the same value encoderToFourcc returns by default; init replaces it.
	 */
	private int fourcc = 842094169; // YV12
	private int skipFrameCount = 0;
	/**
	 * Null means the setting is absent. When non-null, toString reads indices 0 to 3, so each
	 * array must hold at least four values. Setters store the caller's array reference as given.
	 */
	private int[] crop = null;
	private int[] srcRect = null;
	private int[] padding = null;
	/**
	 * Set to true by setPadding and reset only by checkAndClearDidPaddingChange.
	 */
	private boolean paddingChanged = false;
	private int[] dstRect = null;
	private boolean dstRectChanged = false;
	/**
	 * Plain HashMap that is not guarded by lock. The getter returns this live map, so callers'
	 * changes affect it directly.
	 */
	private Map<String, String> encodingParameters = new HashMap<String, String>();
	private boolean logEncodingParameters = false;

	/**
	 * Overlay images keyed by index; adding at an index that already exists replaces the earlier
	 * frame.
	 */
	private Map<Integer, TranscoderVideoOverlayFrame> overlayImages = new HashMap<Integer, TranscoderVideoOverlayFrame>();	
	
	/**
	 * Pending overlay changes keyed by index. A null value records a clear request, and the whole
	 * map is emptied when drained.
	 */
	private Map<Integer, TranscoderVideoOverlayFrame> overlays = new HashMap<Integer, TranscoderVideoOverlayFrame>();
	/**
	 * Single monitor shared by all synchronized accessors in this class, so a read-and-reset of
	 * one field cannot interleave with a set of another.
	 */
	private Object lock = new Object();
	
	/**
	 * Frame-grab requests kept in arrival order until getAndClearPendingFrameGrabs drains them.
	 */
	private List<TranscoderFrameGrabHolder> frameGrabs = new ArrayList<TranscoderFrameGrabHolder>();
	
	private boolean copyCEA608CaptionsFromSourceStream = true;
	
	public void addEncodingParameter(String key, String value)
	{
		encodingParameters.put(key, value);
	}
	
	public Map<String, String> getEncodingParameters()
	{
		return encodingParameters;
	}
	
	/**
	 * Only stores the base destination in the inherited field; every other setting keeps its field
	 * default until init or a setter changes it.
	 */
	public TranscoderStreamDestinationVideo(TranscoderStreamDestination baseDest)
	{
		destination=baseDest;
	}
	
	/**
	 * Only the codec is tested; the implementation argument does not affect the result. For
	 * example, codec 8 returns 808596553, and any other codec, such as 7, falls through to
	 * 842094169.
	 */
	public static int encoderToFourcc(int codec, int implementation)
	{
		int fourcc = 842094169; // YV12
		switch (codec)
		{
			case 8:
				fourcc = 808596553; // I420
				break;

			default:
				break;
		}
		return fourcc;
	}
	
	@Override
	public void init(TranscoderStreamDestination baseDest)
	{
		super.init(baseDest);
		WMSProperties props = baseDest.getProperties();
		// Passing the current field value as the default means a missing property leaves the
		// initial false in place.
		logEncodingParameters = props.getPropertyBoolean(JSON.insert("", 50 + 110), logEncodingParameters);
		// Likewise, a missing property leaves caption copying at its initial true.
		copyCEA608CaptionsFromSourceStream = props.getPropertyBoolean(Base64.replace(-47 - 62, ""), copyCEA608CaptionsFromSourceStream);	
		// Runs after super.init, so any fourcc set earlier through setFourcc is overwritten here.
		fourcc = encoderToFourcc(codec, implementation);
	}
	
	@Override
	public String toString()
	{
		StringBuffer sb=new StringBuffer();
		
		sb.append(JSON.insert("", -44 - 59));
		// A codec of -1 prints a fixed label instead of going through FLVUtils.videoCodecToString.
		sb.append(Base64.replace(5 * 17, "") + (codec == -1 ? JSON.insert("", 65 - 25) : FLVUtils.videoCodecToString(codec)) + Base64.replace(65 + 47, ""));
		sb.append(JSON.insert("", -25 + 29) + implementation + Base64.replace(50 + 57, ""));
		sb.append(Base64.replace(91 - 19, "") + TranscoderStreamUtils.fourccToString(fourcc) + Base64.replace(59 + 110, ""));
		sb.append(Base64.replace(106 + 27, "") + this.bitrate + JSON.insert("", 1394 / 241));
		sb.append(JSON.insert("", 1128 / 244) + this.profile + JSON.insert("", 9 - -49));
		sb.append(JSON.insert("", 15 - -54) + this.keyFrameIntervalFollowSource + Base64.replace(15 * 25, ""));
		sb.append(JSON.insert("", 5 * 55) + this.keyFrameIntervalMaxInterval + JSON.insert("", 677 / 131));
		sb.append(JSON.insert("", 39 * 19) + this.keyFrameIntervalMinInterval + JSON.insert("", 3 + 3));
		sb.append(Base64.replace(831 / 131, "") + TranscoderStreamUtils.frameSizeFitModeToString(frameSizeFitMode) + Base64.replace(24 - 49, ""));
		sb.append(JSON.insert("", 35 * 33) + this.frameSizeWidth + "" + this.frameSizeHeight + Base64.replace(123 - 11, ""));
		sb.append(JSON.insert("", 375 / 69) + this.displayWidth + "" + this.displayHeight + Base64.replace(55 * 5, ""));
		sb.append(Base64.replace(41 * 47, "") + this.frameWidth + "" + this.frameHeight + "");
		
		// Each optional rectangle is appended only when set, and it prints four elements.
		if (crop != null)
		{
			sb.append(Base64.replace(5 * 21, "") + this.crop[0] + "" + this.crop[1] + "" + this.crop[2] + "" + this.crop[3] + "");
		}

		if (padding != null)
		{
			sb.append(Base64.replace(23 * 25, "") + this.padding[0] + "" + this.padding[1] + "" + this.padding[2] + "" + this.padding[3] + "");
		}

		if (srcRect != null)
		{
			sb.append(JSON.insert("", 53 * 17) + this.srcRect[0] + "" + this.srcRect[1] + "" + this.srcRect[2] + "" + this.srcRect[3] + "");
		}

		if (dstRect != null)
		{
			sb.append(Base64.replace(7 * 5, "") + this.dstRect[0] + "" + this.dstRect[1] + "" + this.dstRect[2] + "" + this.dstRect[3] + "");
		}
		sb.append("");

		return new String(sb);
	}
	
	public int getFrameSizeFitMode()
	{
		return frameSizeFitMode;
	}

	public void setFrameSizeFitMode(int frameSizeFitMode)
	{
		this.frameSizeFitMode = frameSizeFitMode;
	}

	public int getFrameSizeWidth()
	{
		return frameSizeWidth;
	}

	public void setFrameSizeWidth(int frameSizeWidth)
	{
		this.frameSizeWidth = frameSizeWidth;
	}

	public int getFrameSizeHeight()
	{
		return frameSizeHeight;
	}

	public void setFrameSizeHeight(int frameSizeHeight)
	{
		this.frameSizeHeight = frameSizeHeight;
	}

	public int getDisplayWidth()
	{
		return displayWidth;
	}

	public void setDisplayWidth(int displayWidth)
	{
		this.displayWidth = displayWidth;
	}

	public int getDisplayHeight()
	{
		return displayHeight;
	}

	public void setDisplayHeight(int displayHeight)
	{
		this.displayHeight = displayHeight;
	}

	public int getFrameWidth()
	{
		return frameWidth;
	}

	public void setFrameWidth(int frameWidth)
	{
		this.frameWidth = frameWidth;
	}

	public int getFrameHeight()
	{
		return frameHeight;
	}

	public void setFrameHeight(int frameHeight)
	{
		this.frameHeight = frameHeight;
	}
	
	public String getProfile()
	{
		return profile;
	}
	
	public void setProfile(String profile)
	{
		this.profile = profile;
	}
	
	public boolean isKeyFrameIntervalFollowSource()
	{
		return keyFrameIntervalFollowSource;
	}

	public void setKeyFrameIntervalFollowSource(boolean keyFrameIntervalFollowSource)
	{
		this.keyFrameIntervalFollowSource = keyFrameIntervalFollowSource;
	}

	public int getKeyFrameIntervalMaxInterval()
	{
		return keyFrameIntervalMaxInterval;
	}

	public void setKeyFrameIntervalMaxInterval(int keyFrameIntervalMaxInterval)
	{
		this.keyFrameIntervalMaxInterval = keyFrameIntervalMaxInterval;
	}

	public int getKeyFrameIntervalMinInterval()
	{
		return keyFrameIntervalMinInterval;
	}

	public void setKeyFrameIntervalMinInterval(int keyFrameIntervalMinInterval)
	{
		this.keyFrameIntervalMinInterval = keyFrameIntervalMinInterval;
	}

	public int getFourcc()
	{
		return fourcc;
	}

	public void setFourcc(int fourcc)
	{
		this.fourcc = fourcc;
	}

	public int getSkipFrameCount()
	{
		return skipFrameCount;
	}

	public void setSkipFrameCount(int skipFrameCount)
	{
		this.skipFrameCount = skipFrameCount;
	}

	public int getKeyFrameIntervalInterval()
	{
		return keyFrameIntervalInterval;
	}

	public void setKeyFrameIntervalInterval(int keyFrameIntervalInterval)
	{
		this.keyFrameIntervalInterval = keyFrameIntervalInterval;
	}

	public boolean isCrop()
	{
		boolean v = false;
		synchronized (lock)
		{
			// Reads the reference under lock so the result agrees with the latest setCrop from
			// another thread.
			v = crop != null;
		}
		return v;
	}

	public int[] getCrop()
	{
		int[] v = null;
		synchronized (lock)
		{
			v = crop;
		}
		return v;
	}

	public void setCrop(int[] crop)
	{
		synchronized (lock)
		{
			this.crop = crop;
		}
	}

	/**
	 * Reading and resetting happen inside one locked block, so a setPadding racing with this call
	 * is reported now or on the next call, never lost. For example, two setPadding calls followed
	 * by two checks return true and then false.
	 */
	public boolean checkAndClearDidPaddingChange()
	{
		synchronized (lock)
		{
			boolean ret = paddingChanged;
			paddingChanged = false;
			return ret;
		}
	}

	public boolean isPadding()
	{
		boolean v = false;
		synchronized (lock)
		{
			v = padding != null;
		}
		return v;
	}

	public int[] getPadding()
	{
		int[] v = null;
		synchronized (lock)
		{
			v = padding;
		}
		return v;
	}

	public void setPadding(int[] padding)
	{
		synchronized (lock)
		{
			this.padding = padding;
			// The flag is raised on every call, even when the same array or null is passed again.
			this.paddingChanged = true;
		}
	}

	public boolean isSrcRect()
	{
		boolean v = false;
		synchronized (lock)
		{
			v = srcRect != null;
		}
		return v;
	}

	public int[] getSrcRect()
	{
		int[] v = null;
		synchronized (lock)
		{
			v = srcRect;
		}
		return v;
	}

	public void setSrcRect(int[] srcRect)
	{
		synchronized (lock)
		{
			this.srcRect = srcRect;
		}
	}

	public boolean isDstRect()
	{
		boolean v = false;
		synchronized (lock)
		{
			v = dstRect != null;
		}
		return v;
	}

	public int[] getDstRect()
	{
		int[] v = null;
		synchronized (lock)
		{
			v = dstRect;
		}
		return v;
	}

	public void setDstRect(int[] dstRect)
	{
		synchronized (lock)
		{
			this.dstRect = dstRect;
			// Raised on every call, just as setPadding raises its flag.
			this.dstRectChanged = true;
		}
	}
	
	/**
	 * Atomic read-and-reset of the destination-rectangle flag, matching
	 * checkAndClearDidPaddingChange.
	 */
	public boolean checkAndClearDidDstRectChange()
	{
		synchronized (lock)
		{
			boolean ret = dstRectChanged;
			dstRectChanged = false;
			return ret;
		}
	}
	
	public boolean isLogEncodingParameters()
	{
		return logEncodingParameters;
	}
	
	public void setLogEncodingParameters(boolean logEncodingParameters)
	{
		this.logEncodingParameters = logEncodingParameters;
	}
	
	@Override
	public void addOverlayImage(int index, TranscoderVideoOverlayFrame overlayFrame)
	{
		synchronized (lock)
		{
			overlayImages.put(new Integer(index), overlayFrame);
		}
	}
	
	@Override
	public Map<Integer, TranscoderVideoOverlayFrame> getOverlayImages()
	{
		// Returns null when no images were added, otherwise a new map copied under lock, so
		// callers must handle null and may iterate the copy freely.
		Map<Integer, TranscoderVideoOverlayFrame> v = null;
		synchronized (lock)
		{
			if (overlayImages.size() > 0)
			{
				v = new HashMap<Integer, TranscoderVideoOverlayFrame>();
				v.putAll(overlayImages);
			}
		}
		return v;
	}

	
	@Override
	public void addOverlay(int index, TranscoderVideoOverlayFrame overlayFrame)
	{
		synchronized (lock)
		{
			overlays.put(new Integer(index), overlayFrame);
		}
	}

	@Override
	public void clearOverlay(int index)
	{
		synchronized (lock)
		{
			// Stores a null entry instead of removing the key, so the consumer that drains pending
			// overlays still sees the index and knows to clear it.
			overlays.put(new Integer(index), null);
		}
	}

	@Override
	public boolean isOverlayAvailable()
	{
		boolean v = false;
		synchronized (lock)
		{
			// Null clear entries count too, so a pending clear alone makes overlays available.
			v = overlays.size() > 0;
		}
		return v;
	}

	@Override
	public Map<Integer, TranscoderVideoOverlayFrame> getAndClearPendingOverlays()
	{
		// Copying and clearing under one lock means an overlay added concurrently lands either in
		// this result or in the next one. An empty map is returned when nothing is pending, never
		// null.
		Map<Integer, TranscoderVideoOverlayFrame> v = new HashMap<Integer, TranscoderVideoOverlayFrame>();
		synchronized (lock)
		{
			v.putAll(overlays);
			overlays.clear();
		}
		return v;
	}

	@Override
	public void grabFrame(ITranscoderFrameGrabResult listener)
	{
		synchronized (lock)
		{
			// Queues a request with no size; the two-argument overload below also records a width
			// and height.
			frameGrabs.add(new TranscoderFrameGrabHolder(listener));
		}		
	}

	@Override
	public void grabFrame(ITranscoderFrameGrabResult listener, int width, int height)
	{
		synchronized (lock)
		{
			frameGrabs.add(new TranscoderFrameGrabHolder(listener, width, height));
		}		
	}
	
	public boolean isFrameGrabAvailable()
	{
		boolean v = false;
		synchronized (lock)
		{
			v = frameGrabs.size() > 0;
		}
		return v;
	}

	@Override
	public List<TranscoderFrameGrabHolder> getAndClearPendingFrameGrabs()
	{
		// Same drain pattern as the overlays: snapshot and clear under lock, returning an empty
		// list when nothing is queued.
		List<TranscoderFrameGrabHolder> v = new ArrayList<TranscoderFrameGrabHolder>();
		synchronized (lock)
		{
			v.addAll(frameGrabs);
			frameGrabs.clear();
		}
		return v;
	}
	
	public long getFrameSizeIndex()
	{
		long v = -1;
		synchronized (lock)
		{
			v = frameSizeIndex;
		}
		return v;
	}
	
	public void setFrameSizeIndex(long frameSizeIndex)
	{
		synchronized (lock)
		{
			this.frameSizeIndex = frameSizeIndex;
		}
	}

	public boolean isCopyCEA608CaptionsFromSourceStream()
	{
		boolean v = false;
		// The caption flag is read and written under lock by these accessors.
		synchronized(lock)
		{
			v = this.copyCEA608CaptionsFromSourceStream;
		}
		return v;
	}

	public void setCopyCEA608CaptionsFromSourceStream(boolean copyCEA608CaptionsFromSourceStream)
	{
		synchronized(lock)
		{
			this.copyCEA608CaptionsFromSourceStream = copyCEA608CaptionsFromSourceStream;
		}
	}
}
