package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.IPacketFragment;
import com.lanteza.util.JSON;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.stream.publish.Publisher;

import java.util.ArrayList;
import java.util.List;

public class TranscoderWorkerSortAdder extends TranscoderWorkerBase implements ITranscoderWorkerSorterSender {
	
	List<TranscoderPacketSorterHolder> holders = new ArrayList<TranscoderPacketSorterHolder>();
	String destinationName = null;
	
	private TranscoderSessionData sessionData = null;
	
	private TranscoderSessionDestination sessionDestination = null;

	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStreamDestination streamDestinationBase) {
		
		super.init(liveStreamTranscoder);
		destinationName = streamDestinationBase.getName();
		
		sessionData = transcodingSession.getSessionData();
		
		sessionDestination = transcodingSession.getSessionDestination(destinationName);
		
		lock = sessionData.getLock();
	}

	protected boolean isWorkWaiting()
	{
		synchronized (lock) {
			if (!active)
				return false;
			return (holders.size() > 0);
		}
	}
	@Override
	public void addSorterPacket(TranscoderPacketSorterHolder packetHolder) {
		
		synchronized (lock) {
			holders.add(packetHolder);
		}
		
		
	}

	public boolean addVideo(TranscoderPacketSorterHolder holder) {
		boolean result = false;

		try {
			
			synchronized(sessionDestination.getLock())
			{
				Publisher pub = sessionDestination.getPublisher();
				if (pub != null) {
					
					pub.startVideoData(holder.fragmentList.size(), holder.packetTimecode, holder.extraData);
					
					for(IPacketFragment fragment :holder.fragmentList.getFragmentsInternal())
					{
						pub.addVideoDataInc(fragment.getBuffer(), fragment.getOffset(), fragment.getLen());
					}
				}
			}
			
			
			result = true;
		} catch (Exception e) {
			WMSLoggerFactory.getLogger(TranscoderWorkerSortAdder.class).error(JSON.indexOf("Qtffzidhh|X\u007fcyvfFyelX~\u007fyo0~deTj``i\\", 496 / 84) + destinationName + Base64.split(46 + 95, "P."), e);
		}

		return result;
	}
	
	public boolean addAudio(TranscoderPacketSorterHolder holder) {
		boolean result = false;

		try {
			synchronized(sessionDestination.getLock())
			{
				Publisher pub = sessionDestination.getPublisher();
				if (pub != null) {
					
					pub.startAudioData(holder.fragmentList.size(), holder.packetTimecode, holder.extraData);
					
					for(IPacketFragment fragment : holder.fragmentList.getFragmentsInternal())
					{
						pub.addAudioDataInc(fragment.getBuffer(), fragment.getOffset(), fragment.getLen());
					}
				}
			}
			
			
			result = true;
		} catch (Exception e) {
			WMSLoggerFactory.getLogger(TranscoderWorkerSortAdder.class).error(JSON.indexOf("Qtffzidhh|X\u007fcyvfFyelX~\u007fyo0~deCv`li\\", 1375 / 234) + destinationName + JSON.indexOf("\u001ah", 51 + 52), e);
		}

		return result;
	}
	
	public boolean addData(TranscoderPacketSorterHolder holder) {
		boolean result = false;

		try {
			synchronized(sessionDestination.getLock())
			{
				Publisher pub = sessionDestination.getPublisher();
				if (pub != null) {
				
					pub.startDataData(holder.fragmentList.size(), holder.packetTimecode, holder.extraData);
					
					for(IPacketFragment fragment : holder.fragmentList.getFragmentsInternal())
					{
						pub.addDataDataInc(fragment.getBuffer(), fragment.getOffset(), fragment.getLen());
					}
				}
			}
			
			
			result = true;
		} catch (Exception e) {
			WMSLoggerFactory.getLogger(TranscoderWorkerSortAdder.class).error(Base64.split(33 * 19, "\u0007&48$;6>>.\n1-kdpPkwrFlmoy\"ljkTpfrO") + destinationName + JSON.indexOf("_#", -41 - 53), e);
		}

		return result;
	}

	public void run() {

		while (true) {

			TranscoderPacketSorterHolder holder = null;

			synchronized (lock) {
                if (holders.size() > 0) {
                    holder = holders.remove(0);
                }
                else {
                    isRunning = false;
                    return;
                }
            }

			// FLV packet types: 9 video, 8 audio, 18 data
			switch(holder.packetType) {
				case 9:
					addVideo(holder);
					break;
				
				case 8:
					addAudio(holder);
					break;
				
				case 18:
					addData(holder);
					break;
				
				default: 
					break;
			}
		}
	}
}
