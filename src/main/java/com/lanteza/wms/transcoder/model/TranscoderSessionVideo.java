/*
 * Holds the shared state of one video transcoding session. This includes a bounded queue of
 * incoming packets for the decoder and a queue of decoded frames waiting for the scaler. It also
 * holds the sent/current frame counters that limit how many frames the decoder and encoder may
 * have in flight, along with the decoder settings and the named encode configurations. Every
 * mutable field except the listener set is read and written under the single monitor returned by
 * getLock. Packets enter through addPacket and leave through peekPacket/popPacket, and decoded
 * frames pass through addScalerDecodedFrame and popScalerDecodedFrame. Listener callbacks are
 * invoked on a copy of the listener set, outside any lock.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.model.ICodecConfigInfoVideo;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TranscoderSessionVideo
{
	/**
	 * Tracks how many completions one frame number still needs; an entry stays in
	 * encoderFrameHolders until its pendingCount drops to zero.
	 */
	class EncoderFrameHolder{
		long frameNumber = 0;
		int pendingCount = 0;
	}
	
	/**
	 * Monitor for every mutable field below except frameListeners. Java monitors are reentrant, so
	 * a caller holding the lock from getLock can chain several accessors as one atomic step.
	 */
	private Object lock = new Object();

	private int encoderCount = 0;

	private int passThroughCount = 0;

	private MediaCodecInfoVideo codecInfo = null;

	private ICodecConfigInfoVideo decoderConfigInfo = null;

	/**
	 * FIFO of packets waiting for the decoder, capped by addPacket at
	 * session.getMaxPacketsWaiting().
	 */
	private List<TranscoderAMFPacketHolder> packets = new LinkedList<TranscoderAMFPacketHolder>();

	/**
	 * Counts as pending decoder work in isDecoderWorkWaiting even when packets is empty.
	 */
	private boolean packetInProcess = false;

	private long decoderCurrentFrame = 0;

	private long decoderSentFrames = 0;

	/**
	 * Width of the decoder window, checked against decoderSentFrames minus decoderCurrentFrame;
	 * the starting value of 1 allows one frame in flight.
	 */
	private long decoderTotalFrames = 1;

	private int decoderCodec = -1;

	/**
	 * Decoded frames waiting for the scaler, taken oldest first by popScalerDecodedFrame.
	 */
	private List<TranscoderDecodedFrame> scalerDecodedFrames = new LinkedList<TranscoderDecodedFrame>();
	private Map<Long, EncoderFrameHolder> encoderFrameHolders = new HashMap<Long, EncoderFrameHolder>();

	private long encoderCurrentFrame = 0;

	private long encoderSentFrames = 0;

	/**
	 * Same window as decoderTotalFrames, applied to encoderSentFrames minus encoderCurrentFrame.
	 */
	private long encoderTotalFrames = 1;	
		
	private int decoderWidth = 0;

	private int decoderHeight = 0;

	private double decoderFrameRate = 0;

	/**
	 * Holds one of the VIDEO_SEND_* values; setDecoderFilter also updates waitForKeyFrame when the
	 * filter changes.
	 */
	private int decoderFilter = 0;
	public static final int VIDEO_SEND_ALL = 0;
	public static final int VIDEO_SEND_KEY = 1;
	public static final int VIDEO_SEND_NONE = 255;

	private boolean waitForKeyFrame = true;
	private boolean lastDecodeKeyFrame = true;

	/**
	 * Remembers whether the previous addPacket found the queue full, so entering and leaving
	 * overflow are each logged once rather than for every packet.
	 */
	private boolean packetQueueOverflow = false;

	private TranscoderSession session = null;

	private Map<TranscoderVideoFrameSize,TranscoderVideoFrameSizeHolder> encoderFrameSizes = new HashMap<TranscoderVideoFrameSize,TranscoderVideoFrameSizeHolder>();

	// basic Encoder config
	private Map<String, TranscoderSessionVideoEncode> encodeSessions = new HashMap<String, TranscoderSessionVideoEncode>();

	/**
	 * Guarded by its own monitor rather than lock, so listener registration never contends with
	 * frame bookkeeping.
	 */
	private Set<ITranscoderVideoDecoderNotify> frameListeners = new HashSet<ITranscoderVideoDecoderNotify>();
	
	public TranscoderSessionVideo(TranscoderSession session)
	{
		this.session = session;
	}
	
	public void addFrameListener(ITranscoderVideoDecoderNotify frameListener)
	{
		synchronized(frameListeners)
		{
			frameListeners.add(frameListener);
		}
	}
	
	public boolean removeFrameListener(ITranscoderVideoDecoderNotify frameListener)
	{
		synchronized(frameListeners)
		{
			return frameListeners.remove(frameListener);
		}
	}
	
	/**
	 * Copies the listeners under the set's monitor and returns null when none are registered.
	 * Callers iterate the copy outside the monitor, so a callback may add or remove listeners
	 * without a ConcurrentModificationException.
	 */
	private final List<ITranscoderVideoDecoderNotify> snapshotFrameListeners()
	{
		List<ITranscoderVideoDecoderNotify> lfLst = null;

		synchronized(frameListeners)
		{
			if (frameListeners.size() > 0)
			{
				lfLst = new ArrayList<ITranscoderVideoDecoderNotify>();
				lfLst.addAll(frameListeners);
			}
		}
		return lfLst;
	}
	
	/**
	 * Listeners run in turn; an exception from one is logged and the remaining ones are still
	 * called. The three notify methods below follow the same pattern.
	 */
	public void notifyOnBeforeDecodeFrame(TranscoderStreamSourceVideo sourceVideo,long frameNumber)
	{
		List<ITranscoderVideoDecoderNotify> lfLst = snapshotFrameListeners();
		
		if (lfLst !=null)
		{
			for(ITranscoderVideoDecoderNotify lf : lfLst)
			{
				try
				{
					lf.onBeforeDecodeFrame(this,sourceVideo,frameNumber);
				}
				catch(Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderSessionVideo.class).error(JSON.indexOf("", 1 + 16), e);
				}
			}
		}	
	}
	
	public void notifyOnAfterDecodeFrame(TranscoderStreamSourceVideo sourceVideo,long frameNumber)
	{
		List<ITranscoderVideoDecoderNotify> lfLst = snapshotFrameListeners();
		
		if (lfLst !=null)
		{
			for(ITranscoderVideoDecoderNotify lf : lfLst)
			{
				try
				{
					lf.onAfterDecodeFrame(this,sourceVideo,frameNumber);
				}
				catch(Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderSessionVideo.class).error(JSON.indexOf("", 116 + 54), e);
				}
			}
		}
	}

	public void notifyOnBeforeScaleFrame(TranscoderStreamSourceVideo sourceVideo,long frameNumber)
	{
		List<ITranscoderVideoDecoderNotify> lfLst = snapshotFrameListeners();
		
		if (lfLst !=null)
		{
			for(ITranscoderVideoDecoderNotify lf : lfLst)
			{
				try
				{
					lf.onBeforeScaleFrame(this,sourceVideo,frameNumber);
				}
				catch(Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderSessionVideo.class).error(Base64.split(1225 / 187, ""), e);
				}
			}
		}	
	}
	
	public void notifyOnAfterScaleFrame(TranscoderStreamSourceVideo sourceVideo,long frameNumber)
	{
		List<ITranscoderVideoDecoderNotify> lfLst = snapshotFrameListeners();
		
		if (lfLst !=null)
		{
			for(ITranscoderVideoDecoderNotify lf : lfLst)
			{
				try
				{
					lf.onAfterScaleFrame(this,sourceVideo,frameNumber);
				}
				catch(Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderSessionVideo.class).error(JSON.indexOf("", 627 / 148), e);
				}
			}
		}
	}



	/**
	 * Builds the configuration outside the lock. A second call with the same name replaces the
	 * earlier entry, so the old object is no longer returned by getEncode or getEncodes.
	 */
	public TranscoderSessionVideoEncode addEncodeSession(String name)
	{
		TranscoderSessionVideoEncode encoderConfig = new TranscoderSessionVideoEncode(name);
		synchronized (lock)
		{
			encodeSessions.put(name, encoderConfig);
		}
		return encoderConfig;
	}
	
	public TranscoderSessionVideoEncode getEncode(String name)
	{
		synchronized (lock)
		{
			return encodeSessions.get(name);
		}
	}

	/**
	 * Returns a copy, so callers can iterate without holding lock.
	 */
	public List<TranscoderSessionVideoEncode> getEncodes()
	{
		List<TranscoderSessionVideoEncode> result = new ArrayList<TranscoderSessionVideoEncode>();
		synchronized (lock)
		{
			result.addAll(encodeSessions.values());
		}
		return result;
	}

	public Object getLock()
	{
		return lock;
	}

	/**
	 * Registers how many completions frameNumber needs before the encoder window advances;
	 * registering the same number again replaces the previous count.
	 */
	public void addEncoderFrameCounter(long frameNumber, int pendingCount)
	{
		synchronized (lock)
		{
			EncoderFrameHolder fc = new EncoderFrameHolder();
			fc.frameNumber = frameNumber;
			fc.pendingCount = pendingCount;
			encoderFrameHolders.put(new Long(frameNumber), fc);
		}
	}
	
	/**
	 * Advances decoderCurrentFrame, which opens one slot in the decoder window checked by
	 * getDecoderNextFrame and isDecoderWorkWaiting.
	 */
	public void markEncoderAllFramesDone()
	{
		synchronized (lock)
		{
			decoderCurrentFrame++;
		}
	}

	/**
	 * Each call lowers the frame's pending count, and the call that brings it to zero or below
	 * advances encoderCurrentFrame and drops the entry. For example, with pendingCount 3 the third
	 * call advances the counter. Frame numbers that were never registered, or were already
	 * completed, are ignored.
	 */
	public void markEncoderFrameDone(long frameNumber)
	{
		Long k = new Long(frameNumber);
		synchronized (lock)
		{
			EncoderFrameHolder fc = encoderFrameHolders.get(k);
			if (fc == null)
				return;
			fc.pendingCount--;
			if (fc.pendingCount <= 0)
			{
				encoderCurrentFrame++;
				encoderFrameHolders.remove(k);
			}
		}
	}
		
	/**
	 * Returns null when no decoded frame is queued.
	 */
	public TranscoderDecodedFrame popScalerDecodedFrame()
	{
		TranscoderDecodedFrame decodedFrame = null;
		synchronized (lock)
		{
			if (scalerDecodedFrames.size() > 0)
			{
				decodedFrame = scalerDecodedFrames.remove(0);
			}
		}
		return decodedFrame;
	}
	
	public void addScalerDecodedFrame(TranscoderDecodedFrame decodedFrame)
	{
		synchronized (lock)
		{
			scalerDecodedFrames.add(decodedFrame);
		}
	}
	
	public List<TranscoderVideoFrameSizeHolder> getEncoderFrameSizes()
	{
		List<TranscoderVideoFrameSizeHolder> result = new ArrayList<TranscoderVideoFrameSizeHolder>();
		
		synchronized (lock)
		{
			result.addAll(encoderFrameSizes.values());
		}
		
		return result;
	}
	
	public TranscoderVideoFrameSizeHolder getEncoderFrameSize(TranscoderVideoFrameSize frameSize)
	{
		synchronized(lock)
		{
			return encoderFrameSizes.get(frameSize);
		}
	}
	
	public void addEncoderFrameSize(TranscoderVideoFrameSize frameSize)
	{
		synchronized(lock)
		{
			TranscoderVideoFrameSizeHolder frameInfo = new TranscoderVideoFrameSizeHolder(frameSize);
			encoderFrameSizes.put(frameSize,frameInfo);
		}
	}

	/**
	 * Returns the number for the next frame to send to the decoder. Example: with sent 5, current
	 * 4 and total 1, the difference is 5 - 4 = 1, which is at least 1, so the result is -1; once
	 * current reaches 5, it returns 5.
	 */
	public long getDecoderNextFrame()
	{
		synchronized (lock)
		{
			// -1 while as many frames are in flight as the decoder allows
			if (decoderSentFrames - decoderCurrentFrame >= decoderTotalFrames)
			{
				return -1;
			}

			return decoderSentFrames;
		}
	}

	/**
	 * Same window check as getDecoderNextFrame, applied to the encoder counters.
	 */
	public long getEncoderNextFrame()
	{
		synchronized (lock)
		{
			if (encoderSentFrames - encoderCurrentFrame >= encoderTotalFrames)
				return -1;
			return encoderSentFrames;
		}
	}

	/**
	 * True only when a decoded frame is queued and the encoder window has room, so a frame is not
	 * pulled while the encoder cannot accept it.
	 */
	public boolean isScalerWorkWaiting()
	{
		synchronized (lock)
		{
			if (scalerDecodedFrames.size() == 0)
				return false;
			if (encoderSentFrames - encoderCurrentFrame >= encoderTotalFrames)
				return false;
		}
		return true;
	}

	/**
	 * Reports work when a packet is queued or one is marked in process, but returns false while
	 * the decoder window is full.
	 */
	public boolean isDecoderWorkWaiting()
	{
		synchronized (lock)
		{
			if (!packetInProcess && packets.size() == 0)
				return false;

			if (decoderSentFrames - decoderCurrentFrame >= decoderTotalFrames)
			{
				return false;
			}
		}
		return true;
	}

	public void addPacket(TranscoderAMFPacketHolder packetHolder)
	{
		addPacket(packetHolder, -1);
	}

	/**
	 * A negative idx appends; otherwise the packet is inserted at that position, and List.add
	 * throws IndexOutOfBoundsException if idx exceeds the queue size. When the queue already holds
	 * session.getMaxPacketsWaiting() packets, the new one is dropped.
	 */
	public void addPacket(TranscoderAMFPacketHolder packetHolder, int idx)
	{
		synchronized (lock)
		{
			int pktCnt = packets.size();
			if (pktCnt < session.getMaxPacketsWaiting())
			{
				// Logs once on leaving the overflow state, including the current queue length.
				if (packetQueueOverflow)
					WMSLoggerFactory.getLogger(TranscoderSessionVideo.class).info(JSON.indexOf("", 93 + 37) + session.getContextStr() + Base64.split(500 / 165, "") + pktCnt);
				packetQueueOverflow = false;
				if (idx < 0)
					packets.add(packetHolder);
				else
					packets.add(idx, packetHolder);
			}
			else
			{
				// Warns only on the first dropped packet of an overflow run; later drops stay
				// silent until the queue has room again.
				if (!packetQueueOverflow)
					WMSLoggerFactory.getLogger(TranscoderSessionVideo.class).warn(JSON.indexOf("", 59 - 48) + session.getContextStr() + Base64.split(23 * 59, "") + pktCnt + JSON.indexOf("", 94 - 7) + session.getMaxPacketsWaiting());
				packetQueueOverflow = true;
			}
		}
	}

	/**
	 * Leaves the packet queued; returns null when the queue is empty.
	 */
	public TranscoderAMFPacketHolder peekPacket()
	{
		TranscoderAMFPacketHolder packet = null;
		synchronized (lock)
		{
			if (packets.size() > 0)
			{
				packet = packets.get(0);
			}
		}

		return packet;
	}

	public TranscoderAMFPacketHolder popPacket()
	{
		synchronized (lock)
		{
			if (packets.size() > 0)
			{
				return packets.remove(0);
			}
		}
		return null;
	}

	public int getPacketCount()
	{
		synchronized (lock)
		{
			return packets.size();
		}
	}

	public long getDecoderCurrentFrame()
	{
		synchronized (lock)
		{
			return decoderCurrentFrame;
		}
	}

	public void setDecoderCurrentFrame(long value)
	{
		synchronized (lock)
		{
			decoderCurrentFrame = value;
		}
	}

	public long incDecoderCurrentFrame()
	{
		synchronized (lock)
		{
			decoderCurrentFrame++;
			return decoderCurrentFrame;
		}
	}

	public long getDecoderSentFrames()
	{
		synchronized (lock)
		{
			return decoderSentFrames;
		}
	}

	public void setDecoderSentFrames(long value)
	{
		synchronized (lock)
		{
			decoderSentFrames = value;
		}
	}

	public long incDecoderSentFrames()
	{
		synchronized (lock)
		{
			decoderSentFrames++;
			return decoderSentFrames;
		}
	}

	public long getDecoderTotalFrames()
	{
		synchronized (lock)
		{
			return decoderTotalFrames;
		}
	}

	/**
	 * A larger value lets more frames be in flight. A value of 0 or less makes getDecoderNextFrame
	 * return -1 whenever decoderSentFrames is at least decoderCurrentFrame.
	 */
	public void setDecoderTotalFrames(long value)
	{
		synchronized (lock)
		{
			decoderTotalFrames = value;
		}
	}

	public int getEncoderCount()
	{
		synchronized (lock)
		{
			return encoderCount;
		}
	}

	public void setEncoderCount(int value)
	{
		synchronized (lock)
		{
			encoderCount = value;
		}
	}

	public int getDecoderCodec()
	{
		synchronized (lock)
		{
			return decoderCodec;
		}
	}

	public void setDecoderCodec(int value)
	{
		synchronized (lock)
		{
			decoderCodec = value;
		}
	}

	public long getEncoderCurrentFrame()
	{
		synchronized (lock)
		{
			return encoderCurrentFrame;
		}
	}

	public void setEncoderCurrentFrame(long value)
	{
		synchronized (lock)
		{
			encoderCurrentFrame = value;
		}
	}

	public long incEncoderCurrentFrame()
	{
		synchronized (lock)
		{
			encoderCurrentFrame++;
			return encoderCurrentFrame;
		}
	}

	public long getEncoderSentFrames()
	{
		synchronized (lock)
		{
			return encoderSentFrames;
		}
	}

	public void setEncoderSentFrames(long value)
	{
		synchronized (lock)
		{
			encoderSentFrames = value;
		}
	}

	public long incEncoderSentFrames()
	{
		synchronized (lock)
		{
			encoderSentFrames++;
			return encoderSentFrames;
		}
	}

	public long getEncoderTotalFrames()
	{
		synchronized (lock)
		{
			return encoderTotalFrames;
		}
	}

	public void setEncoderTotalFrames(long value)
	{
		synchronized (lock)
		{
			encoderTotalFrames = value;
		}
	}

	public ICodecConfigInfoVideo getDecoderConfigInfo()
	{
		synchronized (lock)
		{
			return decoderConfigInfo;
		}
	}

	public void setDecoderConfigInfo(ICodecConfigInfoVideo value)
	{
		synchronized (lock)
		{
			decoderConfigInfo = value;
		}
	}

	public boolean isPacketInProcess()
	{
		synchronized (lock)
		{
			return packetInProcess;
		}
	}

	public void setPacketInProcess(boolean value)
	{
		synchronized (lock)
		{
			packetInProcess = value;
		}
	}

	public int getPassThroughCount()
	{
		synchronized (lock)
		{
			return passThroughCount;
		}
	}

	public void setPassThroughCount(int value)
	{
		synchronized (lock)
		{
			passThroughCount = value;
		}
	}

	public int getDecoderWidth()
	{
		synchronized (lock)
		{
			return decoderWidth;
		}
	}

	public void setDecoderWidth(int value)
	{
		synchronized (lock)
		{
			decoderWidth = value;
		}
	}

	public int getDecoderHeight()
	{
		synchronized (lock)
		{
			return decoderHeight;
		}
	}

	public void setDecoderHeight(int value)
	{
		synchronized (lock)
		{
			decoderHeight = value;
		}
	}

	public double getDecoderFrameRate()
	{
		synchronized (lock)
		{
			return decoderFrameRate;
		}
	}

	public void setDecoderFrameRate(double value)
	{
		synchronized (lock)
		{
			decoderFrameRate = value;
		}
	}

	/**
	 * Starts true; within this class only setWaitForKeyFrame can clear it, while setDecoderFilter
	 * can only set it.
	 */
	public boolean isWaitForKeyFrame()
	{
		synchronized (lock)
		{
			return waitForKeyFrame;
		}
	}

	public void setWaitForKeyFrame(boolean value)
	{
		synchronized (lock)
		{
			waitForKeyFrame = value;
		}
	}

	public int getDecoderFilter()
	{
		synchronized (lock)
		{
			return decoderFilter;
		}
	}

	/**
	 * Switching to VIDEO_SEND_ALL from VIDEO_SEND_KEY or VIDEO_SEND_NONE sets waitForKeyFrame;
	 * other transitions leave it unchanged. The check must run before decoderFilter is
	 * overwritten, because it reads the old value.
	 */
	public void setDecoderFilter(int value)
	{
		synchronized (lock)
		{
			if (value == VIDEO_SEND_ALL)
			{
				if (decoderFilter == VIDEO_SEND_KEY || decoderFilter == VIDEO_SEND_NONE)
				{
					waitForKeyFrame = true;
				}
			}
			decoderFilter = value;
		}
	}

	public boolean isLastDecodeKeyFrame()
	{
		synchronized (lock)
		{
			return lastDecodeKeyFrame;
		}
	}

	public void setLastDecodeKeyFrame(boolean value)
	{
		synchronized (lock)
		{
			lastDecodeKeyFrame = value;
		}
	}

	public MediaCodecInfoVideo getCodecInfo()
	{
		synchronized (lock)
		{
			return codecInfo;
		}
	}

	public void setCodecInfo(MediaCodecInfoVideo codecInfo)
	{
		synchronized (lock)
		{
			this.codecInfo = codecInfo;
		}
	}

}
