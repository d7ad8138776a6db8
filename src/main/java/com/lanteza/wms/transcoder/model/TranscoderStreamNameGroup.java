/*
 * All state sits under lock, which setLock may swap for a shared one. init stores the transcoder
 * and rendition that checkRediness later hands to every member. send and shutdown flip the
 * registered flag under the lock and call the transcoder's notify method after releasing it, so
 * that call never runs while the lock is held.
 */
package com.lanteza.wms.transcoder.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of transcoder output renditions (members, by destination name). It is sent
 * (registered with the transcoder's action listeners) once the members' rendition information
 * (bitrate, codec ids, size) is ready, and unregistered again on shutdown.
 */
public class TranscoderStreamNameGroup
{
	protected Object lock = new Object();
	protected String name = null;
	protected String streamName = null;
	protected List<TranscoderStreamNameGroupMember> members = new ArrayList<TranscoderStreamNameGroupMember>();

	protected LiveStreamTranscoder liveStreamTranscoder = null;
	protected TranscoderStream rendition = null;
	/**
	 * Registration state: send turns it on, shutdown turns it off. Both notify only when they
	 * actually change it.
	 */
	protected boolean registered = false;

	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStream rendition)
	{
		synchronized(lock)
		{
			this.liveStreamTranscoder = liveStreamTranscoder;
			this.rendition = rendition;
		}
	}

	/**
	 * Copies the two references under the lock, then walks a snapshot of the members without the
	 * lock, so members added during the check are not seen. Before init, both values passed on are
	 * null.
	 */
	public void checkRediness(TranscoderStreamNameGroupRediness readiness)
	{
		LiveStreamTranscoder transcoder = null;
		TranscoderStream stream = null;
		synchronized(lock)
		{
			transcoder = liveStreamTranscoder;
			stream = rendition;
		}
		for (TranscoderStreamNameGroupMember member : getMembers())
			member.checkRediness(readiness, transcoder, stream);
	}

	/**
	 * Only the first call after creation or after a shutdown notifies. Later calls return early.
	 * The transcoder passed in is used, not the one stored by init.
	 */
	public void send(LiveStreamTranscoder liveStreamTranscoder)
	{
		synchronized(lock)
		{
			if (registered)
				return;
			registered = true;
		}
		liveStreamTranscoder.notifyRegisterStreamNameGroup(this);
	}

	/**
	 * Does nothing unless send ran first, so each unregister notification matches one register
	 * notification.
	 */
	public void shutdown(LiveStreamTranscoder liveStreamTranscoder)
	{
		synchronized(lock)
		{
			if (!registered)
				return;
			registered = false;
		}
		liveStreamTranscoder.notifyUnregisterStreamNameGroup(this);
	}

	public void addMember(TranscoderStreamNameGroupMember member)
	{
		synchronized(lock)
		{
			members.add(member);
		}
	}

	public List<TranscoderStreamNameGroupMember> getMembers()
	{
		synchronized(lock)
		{
			return new ArrayList<TranscoderStreamNameGroupMember>(members);
		}
	}

	public int getMemberCount()
	{
		synchronized(lock)
		{
			return members.size();
		}
	}

	/**
	 * Not synchronized. Replace the lock before other threads use the group.
	 */
	public void setLock(Object lock)
	{
		this.lock = lock;
	}

	public String getName()
	{
		synchronized(lock)
		{
			return name;
		}
	}

	public void setName(String name)
	{
		synchronized(lock)
		{
			this.name = name;
		}
	}

	public void setStreamName(String streamName)
	{
		synchronized(lock)
		{
			this.streamName = streamName;
		}
	}
}
