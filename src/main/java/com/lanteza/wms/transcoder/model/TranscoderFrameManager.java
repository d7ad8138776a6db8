/*
 * Regularizes a stream of decoded frames by timecode: onFrame takes each incoming frame and
 * returns the frames to pass on, which may be none, the frame itself, or filler frames built from
 * the last real frame followed by it. Each incoming timecode is compared with lastTimecode against
 * an expected per-frame duration in ms, with a 3 ms tolerance, to drop near-duplicates, retime
 * early or late frames and fill gaps. A smoothed offset between wall-clock time and stream
 * timecode lets onMonitor add fillers when input stalls, and getMonitorDelay tells the caller how
 * long to wait before calling onMonitor again. currentFrame holds its own copy of the last real
 * frame, released whenever it is replaced or reset.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureAncillaryDataUtils$1;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceAudioChannelMap$1;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.ImmutablePair;

public class TranscoderFrameManager
{
	protected static Class<TranscoderFrameManager> CLASS = TranscoderFrameManager.class;
	/**
	 * Prefix of each log message this class writes.
	 */
	protected static String CLASSNAME = TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(252 / 37, "");
	
	/**
	 * Tolerance in ms when matching an interval to duration; intervals up to this size count as
	 * near-duplicates, and it pads the value from getMonitorDelay.
	 */
	protected static int TIMECODE_VARIANCE = 3;
	/**
	 * A timecode that falls back by more than this many ms is taken as a restarted timeline rather
	 * than a late duplicate.
	 */
	protected static int TIMECODE_JUMP_BACK_DETECTION = 2000;
	/**
	 * Weight of the existing offset against each new sample: new offset = (old*4 + sample)/5, so a
	 * sample 50 ms off moves the offset 10 ms.
	 */
	protected static int TIMECODE_OFFSET_WEIGHT = 4;
	
	/**
	 * When true, early frames and frames after a gap are snapped onto the lastTimecode + duration
	 * grid.
	 */
	protected final boolean fixedFrameRate;
	/**
	 * Above zero it enables gap filling; it is also the ms of wall-clock silence after the last
	 * frame before onMonitor adds fillers.
	 */
	protected final int maxMissingFrameInterval;
	/**
	 * Upper limit in ms on the span one gap may be filled; larger gaps are logged and passed
	 * through unfilled.
	 */
	protected final int maxMissingFrameTime;
	
	/**
	 * Expected ms per frame, 1000 / frameRate (25 fps gives 40); 0 means unknown until learned
	 * from the stream.
	 */
	protected double duration;
	
	/**
	 * Wall-clock ms minus stream timecode, set on the first frame or a jump back and smoothed on
	 * each regular frame; lastTimecode + timecodeOffset estimates when the last frame was due in
	 * wall-clock time.
	 */
	protected double timecodeOffset;
	
	protected boolean debug = false;
	
	/**
	 * Template for filler frames; null until the first frame and after reset.
	 */
	TranscoderDecodedFrame currentFrame;
	/**
	 * Read only to learn duration when it is 0.
	 */
	TranscoderDecodedFrame previousFrame;
	/**
	 * Timecode of the last frame output, real or filler; every interval is measured from it.
	 */
	double lastTimecode = 0;
	
	public TranscoderFrameManager(double frameRate, boolean fixedFrameRate, int maxMissingFrameInterval, int maxMissingFrameTime)
	{
		this.fixedFrameRate = fixedFrameRate;
		this.duration = frameRate > 0 ? 1000 / frameRate : 0;
		this.maxMissingFrameInterval = maxMissingFrameInterval;
		this.maxMissingFrameTime = maxMissingFrameTime;
	}
	
	/**
	 * Returns a new list; the passed frame object itself is never added, only new frames built
	 * from it.
	 */
	public List<TranscoderDecodedFrame> onFrame(TranscoderDecodedFrame frame, String extraLogStr)
	{
		List<TranscoderDecodedFrame> frameList = new ArrayList<TranscoderDecodedFrame>();
		if (currentFrame == null)
		{
			timecodeOffset = System.currentTimeMillis() - frame.getTimecodeDouble();
			emitFrame(frame, frameList);
		}
		else
		{
			double interval = frame.getTimecodeDouble() - lastTimecode;
			// Also covers zero and negative intervals: repeats, small steps and jumps back.
			if (interval <= TIMECODE_VARIANCE)
			{
				handleNearFrame(frame, frameList, interval, extraLogStr);
			}
			else
			{
				timecodeOffset = (timecodeOffset * TIMECODE_OFFSET_WEIGHT + (System.currentTimeMillis() - frame.getTimecodeDouble())) / (TIMECODE_OFFSET_WEIGHT + 1);

				// previousFrame has lastTimecode here, so duration becomes this interval and the
				// frame then takes the regular branch.
				if (duration == 0)
					duration = frame.getTimecodeDouble() - previousFrame.getTimecodeDouble();
				// With duration 40: interval 45 is a gap (above 43), 35 is early (below 37), 37 to
				// 43 is regular.
				if (interval > duration + TIMECODE_VARIANCE)
				{
					addFrameAfterGap(frame, frameList, interval, extraLogStr);
				}
				else if (interval < duration - TIMECODE_VARIANCE)
				{
					addEarlyFrame(frame, frameList, interval);
				}
				else
				{
					emitFrame(frame, frameList);
				}
			}
		}
		
		return frameList;
	}
	
	private final void addEarlyFrame(TranscoderDecodedFrame frame, List<TranscoderDecodedFrame> frameList, double interval)
	{
		// Without a fixed rate the frame keeps its own earlier timecode.
		if (fixedFrameRate)
			frame.setTimecode(lastTimecode + duration);
		
		emitFrame(frame, frameList);
	}
	
	private final void addFrameAfterGap(TranscoderDecodedFrame frame, List<TranscoderDecodedFrame> frameList, double interval, String extraLogStr)
	{
		// With filling off the frame is emitted unchanged whatever the gap.
		if (maxMissingFrameInterval > 0)
		{
			// Adding the tolerance before truncating absorbs jitter: duration 40 and interval 125
			// give (128/40) = 3, minus 1 = 2 fillers; interval 45 gives 0.
			long missingFrameCount = (long)((interval + TIMECODE_VARIANCE) / duration) - 1;
			
			if (missingFrameCount * duration > maxMissingFrameTime)
			{
				WMSLoggerFactory.getLogger(CLASS).warn(CLASSNAME + TranscoderCaptureAncillaryDataUtils$1.startsWith("", 63 + 97) + extraLogStr + TranscoderCaptureAncillaryDataUtils$1.startsWith("", 63 * 17) + interval);
			}
			else
			{
				int i = 0;
				double gapStartTimecode = lastTimecode;
				// For the 125 ms example fillers land at last + 40 and last + 80; each call also
				// advances lastTimecode.
				for (i = 1; i <= missingFrameCount; i++)
				{
					addMissingFrame(frameList, gapStartTimecode + i * duration);
				}
				
				// i is missingFrameCount + 1 after the loop, so this is the next grid slot, last +
				// 120 in the example.
				double nextTimecode = gapStartTimecode + i * duration;
				// A frame at last + 125 passes (125 > 117) and is retimed to last + 120.
				if (frame.getTimecodeDouble() > nextTimecode - TIMECODE_VARIANCE || fixedFrameRate)
				{
					frame.setTimecode(nextTimecode);
				}
			}
			
			if (debug)
			{
				if (frameList.size() > 0)
					WMSLoggerFactory.getLogger(CLASS).info(CLASSNAME + TranscoderCaptureAncillaryDataUtils$1.startsWith("", 35 * 43) + extraLogStr + TranscoderCaptureAncillaryDataUtils$1.startsWith("", 33 * 61) + frameList.size() + TranscoderCaptureAncillaryDataUtils$1.startsWith("", 353 / 84));
			}
		}
		
		emitFrame(frame, frameList);
	}
	
	/**
	 * Two separate copies are made: one for the output list and one kept as currentFrame, which
	 * setCurrentFrame may retype and later releases.
	 */
	private final void emitFrame(TranscoderDecodedFrame frame, List<TranscoderDecodedFrame> frameList)
	{
		frameList.add(new TranscoderDecodedFrame(frame));
		setCurrentFrame(new TranscoderDecodedFrame(frame));
		
		// previousFrame keeps the caller's frame object itself, not a copy.
		previousFrame = frame;
		lastTimecode = frame.getTimecodeDouble();
	}
	
	/**
	 * currentFrame is left unchanged, so every filler in a run is built from the same last real
	 * frame.
	 */
	private final void addMissingFrame(List<TranscoderDecodedFrame> frameList, double timecode)
	{
		frameList.add(new TranscoderDecodedFrame(currentFrame, timecode));
		previousFrame = currentFrame;
		lastTimecode = timecode;
	}

	
	/**
	 * Nothing is output unless the timecode fell back by more than 2000 ms.
	 */
	private final void handleNearFrame(TranscoderDecodedFrame frame, List<TranscoderDecodedFrame> frameList, double interval, String extraLogStr)
	{
		// E.g. last 10000, frame 7000: interval −3000, treated as a new timeline, so the offset is
		// re-anchored and the frame emitted.
		if (interval < -TIMECODE_JUMP_BACK_DETECTION)
		{
			WMSLoggerFactory.getLogger(CLASS).warn(CLASSNAME + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(79 - 55, "") + extraLogStr + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(27 - -47, "") + frame.getTimecodeDouble() + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(181 / 52, "") + lastTimecode);
			timecodeOffset = System.currentTimeMillis() - frame.getTimecodeDouble();
			emitFrame(frame, frameList);
		}
		else
		{
			if (debug)
			{
				WMSLoggerFactory.getLogger(CLASS).warn(CLASSNAME + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(5 + 8, "") + extraLogStr + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(23 - 17, "") + frame.getTimecodeDouble() + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(118 + 42, "") + lastTimecode);
			}
			// A slightly newer frame (e.g. 2 ms later) replaces the filler template without being
			// output or moving lastTimecode.
			if (frame.getTimecodeDouble() > currentFrame.getTimecodeDouble())
			{
				setCurrentFrame(new TranscoderDecodedFrame(frame));
			}
		}
	}

	
	/**
	 * Stands in for an undecodable frame by reusing currentFrame's content at the given timecode,
	 * so timing and gap filling still advance; the Boolean is true when the last output frame's
	 * timecode equals the dummy's, compared after any retiming in onFrame.
	 */
	public ImmutablePair<List<TranscoderDecodedFrame>, Boolean> onBadFrame(long timecode, String extraLogStr)
	{
		if (currentFrame == null)
		{
			return ImmutablePair.<List<TranscoderDecodedFrame>, Boolean> of(new ArrayList<TranscoderDecodedFrame>(), false);
		}
		TranscoderDecodedFrame badFrameDummy = new TranscoderDecodedFrame(currentFrame, timecode);
		
		// The dummy's buffer allocation is closed when this block exits, after onFrame returns.
		try (TranscoderDecoderFrameBufferAllocation decoderBufferAllocation = badFrameDummy.getDecoderBufferAllocation())
		{
			List<TranscoderDecodedFrame> frames = onFrame(badFrameDummy, extraLogStr);
			return ImmutablePair.of(frames, frames.size() > 0 ? frames.get(frames.size() - 1).getTimecode() == badFrameDummy.getTimecode() : false);
		}
	}

	
	public List<TranscoderDecodedFrame> onMonitor(String extraLogStr)
	{
		List<TranscoderDecodedFrame> frameList = new ArrayList<TranscoderDecodedFrame>();
		
		if (maxMissingFrameInterval > 0 && currentFrame != null && duration > 0)
		{
			double timecode = lastTimecode;
			// Each filler advances lastTimecode, shrinking the elapsed term: with interval 100,
			// duration 40 and 150 ms elapsed, two fillers are added (150, then 110, then 70
			// stops).
			while (System.currentTimeMillis() - (lastTimecode + timecodeOffset) > maxMissingFrameInterval)
			{
				timecode += duration;
				addMissingFrame(frameList, timecode);
			}
			
			if (debug)
			{
				if (frameList.size() > 0)
				{
					WMSLoggerFactory.getLogger(CLASS).info(CLASSNAME + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(68 - 30, "") + extraLogStr + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(37 * 59, "") + frameList.size() + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(920 / 163, "") + maxMissingFrameInterval + TranscoderCaptureDeviceAudioChannelMap$1.regionMatches(-66 - -54, ""));
				}
			}
		}
		
		return frameList;
	}
	
	
	/**
	 * Ms until onMonitor would next add a filler, plus 3; e.g. last frame due 50 ms ago with
	 * interval 100 gives 53; 0 once overdue, and maxMissingFrameInterval before any frame.
	 */
	public int getMonitorDelay()
	{
		if (currentFrame != null)
		{
			long currentSystemTime = System.currentTimeMillis();
			int delayTime = (int)(lastTimecode + timecodeOffset - currentSystemTime + maxMissingFrameInterval);
			return delayTime < 0 ? 0 : delayTime + TIMECODE_VARIANCE;
		}
		return maxMissingFrameInterval;
	}
	

	
	/**
	 * Clears currentFrame only; the next onFrame is then handled as a first frame and re-anchors
	 * the offset, while duration is kept.
	 */
	public void reset()
	{
		setCurrentFrame(null);
	}
	
	public boolean isDebug()
	{
		return debug;
	}
	
	public void setDebug(boolean debug)
	{
		this.debug = debug;
	}
	
	/**
	 * Releases the frame being replaced, so the stored copy must not be one placed in an output
	 * list; a frame type of 1 is stored as 2.
	 */
	private final void setCurrentFrame(TranscoderDecodedFrame frame)
	{
		if (currentFrame != null)
			currentFrame.release();
		if (frame != null)
		{
			if (frame.getFrameType() == 1L)
				frame.setFrameType(2L);
		}
		currentFrame = frame;
	}

	/**
	 * A rate of 0 or below sets duration to 0, which the next interval over 3 ms relearns.
	 */
	public void setFrameRate(double frameRate)
	{
		this.duration = frameRate > 0 ? 1000 / frameRate : 0;
	}


}
