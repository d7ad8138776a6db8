package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.stream.publish.Publisher;

import java.util.LinkedList;
import java.util.List;

public class TranscoderWorkerDataEncoder extends TranscoderWorkerBase {
	
	private String destinationName = null;

	private TranscoderStreamDestinationData destinationData = null;
	private TranscoderSessionData sessionData = null;
	private TranscoderSessionDestination sessionDestination = null;

	private long lastTimecode = -1;

	private List<TranscoderEncodeFrameHolder> frameHolders = new LinkedList<TranscoderEncodeFrameHolder>();

	private boolean passThrough = true;
	
	private ITranscoderWorkerSorterSender sortAdderWorker = null;

	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStreamDestinationData destinationData) {
		super.init(liveStreamTranscoder);
		destinationName = destinationData.getDestination().getName();
		
		sessionData = transcodingSession.getSessionData();
		
		sessionDestination = transcodingSession.getSessionDestination(destinationName);
		
		sortAdderWorker = transcodingSession.getSortAdderWorker(destinationName);
		
		lock = sessionData.getLock();
		
		passThrough = destinationData.isPassThrough();
		this.destinationData = destinationData;
	}

	public void addPassThroughOnMetadataPacket(AMFPacket packet, long timecode, boolean isSetDataFrame) {
		synchronized (lock) {
			frameHolders.add(new TranscoderEncodeFrameHolder(packet, timecode, isSetDataFrame));
			runIfNeeded();
		}
	}

	public void addPassThroughOnMetadataUpdate(AMFPacket onMetadataUpdatePacket) {
		synchronized (lock) {
			frameHolders.add(new TranscoderEncodeFrameHolder(onMetadataUpdatePacket));
			runIfNeeded();
		}
	}

	public void addPassThroughPacket(AMFPacket packet) {

		if (!FLVUtils.isOnMetadataPacket(packet)) {
			synchronized (lock) {
				frameHolders.add(new TranscoderEncodeFrameHolder(packet));
				runIfNeeded();
			}
		}

	}

	protected boolean isWorkWaiting()
	{
		synchronized (lock) {
			if (!active)
				return false;
			return (frameHolders.size() > 0);
		}
	}

	
	public String getName() {
		return destinationName;
	}

	public void setName(String destinationName) {
		this.destinationName = destinationName;
	}

	public boolean sendPassThroughOnMetadataPacket(AMFPacket packet, long timecode, boolean isSetDataFrame) {
		boolean sent = false;

		try {
			
			sessionDestination.updateOnMetadata(packet, timecode, isSetDataFrame);
			sent = true;
		} catch (Exception e) {
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("\r(:2.=0$$0\u0014+7-\":\r+?-\b ,?57!z&39<\t;(/\t6-otekTdelm}Q", 27 * 27) + destinationName + Base64.split(649 / 121, "X&"), e);
		}

		return sent;
	}

	public boolean sendPassThroughPacket(AMFPacket packet) {
		boolean sent = false;
		try {
			
			//Check if Packet Sorter Exist
			TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
			
			if(packetSorter != null)
			{
				// 18 is the FLV data packet type
				TranscoderPacketSorterHolder packetHolder = new TranscoderPacketSorterHolder(sortAdderWorker,18,packet.getAbsTimecode(),packet.extraDataClone());
				packetHolder.addFragment(packet.getData(),0,packet.getSize());
				packetSorter.addDataPacket(destinationName,packetHolder);
			}
			else
			{
				synchronized(sessionDestination.getLock())
				{
					Publisher pub = sessionDestination.getPublisher();
					if (pub != null) {
						pub.addDataData(packet.getData(), 0, packet.getSize(), packet.getAbsTimecode(), packet.extraDataClone());
					}
				}
				
			}
			
			sent = true;
		} catch (Exception e) {
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(337 / 52, "Ruigyhcik}G~`xqgRvlx_u\u007frzzr/qfjaVf{z^c~b{hxAsp\u007fpbL") + destinationName + JSON.indexOf("H6", 76 + 105), e);
		}

		return sent;
	}

	public void run() {

		int cycleCount = 0;

		while (true) {
			try {
				TranscoderEncodeFrameHolder holder = null;
				synchronized (lock) {
					boolean stop = false;
					if (!active || cycleCount > maxCycleCount)
						stop = true;

					else {
						// Check message queue.
						if (frameHolders.size() > 0) {
							holder = frameHolders.remove(0);
							cycleCount++;
						} else
							stop = true;
					}
					if (stop) {
						isRunning = false;
						runIfNeeded();
						return;
					}

				}

				if (holder.packet != null)
					sendPassThroughPacket(holder.packet);

				if (holder.onMetadataPacket != null)
					sendPassThroughOnMetadataPacket(holder.onMetadataPacket, holder.timecode, holder.isSetDataFrame);

				sessionDestination.sendOnMetadataUpdate();

			} catch (Exception e) {
				WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).error(JSON.indexOf("\u0003*84(?2::rVmqo`tCi}kNbnakuc<aa{6", 81 + 38), e);
			}
		}
	}

	public boolean isPassThrough() {
		return passThrough;
	}

}
