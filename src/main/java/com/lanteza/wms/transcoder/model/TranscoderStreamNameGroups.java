/*
 * Holds name groups keyed by name and, at init, sends each group that has members once its
 * readiness check passes. Groups that are not ready go to a DelayStart daemon thread, which polls
 * them every pollInterval milliseconds. It sends a group when it is fully ready, or, once media is
 * flowing and the timeout has passed, when its bitrate alone is ready. Groups still left at the
 * timeout are logged with their readiness and dropped. shutdown signals the poller through its
 * running flag, then shuts down every group.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.logging.WMSLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TranscoderStreamNameGroups 
{
	class DelayStart extends Thread 
	{
		List<TranscoderStreamNameGroup> groups = null; 
		int pollInterval = 75;
		long timeout = 5 * 1000L;
		LiveStreamTranscoder transcoder = null;
		
		volatile boolean running = true;

		@Override
		public void run() 
		{
			// Stays -1 until media is flowing, so the timeout is measured from the first packets,
			// not from thread start.
			long startTime = -1L;
			for(;;)
			{
				long currTime = System.currentTimeMillis();
				
				if (startTime < 0)
				{
					TranscoderSession ts = transcoder.getTranscodingSession();
					if (ts != null)
					{
		    			// Flowing means more than 2 packets on both tracks, or more than 15 on
		    			// either one, so a stream with 20 video packets and no audio still starts
		    			// the clock.
		    			if (ts.getMediaPacketsAudioProcessed() > 2 && ts.getMediaPacketsVideoProcessed() > 2)
		    				startTime = currTime;
		    			else if (ts.getMediaPacketsAudioProcessed() > 15 || ts.getMediaPacketsVideoProcessed() > 15)
		    				startTime = currTime;
					}
				}

				// Iterates a copy because groups that are sent are removed from groups inside this
				// loop.
				List<TranscoderStreamNameGroup> groupList = new ArrayList<TranscoderStreamNameGroup>();
				groupList.addAll(groups);
				
				for (TranscoderStreamNameGroup group : groupList)
				{
					TranscoderStreamNameGroupRediness readiness = new TranscoderStreamNameGroupRediness();
					group.checkRediness(readiness);
					if (readiness.isReady() || (startTime >= 0 ? (currTime - startTime > timeout && readiness.isBitrateReady()) : false)) 
					{
						group.send(transcoder);
						groups.remove(group);
					}
	
					if (!running)
						break;
				}
				
				// After the timeout, leftover groups are checked again only to log their state;
				// they are not sent, and the thread ends.
				if (startTime >= 0 ? (currTime - startTime > timeout) : false)
				{
					for (TranscoderStreamNameGroup group : groups) 
					{
						TranscoderStreamNameGroupRediness readiness = new TranscoderStreamNameGroupRediness();
						group.checkRediness(readiness);
						WMSLoggerFactory.getLogger(TranscoderStreamNameGroup.class).warn(JSON.indexOf("", 12+31) + transcoder.getContextStr() + JSON.indexOf("", 94-86) + group.getName() + JSON.indexOf("", 107+69) + readiness + "");
					}
					break;
				}
				
				// The thread ends as soon as no groups remain; otherwise it sleeps, and an
				// interrupted sleep is ignored.
				if (groups.size() > 0)
				{
					if (running) 
					{
						try 
						{
							Thread.sleep(pollInterval);
						} 
						catch (Exception e) 
						{
						}
					}
					else
						break;
				}
				else
					break;
				
				if (!running)
					break;
			}
			// Clears the owner's reference however the loop ends.
			TranscoderStreamNameGroups.this.delayStart = null;
		}
	}

	protected Object lock = new Object();
	/**
	 * Keyed by the group's name at the time it is added; adding another group with the same name
	 * replaces the first.
	 */
	protected Map<String, TranscoderStreamNameGroup> members = new HashMap<String, TranscoderStreamNameGroup>();
	protected DelayStart delayStart  = null;

	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStream rendition)
	{
		// iterate over a copy of the group list outside the lock
		List<TranscoderStreamNameGroup> tmpList =  new ArrayList<TranscoderStreamNameGroup>();
		synchronized(lock)
		{    		
			tmpList.addAll(members.values());
		}    		
		
		List<TranscoderStreamNameGroup> pendingList =  new ArrayList<TranscoderStreamNameGroup>();
		
		// Each group is initialized before its first readiness check; groups with no members are
		// neither sent nor queued.
		for (TranscoderStreamNameGroup group : tmpList)
		{
			group.init(liveStreamTranscoder, rendition);
			TranscoderStreamNameGroupRediness readiness = new TranscoderStreamNameGroupRediness();
			group.checkRediness(readiness);
			
    		if (group.getMemberCount() > 0)
    		{
    			if (readiness.isReady())
    				group.send(liveStreamTranscoder);
    			else
    				pendingList.add(group);
    		}    				
		}

		if (pendingList.size() > 0)
		{
			// The poller gets the transcoder's configured timeout in place of the 5 second
			// default, and as a daemon thread it does not keep the JVM alive.
			delayStart = new DelayStart();
			delayStart.setName(Base64.split(-44 - 1, "") + liveStreamTranscoder.getContextStr() + "");
			delayStart.setDaemon(true);
			delayStart.groups = pendingList;
			delayStart.timeout = liveStreamTranscoder.getStreamNameGroupDelayStartTimeout();
			delayStart.transcoder = liveStreamTranscoder;
			delayStart.start();
		}
	}

	public void shutdown(LiveStreamTranscoder liveStreamTranscoder)
	{
		// The field is read once into a local because the poller may null it concurrently; the
		// flag stops the thread at its next check, and shutdown does not wait for it.
		DelayStart runningDelayStart = delayStart;
		if (runningDelayStart != null)
			runningDelayStart.running = false;
		delayStart = null;

	   	List<TranscoderStreamNameGroup> tmpList = new ArrayList<TranscoderStreamNameGroup>(); 
    	synchronized(lock)
    	{
    		tmpList.addAll(members.values());     		
    	}    	

    	for (TranscoderStreamNameGroup group : tmpList)
    	{
			group.shutdown(liveStreamTranscoder);
		}
	}
	
	public void addNameGroup(TranscoderStreamNameGroup group)
	{
    	synchronized(lock)
    	{
    		members.put(group.getName(), group);
			// The group is given this collection's monitor, so the map and the group serialize on
			// one lock.
			group.setLock(lock);    		
    	}
	}

	public TranscoderStreamNameGroup removeNameGroup(TranscoderStreamNameGroup group)
	{
		TranscoderStreamNameGroup m = null;
		
    	synchronized(lock)
    	{
    		// Removes by the group's current name and returns null when no entry matches.
    		m = members.remove(group.getName());
    	}   
    	
   		return m;
	}

	public TranscoderStreamNameGroup removeNameGroup(String nameGroup)
	{
		TranscoderStreamNameGroup m = null;
		
    	synchronized(lock)
    	{
    		m = members.remove(nameGroup);
    	}   
		
   		return m;
	}

	public TranscoderStreamNameGroup getNameGroup(String nameGroup)
	{
		TranscoderStreamNameGroup m = null;
		
    	synchronized(lock)
    	{
    		m = members.get(nameGroup);
    	}  
    	
   		return m;
	}
	
	public Set<String> getNameGroupNames()
	{
		Set<String> nameGroupNames = new HashSet<String>();
		
    	synchronized(lock)
    	{
    		// Returns a snapshot, so later adds and removals do not affect it.
    		nameGroupNames.addAll(members.keySet());
    	}   
    	
   		return nameGroupNames;
	}
	
	public List<TranscoderStreamNameGroup> getNameGroups()
	{
		List<TranscoderStreamNameGroup> nameGroups = new ArrayList<TranscoderStreamNameGroup>();
		
    	synchronized(lock)
    	{
    		nameGroups.addAll(members.values());
    	}   
    	
   		return nameGroups;
	}


}
