/*
 * One transcode definition: a source, named destinations kept in insertion order, and stream name
 * groups. init, close and shutdown pass through to the name groups, and close and shutdown do the
 * same thing. Destination access holds the lock, but getDestinations returns a copy. The count
 * methods and toString therefore iterate without the lock and without concurrent-modification
 * errors while destinations are being added.
 */
package com.lanteza.wms.transcoder.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TranscoderStream
{
	private TranscoderStreamSource source = new TranscoderStreamSource();
	/**
	 * LinkedHashMap keeps first-insertion order. Putting an existing name again replaces its
	 * destination but keeps its place in the order.
	 */
	private Map<String, TranscoderStreamDestination> destinations = new LinkedHashMap<String, TranscoderStreamDestination>();
	private TranscoderStreamNameGroups nameGroups = new TranscoderStreamNameGroups();
	private Object lock = new Object();

	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStream rendition)
	{
		nameGroups.init(liveStreamTranscoder, rendition);
	}

	public void close(LiveStreamTranscoder liveStreamTranscoder)
	{
		nameGroups.shutdown(liveStreamTranscoder);
	}

	public void shutdown(LiveStreamTranscoder liveStreamTranscoder)
	{
		nameGroups.shutdown(liveStreamTranscoder);
	}

	/**
	 * Counts destinations only. A stream with a source but no destinations is empty.
	 */
	public boolean isEmpty()
	{
		synchronized(lock)
		{
			return destinations.isEmpty();
		}
	}

	public TranscoderStreamSource getSource()
	{
		return source;
	}

	public TranscoderStreamNameGroups getNameGroups()
	{
		return nameGroups;
	}

	/**
	 * A second destination put under the same name replaces the first.
	 */
	public void putDestination(String name, TranscoderStreamDestination destination)
	{
		synchronized(lock)
		{
			destinations.put(name, destination);
		}
	}

	public TranscoderStreamDestination getDestination(String name)
	{
		synchronized(lock)
		{
			return destinations.get(name);
		}
	}

	public List<TranscoderStreamDestination> getDestinations()
	{
		synchronized(lock)
		{
			return new ArrayList<TranscoderStreamDestination>(destinations.values());
		}
	}

	/**
	 * Counts enabled destinations whose video codec is neither -1 (pass-through) nor -2
	 * (disabled). Example: three enabled destinations with video codecs 7, -1 and -2 give 1 here
	 * and 1 from getCountOfPassThroughVideoEncodes. The disabled one is counted by neither.
	 */
	public int getCountOfTrueVideoEncodes()
	{
		int count = 0;
		for (TranscoderStreamDestination destination : getDestinations())
		{
			TranscoderStreamDestinationVideo video = destination.getVideo();
			if (destination.isEnable() && video != null && !video.isPassThrough() && !video.isDisable())
				count++;
		}
		return count;
	}

	public int getCountOfPassThroughVideoEncodes()
	{
		int count = 0;
		for (TranscoderStreamDestination destination : getDestinations())
		{
			TranscoderStreamDestinationVideo video = destination.getVideo();
			// A codec of -1 cannot also be -2, so no isDisable test is needed here.
			if (destination.isEnable() && video != null && video.isPassThrough())
				count++;
		}
		return count;
	}

	public int getCountOfTrueAudioEncodes()
	{
		int count = 0;
		for (TranscoderStreamDestination destination : getDestinations())
		{
			TranscoderStreamDestinationAudio audio = destination.getAudio();
			if (destination.isEnable() && audio != null && !audio.isPassThrough() && !audio.isDisable())
				count++;
		}
		return count;
	}

	public int getCountOfPassThroughAudioEncodes()
	{
		int count = 0;
		for (TranscoderStreamDestination destination : getDestinations())
		{
			TranscoderStreamDestinationAudio audio = destination.getAudio();
			if (destination.isEnable() && audio != null && audio.isPassThrough())
				count++;
		}
		return count;
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// The source is printed first, then each destination in map order.
		sb.append("{TranscoderStream: source: " + source.toString());
		for (TranscoderStreamDestination destination : getDestinations())
			sb.append(", destination: " + destination.toString());
		sb.append("}");
		return sb.toString();
	}
}
