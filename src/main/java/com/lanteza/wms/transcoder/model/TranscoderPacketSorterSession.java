package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.logging.WMSLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class TranscoderPacketSorterSession extends Thread {
	public static final int TIMECODEMAPCOUNT = 500;
	public static final int DEFAULTBUFFERSIZE = 750;
	public static final int DEFAULTFLUSHINTERVAL = 75;
	
	class SorterStream {
		LinkedList<TranscoderPacketSorterHolder> audioPackets = null;
		LinkedList<TranscoderPacketSorterHolder> videoPackets = null;
		LinkedList<TranscoderPacketSorterHolder> dataPackets = null;
		
		String streamName = null;
		SorterStream(String streamName) {
			this.streamName = streamName;
		}
		
		@Override
		public SorterStream clone() {
			SorterStream ss = new SorterStream(streamName);
			
			if(audioPackets!=null) {
				ss.audioPackets = new LinkedList<TranscoderPacketSorterHolder>();
				ss.audioPackets.addAll(audioPackets);
			}
			
			if(videoPackets!=null) {
				ss.videoPackets = new LinkedList<TranscoderPacketSorterHolder>();
				ss.videoPackets.addAll(videoPackets);
			}
			
			if(dataPackets!=null) {
				ss.dataPackets = new LinkedList<TranscoderPacketSorterHolder>();
				ss.dataPackets.addAll(dataPackets);
			}
			
			return ss;
		}
	}
	
	class SorterTimecodeMap {
		List<Long> timecodes = new ArrayList<Long>();
		SortedMap<Long,Long> timecodeMap = new TreeMap<Long,Long>();
		Object lockObject = new Object();
		boolean debug = false;

		final void addTimecode(long inputTimecode) {
			long submitTimecode = System.currentTimeMillis();
			Long submitTimecodeL = new Long(submitTimecode);
			Long inputTimecodeL = new Long(inputTimecode);

			if(debug) System.out.println(JSON.insert("\u00069%,<(\u000f50;<oegNeu(flmQ" ,(int)0xcd -(int) 0xd8) + inputTimecodeL.longValue() + Base64.replace(531 / 85,"[=(")+submitTimecodeL.longValue());

			synchronized(lockObject) {
				timecodes.add(inputTimecodeL);
				timecodeMap.put(inputTimecodeL, submitTimecodeL);
				while(timecodeMap.size()>timcodeMapCount) {
					Long timecodeR = timecodes.remove(0);
					timecodeMap.remove(timecodeR);
				}
			}
		}
		
		final long findNearestTimecode(long timecode) {
			long foundTimecode = -1;
			Long foundTimecodeL = null;
			
			Long timecodeL =new Long(timecode);
			synchronized(lockObject) {
				foundTimecodeL = timecodeMap.get(timecodeL);
				if(foundTimecodeL==null && timecodeMap.size()>0) {
					SortedMap<Long,Long> higherMap = timecodeMap.tailMap(timecodeL);
					SortedMap<Long,Long> lowerMap = timecodeMap.headMap(timecodeL);
					if(lowerMap.size()<=0) {
						foundTimecodeL = higherMap.firstKey();
					}
					else if(higherMap.size()<=0) {
						foundTimecodeL = lowerMap.lastKey();
					}
					else {
						Long higherTimecodeL = higherMap.firstKey();
						Long lowerTimecodeL = lowerMap.lastKey();
						
						long higherDiff = Math.abs(timecode - higherTimecodeL);
						long lowerDiff = Math.abs(timecode - lowerTimecodeL);
						
						if(higherDiff < lowerDiff) {
							foundTimecodeL = higherTimecodeL;
						}
						else {
							foundTimecodeL = lowerTimecodeL;
						}
					}
					foundTimecodeL = timecodeMap.get(foundTimecodeL);
				}
			}

			if(foundTimecodeL!=null)
				foundTimecode = foundTimecodeL;
			
			return foundTimecode;
		}
	}

	class SorterListHolder {
		LinkedList<TranscoderPacketSorterHolder> items = null;
		SorterStream stream = null;
		int type = 0;
		
		public SorterListHolder(SorterStream ss, int type, LinkedList<TranscoderPacketSorterHolder> items) {
			this.stream = ss;
			this.type = type;
			this.items = items;
		}
	}
	
	class SorterItemHolder {
		SorterListHolder ss = null;
		TranscoderPacketSorterHolder packetHolder = null;
		
		public SorterItemHolder(SorterListHolder ss, TranscoderPacketSorterHolder packetHolder) {
			this.ss = ss;
			this.packetHolder = packetHolder;
		}
	}
	
 	protected Map<String,SorterStream> sorterStreams = new HashMap<String,SorterStream>();
	protected SorterTimecodeMap videoTimecodeMap = new SorterTimecodeMap();
	protected SorterTimecodeMap audioTimecodeMap = new SorterTimecodeMap();
	protected SorterTimecodeMap dataTimecodeMap = new SorterTimecodeMap();

	protected Object lock = new Object();
	protected int timcodeMapCount = TIMECODEMAPCOUNT;
	protected int bufferSize = DEFAULTBUFFERSIZE;
	protected int flushInterval = DEFAULTFLUSHINTERVAL;
	protected boolean running = true;
	protected String sorterName = null;

	protected long addIndex = 0;
	protected TranscoderSession transcoderSession = null;
	
	public TranscoderPacketSorterSession(TranscoderSession transcoderSession) {
		this.transcoderSession = transcoderSession;
		videoTimecodeMap.debug = false;
	}

	public void shutdown() {
		synchronized(lock) {
			running = false;
		}
	}
	
	public void addVideoSubmitTimecode(long videoTimecode) {
		videoTimecodeMap.addTimecode(videoTimecode);
	}
	
	public void addAudioSubmitTimecode(long audioTimecode) {
		audioTimecodeMap.addTimecode(audioTimecode);
	}

	public void addDataSubmitTimecode(long dataTimecode) {
		dataTimecodeMap.addTimecode(dataTimecode);
	}
	
	public void addVideoPacket(String streamName, TranscoderPacketSorterHolder packetHolder) {
		long newTimecode = videoTimecodeMap.findNearestTimecode(packetHolder.packetTimecode);
		if(newTimecode>=0)
			packetHolder.submitTimecode = newTimecode;

		synchronized(lock) {
			SorterStream ss = sorterStreams.get(streamName);
			if(ss==null) {
				ss = new SorterStream(streamName);
				sorterStreams.put(streamName,ss);
			}
			if(ss.videoPackets==null)
				ss.videoPackets = new LinkedList<TranscoderPacketSorterHolder>();

			if(ss.videoPackets.size()>0) {
				TranscoderPacketSorterHolder lastPacketHolder = ss.videoPackets.get(ss.videoPackets.size()-1);
				if(packetHolder.submitTimecode < lastPacketHolder.submitTimecode)
					packetHolder.submitTimecode = lastPacketHolder.submitTimecode;
			}

			packetHolder.addIndex = addIndex;
			ss.videoPackets.add(packetHolder);
		}
	}
	
	public void addAudioPacket(String streamName, TranscoderPacketSorterHolder packetHolder) {
		long newTimecode = audioTimecodeMap.findNearestTimecode(packetHolder.packetTimecode);
		if(newTimecode>=0)
			packetHolder.submitTimecode = newTimecode;

		synchronized(lock) {
			SorterStream ss = sorterStreams.get(streamName);
			if(ss==null) {
				ss = new SorterStream(streamName);
				sorterStreams.put(streamName,ss);
			}
			if(ss.audioPackets==null)
				ss.audioPackets = new LinkedList<TranscoderPacketSorterHolder>();

			if(ss.audioPackets.size()>0) {
				TranscoderPacketSorterHolder lastPacketHolder = ss.audioPackets.get(ss.audioPackets.size()-1);
				if(packetHolder.submitTimecode < lastPacketHolder.submitTimecode)
					packetHolder.submitTimecode = lastPacketHolder.submitTimecode;
			}

			packetHolder.addIndex = addIndex;
			ss.audioPackets.add(packetHolder);
		}
	}
	
	public void addDataPacket(String streamName, TranscoderPacketSorterHolder packetHolder) {
		long newTimecode = dataTimecodeMap.findNearestTimecode(packetHolder.packetTimecode);
		if(newTimecode>=0)
			packetHolder.submitTimecode = newTimecode;
		
		synchronized(lock) {
			SorterStream ss = sorterStreams.get(streamName);
			if(ss==null) {
				ss = new SorterStream(streamName);
				sorterStreams.put(streamName,ss);
			}
			if(ss.dataPackets==null)
				ss.dataPackets = new LinkedList<TranscoderPacketSorterHolder>();

			if(ss.dataPackets.size()>0) {
				TranscoderPacketSorterHolder lastPacketHolder = ss.dataPackets.get(ss.dataPackets.size()-1);
				if(packetHolder.submitTimecode < lastPacketHolder.submitTimecode)
					packetHolder.submitTimecode = lastPacketHolder.submitTimecode;
			}

			packetHolder.addIndex = addIndex;
			ss.dataPackets.add(packetHolder);
		}
	}
	
	public int getTimcodeMapCount() {
		return timcodeMapCount;
	}

	public void setTimcodeMapCount(int timcodeMapCount) {
		this.timcodeMapCount = timcodeMapCount;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public int getFlushInterval() {
		return flushInterval;
	}

	public void setFlushInterval(int flushInterval) {
		this.flushInterval = flushInterval;
	}

	public String getSorterName() {
		return sorterName;
	}

	public void setSorterName(String sorterName) {
		this.sorterName = sorterName;
	}

	public void flush() {
		long cutoffTimecode = System.currentTimeMillis() - bufferSize;
		
		long currentAddIndex = -1;
		LinkedList<SorterListHolder> packetListRefs = new LinkedList<SorterListHolder>();
		synchronized(lock) {
			// list types: 18 = data, 8 = audio, 9 = video
			for(SorterStream ss : sorterStreams.values()) {
				if(ss.dataPackets!=null)
					packetListRefs.add(new SorterListHolder(ss, 18, ss.dataPackets));
				if(ss.audioPackets!=null) 
					packetListRefs.add(new SorterListHolder(ss, 8, ss.audioPackets));
				if(ss.videoPackets!=null) 
					packetListRefs.add(new SorterListHolder(ss, 9, ss.videoPackets));
			}
			
			currentAddIndex = addIndex;
			addIndex++;
		}

		if(packetListRefs.size()<=0)
			return;


		LinkedList<SorterItemHolder> packetsToSend = new LinkedList<SorterItemHolder>();
		
		while(true) {
			boolean gotOne = false;
			synchronized(lock) {
				Iterator<SorterListHolder> listRefIterator = packetListRefs.iterator();
				while(listRefIterator.hasNext()) {
					SorterListHolder listHolder = listRefIterator.next();
					if(listHolder.items.size()>0) {
 						TranscoderPacketSorterHolder packetHolder = listHolder.items.peek();
						if(packetHolder.submitTimecode < cutoffTimecode) {
							gotOne = true;
							break;
						}					
					}
				}
			}
			
			if(!gotOne)
				break;
	
			long packetTimecode = -1;
			LinkedList<SorterListHolder> packetsToSendForTimecode = new LinkedList<SorterListHolder>();
			synchronized(lock) {
				Iterator<SorterListHolder> listRefIterator = packetListRefs.iterator();
				while(listRefIterator.hasNext()) {
					SorterListHolder listHolder = listRefIterator.next();
					if(listHolder.items.size()<=0)
						continue;
					
					TranscoderPacketSorterHolder packetHolder = listHolder.items.peek();
					if(packetTimecode<0 || packetHolder.packetTimecode < packetTimecode) {
						packetTimecode = packetHolder.packetTimecode;
						packetsToSendForTimecode.clear();
					}
					if(packetHolder.packetTimecode == packetTimecode) {
						packetsToSendForTimecode.add(listHolder);
					}
				}
			}
			
			if(packetsToSendForTimecode.size()<=0)
				break;
			
			synchronized(lock) {
				Iterator<SorterListHolder> listRefIterator = packetsToSendForTimecode.iterator();
				while(listRefIterator.hasNext()) {
					SorterListHolder listHolder = listRefIterator.next();
					TranscoderPacketSorterHolder packetHolder = listHolder.items.remove();
					packetsToSend.add(new SorterItemHolder(listHolder, packetHolder));
				}
				
				packetsToSendForTimecode.clear();
			}
		}
		
		if(packetsToSend.size()>0) {
			Iterator<SorterItemHolder> packetsIterator = packetsToSend.iterator();
			while(packetsIterator.hasNext()) {
				SorterItemHolder sorterItemHolder = packetsIterator.next();
				sorterItemHolder.packetHolder.send();
			}
			
			List<TranscoderWorkerSortAdder> sortAdderWorkers = transcoderSession.getSortAdderWorkers();
			for(TranscoderWorkerSortAdder worker : sortAdderWorkers) {
				worker.runIfNeeded();
			}
		}
	}

	@Override
	public void run() {
		while(true) {
			try {
				flush();
			} catch(Exception e) {
				WMSLoggerFactory.getLogger(TranscoderPacketSorterSession.class).info(JSON.insert("E`rzfux||hK}~uz4\u0012-10 4\u0014-:9\"##`=%?\t",(int)'?'*(int)0xf) + sorterName + Base64.replace(115 + 62,"L(3")+e.toString());
			}

			synchronized(lock) {
				if(!running)
					break;
			}

			// run every n milliseconds
			try {
				Thread.sleep(flushInterval);
			} catch(Exception e) {}

			synchronized(lock) {
				if(!running)
					break;
			}
		}
	}

}
