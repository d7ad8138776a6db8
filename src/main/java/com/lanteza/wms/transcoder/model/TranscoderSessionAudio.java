/*
 * The audio side of a transcoder session: a bounded queue of incoming packets, the decoder's
 * in-flight frame accounting, and the named encode sessions. Every mutable field is guarded by one
 * lock object, which getLock exposes so callers can group several calls. addPacket drops packets
 * once the queue reaches session.getMaxPacketsWaiting(), and peekPacket and popPacket read from
 * the head. At most decoderTotalFrames frames may be sent and not yet freed. incDecoderSentFrames
 * raises the sent count, while markEncoderFrameDone, markEncoderAllFramesDone and
 * incDecoderCurrentFrame free frames.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.model.MediaCodecInfoAudio;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TranscoderSessionAudio
{
	/**
	 * Counts how many encoders still have to finish with one decoded frame.
	 */
	class EncoderFrameHolder{
		long frameNumber = 0;
		int pendingCount = 0;
	}

	private Object lock = new Object();

	private int encoderCount = 0;

	private int passThroughCount = 0;

	private MediaCodecInfoAudio codecInfo = null;

	private List<TranscoderAMFPacketHolder> packets = new LinkedList<TranscoderAMFPacketHolder>();

	/**
	 * decoderCurrentFrame counts freed frames and decoderSentFrames counts frames handed out.
	 * Their difference is the number of frames in flight.
	 */
	private long decoderCurrentFrame = 0;

	private long decoderSentFrames = 0;

	/**
	 * The window defaults to 1, so only one frame may be in flight until setDecoderTotalFrames
	 * raises it.
	 */
	private long decoderTotalFrames = 1;

	private Map<Long, EncoderFrameHolder> encoderFrameHolders = new HashMap<Long, EncoderFrameHolder>();

	private int decoderChannels = 0;

	private int decoderSampleRate = 0;

	private int decoderFilter = 0;

	/**
	 * Remembers the overflow state, so the warning and the recovery message are each logged once
	 * per change rather than once per packet.
	 */
	private boolean packetQueueOverflow = false;

	private TranscoderSession session = null;

	// basic Encoder config
	private Map<String, TranscoderSessionAudioEncode> encodeSessions = new HashMap<String, TranscoderSessionAudioEncode>();

	public TranscoderSessionAudio(TranscoderSession session)
	{
		this.session = session;
	}

	/**
	 * The encode is created outside the lock and replaces any earlier encode of the same name. It
	 * keeps its own lock object, because setLock is not called here.
	 */
	public TranscoderSessionAudioEncode addEncodeSession(String name)
	{
		TranscoderSessionAudioEncode encoderConfig = new TranscoderSessionAudioEncode(name);
		synchronized (lock)
		{
			encodeSessions.put(name, encoderConfig);
		}
		return encoderConfig;
	}

	public TranscoderSessionAudioEncode getEncode(String name)
	{
		synchronized (lock)
		{
			return encodeSessions.get(name);
		}
	}

	/**
	 * Callers may hold this monitor across several calls. Java monitors are reentrant, so the
	 * methods here can still lock it inside that block.
	 */
	public Object getLock()
	{
		return lock;
	}

	/**
	 * Replaces any counter already stored for the same frame number. A pendingCount of 0 or less
	 * frees the frame on the first markEncoderFrameDone for that number.
	 */
	public void addEncoderFrameCounter(long frameNumber, int pendingCount)
	{
		synchronized (lock)
		{
			EncoderFrameHolder fc = new EncoderFrameHolder();
			fc.frameNumber = frameNumber;
			fc.pendingCount = pendingCount;
			encoderFrameHolders.put(Long.valueOf(frameNumber), fc);
		}
	}

	// all encoders are pass-through: the decoded frame is free at once
	public void markEncoderAllFramesDone()
	{
		synchronized (lock)
		{
			decoderCurrentFrame++;
		}
	}

	// the encoders read the decoder's sample buffers: the decoded frame is free when the last one is done
	public void markEncoderFrameDone(long frameNumber)
	{
		// Unknown frame numbers are ignored, so a late call after the frame was freed does not
		// advance decoderCurrentFrame again. Example: frame 7 registered with pendingCount 2. The
		// first call leaves 1. The second drops it to 0, advances decoderCurrentFrame and removes
		// the entry.
		Long k = Long.valueOf(frameNumber);
		synchronized (lock)
		{
			EncoderFrameHolder fc = encoderFrameHolders.get(k);
			if (fc == null)
				return;
			fc.pendingCount--;
			if (fc.pendingCount <= 0)
			{
				decoderCurrentFrame++;
				encoderFrameHolders.remove(k);
			}
		}
	}

	/**
	 * Example: total 2, sent 5, current 3. Then 5 - 3 = 2 >= 2, so the result is -1. Once one
	 * frame is freed, current becomes 4, giving 1 < 2, and 5 is returned as the next frame number.
	 */
	public long getDecoderNextFrame()
	{
		synchronized (lock)
		{
			// -1 while as many frames are in flight as the decoder allows
			if (decoderSentFrames - decoderCurrentFrame >= decoderTotalFrames)
				return -1;
			return decoderSentFrames;
		}
	}

	/**
	 * Applies the same window test as getDecoderNextFrame, and additionally returns false when no
	 * packet is queued.
	 */
	public boolean isDecoderWorkWaiting()
	{
		synchronized (lock)
		{
			if (packets.size() == 0)
				return false;
			if (decoderSentFrames - decoderCurrentFrame >= decoderTotalFrames)
				return false;
		}
		// The answer is computed under the lock but returned after it is released, so another
		// thread may change the state before the caller acts on it.
		return true;
	}

	public void addPacket(TranscoderAMFPacketHolder packetHolder)
	{
		synchronized (lock)
		{
			int pktCnt = packets.size();
			// If the maximum is 0 or less, every packet is dropped.
			if (pktCnt < session.getMaxPacketsWaiting())
			{
				if (packetQueueOverflow)
					WMSLoggerFactory.getLogger(TranscoderSessionAudio.class).info("TranscoderSessionAudio.addPacket["+session.getContextStr()+"]: audio packet queue accepts packets again: "+pktCnt);
				packetQueueOverflow = false;
				packets.add(packetHolder);
			}
			else
			{
				if (!packetQueueOverflow)
					WMSLoggerFactory.getLogger(TranscoderSessionAudio.class).warn("TranscoderSessionAudio.addPacket["+session.getContextStr()+"]: audio packet queue full, dropping packets: "+pktCnt+" max: "+session.getMaxPacketsWaiting());
				packetQueueOverflow = true;
			}
		}
	}

	/**
	 * Returns the head without removing it, or null when the queue is empty.
	 */
	public TranscoderAMFPacketHolder peekPacket()
	{
		synchronized (lock)
		{
			if (packets.size() > 0)
				return packets.get(0);
		}
		return null;
	}

	public TranscoderAMFPacketHolder popPacket()
	{
		synchronized (lock)
		{
			if (packets.size() > 0)
				return packets.remove(0);
		}
		return null;
	}

	/**
	 * Returns the new count. It has the same effect on the window as markEncoderAllFramesDone.
	 */
	public long incDecoderCurrentFrame()
	{
		synchronized (lock)
		{
			decoderCurrentFrame++;
			return decoderCurrentFrame;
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
	 * A value of 0 or less closes the window entirely: sent minus current is then never below it,
	 * so getDecoderNextFrame returns -1 and isDecoderWorkWaiting returns false.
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

	public int getDecoderFilter()
	{
		synchronized (lock)
		{
			return decoderFilter;
		}
	}

	public void setDecoderFilter(int value)
	{
		synchronized (lock)
		{
			decoderFilter = value;
		}
	}

	public void setDecoderAudioInfo(int channels, int sampleRate)
	{
		synchronized (lock)
		{
			decoderChannels = channels;
			decoderSampleRate = sampleRate;
		}
	}

	public MediaCodecInfoAudio getCodecInfo()
	{
		synchronized (lock)
		{
			return codecInfo;
		}
	}

	public void setCodecInfo(MediaCodecInfoAudio codecInfo)
	{
		synchronized (lock)
		{
			this.codecInfo = codecInfo;
		}
	}

}
