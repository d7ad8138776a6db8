/*
 * Decodes one live stream's incoming audio packets through a native decoder session and hands each
 * decoded frame to the audio encoder workers. Packets are queued on the shared session audio
 * object under its lock by handlePacket, and run() pops them one at a time and decodes outside the
 * lock. Packet handling first learns the codec parameters from a config packet or from the first
 * media packet. It then sets up the decoder and encoders once, decodes a first frame to learn the
 * real sample rate and channel count, and only then decodes frames into a ring of decoder slots.
 * Pass-through encoders get the raw packet instead of decoded frames.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.BufferUtils;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.aac.AACFrame;
import com.lanteza.wms.media.aac.AACUtils;
import com.lanteza.wms.media.ac3.AC3Frame;
import com.lanteza.wms.media.ac3.AC3Utils;
import com.lanteza.wms.media.model.MediaCodecInfoAudio;
import com.lanteza.wms.media.mp3.MP3Utils;
import com.lanteza.wms.media.speex.SpeexUtils;
import com.lanteza.wms.rtp.model.RTPStream;
import com.lanteza.wms.rtp.model.RTPTrack;
import com.lanteza.wms.stream.IMediaStream;

import java.util.List;

import javazoom.jl.decoder.buffered.MP3BufferedDecoder;
import javazoom.jl.decoder.buffered.MP3HeaderData;

public class TranscoderWorkerAudioDecoder extends TranscoderWorkerBase
{
	/**
	 * Source object whose log-stop flag is set once the decoder has been initialized.
	 */
	private TranscoderStreamSourceAudio sourceAudio = null;
	private TranscoderWorkerAudioEncoder audioEncoder = null;
	private TranscoderSessionAudio sessionAudio = null;
	/**
	 * Stays true until the decoder setup branch in decodePacket has run with at least one encoder
	 * present; a failed codec-config decode leaves it true so setup is retried.
	 */
	private boolean decoderSetupPending = true;
	/**
	 * Cleared after setupEncoder has been called on every encoder worker; this happens once, on
	 * the first packet that sets codecChanged.
	 */
	private boolean encoderSetupPending = true;
	/**
	 * Turned off by any failing step in initDecoder; once false, media packets are no longer
	 * decoded, although packets are still popped and pass-through still works.
	 */
	private boolean decoderEnabled = true;
	/**
	 * MP3 layer parsed from the first MP3 frame header; initDecoder passes it as the decoder
	 * implementation for codec id 2.
	 */
	private int mp3Layer = 3;
	/**
	 * Stays -1 until an MP3 header is parsed, so it fails isSupportedSampleRate if no header was
	 * read.
	 */
	private int mp3SampleRate = -1;
	/**
	 * Counts packets rejected by validatePacket and controls how often a warning about them is
	 * logged.
	 */
	private long skippedFrameCount = 0;

	/**
	 * The context string is set before super.init, and the lock is taken from the session audio
	 * object. The worker therefore synchronizes on the same lock as the packet queue and frame
	 * counters it shares with the encoders.
	 */
	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStreamSourceAudio sourceAudio) {
		contextStr = liveStreamTranscoder.getContextStr();
		super.init(liveStreamTranscoder);
		sessionAudio = transcodingSession.getSessionAudio();
		lock = sessionAudio.getLock();
		this.sourceAudio = sourceAudio;
	}
	
	/**
	 * Two native steps: create the buffer ring sized to the session's decoder frame total, then
	 * allocate each buffer for the codec's sample count. A nonzero result from the create step
	 * logs and returns without allocating. Exceptions are logged rather than thrown, so the caller
	 * continues either way.
	 */
	private final void allocateDecoderBuffers(int audioCodec, int channels, int samplingRate) {
		try
		{	
			long result = 0;
			result = nativeSession.audioDecoderBuffersCreate(nativeObj,sessionAudio.getDecoderTotalFrames());
			doNativeLogging();
            if(result != 0) {
            	WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 272 / 42)+getContextStr()+Base64.copyValueOf(32 - 8, "")+result);
                return;
            }
            
            // Fallback sample count for any codec id not listed in the switch below.
            long samples = 1024;
            switch (audioCodec)
            {
	            case 1:
	            	samples = TranscoderSessionNative.AC3_SAMPLEBUFFER_SIZE;
	            	break;
	            case 2:
	            	samples = TranscoderSessionNative.MP3_SAMPLEBUFFER_SIZE;
	            	break;
	            case 7:
	            case 8:
	            	samples = TranscoderSessionNative.G711_SAMPLEBUFFER_SIZE;
	            	break;
	            case 10:
	            	samples = TranscoderSessionNative.AAC_SAMPLEBUFFER_SIZE;
	            	break;
	            case 11:
	            	samples = TranscoderSessionNative.SPEEX_SAMPLEBUFFER_SIZE;
	            	break;
            }
            
            result = nativeSession.audioDecoderBuffersAllocate(nativeObj,samples,channels,samplingRate);
			doNativeLogging();
            if(result != 0) {
            	WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 75 + 90)+getContextStr()+Base64.copyValueOf(83 - 67, "")+result);
            }
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderWorkerAudioDecoder.class).error(JSON.indexOf("", 1005 / 231)+getContextStr()+JSON.indexOf("", 17 - 28), e);
        }		
	}

	/**
	 * Only 32000, 44100 and 48000 Hz pass; initDecoder uses this to refuse MP3 layer 3 streams at
	 * other rates, e.g. 22050 Hz.
	 */
	final boolean isSupportedSampleRate(int sampleRate)
	{
		switch (sampleRate)
		{
			case 32000:
			case 44100:
			case 48000:
				return true;
			default:
				return false;
		}
	}


	/**
	 * Creates, configures and initializes the native decoder for the given codec, stopping at the
	 * first nonzero result and disabling decoding. On success it logs a summary of the session
	 * codec info and sets the source's log-stop flag.
	 */
	private final void initDecoder(int audioCodec)
	{
		try
		{	
			long result = 0;
			
			int audioImplementation = liveStreamTranscoder.getDecoderAudioImplementation(audioCodec);
		    // For MP3 the parsed layer replaces the configured implementation; layer 3 at an
		    // unlisted rate disables the decoder before anything native is created.
		    if(audioCodec == 2) {
		    	audioImplementation = mp3Layer;
		    	if(audioImplementation == 3 && !isSupportedSampleRate(mp3SampleRate)) {
		        	WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 63 - -55)+getContextStr()+Base64.copyValueOf(43 - 40, "")+mp3SampleRate+Base64.copyValueOf(108 - 50, ""));
		    		decoderEnabled = false;
		    		return;
		    	}
		    }
			
			result = nativeSession.audioDecoderCreate(nativeObj,audioCodec,audioImplementation);
			doNativeLogging();
	        if(result != 0) {
	        	WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 25 - 19)+getContextStr()+Base64.copyValueOf(56 - 21, "")+result);
	        	decoderEnabled = false;
	            return;
	        }

			result = nativeSession.audioDecoderApplyParameters(nativeObj);
			doNativeLogging();
	        if(result != 0) {
	        	WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 63 + 28)+getContextStr()+Base64.copyValueOf(331 / 78, "")+result);
	        	decoderEnabled = false;
	            return;
	        }

			result = nativeSession.audioDecoderInitialize(nativeObj);
			doNativeLogging();
	        if(result != 0) {
	        	WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(-47 - -4, "")+getContextStr()+JSON.indexOf("", 66 - 39)+result);
	        	decoderEnabled = false;
	            return;
	        }
	        
	        // The summary is built only when codec info exists; otherwise an empty message is
	        // logged.
	        MediaCodecInfoAudio audioInfo = sessionAudio.getCodecInfo();

	        StringBuffer message = new StringBuffer();
	        if(audioInfo!=null)
	        {
	        	message.append(JSON.indexOf("", -5 - -23)+FLVUtils.audioCodecToString(audioInfo.getCodecId())+JSON.indexOf("", 1174 / 220));
	        	// For codec ids 10 and 2 the object type is shown through the AAC profile name
	        	// lookup; for others the raw number is printed.
	        	message.append(Base64.copyValueOf(245 / 74, "")+(audioInfo.getCodecId() == 10 || audioInfo.getCodecId() == 2 ? AACUtils.profileObjectTypeToString(audioInfo.getAudioObjectType()) : audioInfo.getAudioObjectType()+"")+JSON.indexOf("", -55 - 10));
	        	message.append(JSON.indexOf("", 38 + 48)+audioInfo.getAudioSampleFrequency()+Base64.copyValueOf(1077 / 179, ""));
	        	message.append(JSON.indexOf("", 1025 / 202)+audioInfo.getAudioChannels());
	        }
	        
	        WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).info(message.toString(), null, Base64.copyValueOf(-50 - -7, ""), "", 200, liveStreamTranscoder.getStreamName());
	        sourceAudio.setLogStop(true);
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderWorkerAudioDecoder.class).error(Base64.copyValueOf(37 * 27, "")+getContextStr()+Base64.copyValueOf(85 - 71, ""), e);
        }		
	}
	
	/**
	 * Reports work only while the worker is active; reading under the lock keeps the answer
	 * consistent with concurrent queueing.
	 */
	@Override
	protected boolean isWorkWaiting()
	{
		synchronized(lock)
		{
			if (active)
				return sessionAudio.isDecoderWorkWaiting();
		}
		
		return false;
	}
	
	/**
	 * Queueing and the wake-up check happen under one lock, so runIfNeeded always sees the packet
	 * just added.
	 */
	public void handlePacket(IMediaStream stream, AMFPacket packet)
	{
		synchronized(lock)
		{
			sessionAudio.addPacket(new TranscoderAMFPacketHolder(packet));
			
	    	runIfNeeded();
		}
	}
	
	/**
	 * Passes encoder progress to the session, which can free decoder frames, then rechecks whether
	 * the worker must run.
	 */
	public void markEncoderFrameDone(long encoderNextFrame)
	{
		synchronized(lock)
		{
			sessionAudio.markEncoderFrameDone(encoderNextFrame);
	    	runIfNeeded();
		}
	}
	
	/**
	 * Advances the session's current decoder frame and rechecks for runnable work under the same
	 * lock.
	 */
	public void incDecoderCurrentFrame()
	{
		synchronized(lock)
		{
			sessionAudio.incDecoderCurrentFrame();
	    	runIfNeeded();
		}
	}
	
	/**
	 * Each pass pops at most one packet under the lock and decodes it outside the lock, so
	 * producers can keep queueing during a decode. The thread leaves when inactive, when the cycle
	 * budget is spent, when the session has no free decoder frame (next frame below 0) or when the
	 * queue is empty. Only decoded packets count toward the budget: with maxCycleCount 10, the
	 * check passes at counts 0 through 10, so 11 packets are decoded before the thread exits.
	 */
	@Override
	public void run()
	{
		int numCycles = 0;
		long threadId = -1;
		
    	while(true)
    	{
	    	try
	    	{			
				boolean canPopPacket = false;
				boolean doDecode = true;
				AMFPacket packet = null;
				long decoderNextFrame = -1;
				synchronized(lock)
				{
					if (active && numCycles <= maxCycleCount)
					{
						decoderNextFrame = sessionAudio.getDecoderNextFrame();
						if (decoderNextFrame >= 0)
						{
							TranscoderAMFPacketHolder packetHolder= sessionAudio.popPacket();
							if (packetHolder != null)
							{
								packet = packetHolder.packet;

								canPopPacket = true;
	                            // With a decoder filter of 255, media packets are still popped but
	                            // not decoded; codec config packets are always decoded.
	                            if(packet != null && (!FLVUtils.isAudioCodecConfig(packet) && sessionAudio.getDecoderFilter() == 255))
	                                doDecode = false;
							}
						}
					}
					
					// Any of the exit conditions above leaves canPopPacket false and ends this
					// run; a later runIfNeeded restarts it.
					if (!canPopPacket)
					{
		            	isRunning = false; // suspend the thread
		            	runIfNeeded(); // refresh flags that indicate work is available to avoid race condition
	            		return;
					}
					
					if(doDecode)
						numCycles++;
				}
				
				if(doDecode)
					decodePacket(packet,decoderNextFrame);
	    	}
			catch (Exception e)
			{
				// The packet was already popped, so after an exception it is dropped and the loop
				// moves on to the next one.
				WMSLoggerFactory.getLogger(TranscoderWorkerAudioDecoder.class).error(JSON.indexOf("", 1286 / 252)+getContextStr()+JSON.indexOf("", 1 - 21), e);
	        }
    	}
	}
	
	/**
	 * Only codec id 11 (Speex) is checked; every other codec is treated as valid.
	 */
	private final boolean validatePacket(int audioCodec,byte[] data,int index,int len,long timecode) {
		boolean valid = true;
        switch(audioCodec) {
            case 11:
                valid = SpeexUtils.validatePacket(data,index,len);
                break;
        }
        return valid;
	}
			
	/**
	 * Handles only packets of type 8; all others are ignored. Pass-through encoders get the packet
	 * first. Codec info is detected from config packets, or from media packets while setup is
	 * pending. The decoder and encoders are then set up, and finally the frame is decoded into
	 * slot decoderNextFrame modulo the ring size. Failures log and return, so that packet produces
	 * no decoded frame.
	 */
	private final void decodePacket(AMFPacket packet, long decoderNextFrame)
	{
		try
		{	
			boolean doDecode = true;
			long packetCount = 0;
			long result = 0;
			long maxDecoderFrames = sessionAudio.getDecoderTotalFrames();
			List<TranscoderWorkerAudioEncoder> audioEncoders = transcodingSession.getAudioEncoderWorkers();
			
			if(packet != null && packet.getType() == 8)
			{
				// When every encoder is pass-through, packetCount stays 0. The frame is then
				// counted as sent and marked done for all encoders, so frame accounting advances
				// without decoding. Codec detection below still runs.
				if(sessionAudio.getPassThroughCount() > 0 )
				{
					packetCount=0;
					for (TranscoderWorkerAudioEncoder nextAudioEncoder : audioEncoders)
					{
						if(nextAudioEncoder.isPassThrough() )
							nextAudioEncoder.addPassThroughPacket(packet);
						else
							packetCount++;
					}
					if(packetCount == 0)
					{
						synchronized(lock)
						{
							sessionAudio.incDecoderSentFrames();
							sessionAudio.markEncoderAllFramesDone();
							doDecode = false;
						}
					}
				}
				
				boolean isMetadata = FLVUtils.isAudioCodecConfig(packet);
				byte[] data = packet.getData();
				int len = packet.getSize();
				
				// At least three bytes are needed: the tag byte, an extra AAC type byte, and
				// payload.
				if(len > 2)
				{
					long timecode = packet.getAbsTimecode() ;
		            // The codec id comes from the first tag byte; AAC payloads carry one more
		            // header byte, so they start at offset 2.
		            int audioCodec = FLVUtils.getAudioCodec(data[0]);                
		            int dataOffset = 1;
				    if(audioCodec == 10)
				    	dataOffset = 2;
				    
				    boolean codecChanged = false;
					// Any config packet sets codecChanged, but only an AAC config that parses
					// produces new codec info.
					if(isMetadata)                	
					{
						if(audioCodec == 10)
						{
							AACFrame aacFrame = AACUtils.decodeAACCodecConfig(data, dataOffset);
							if(aacFrame != null)
							{
								// Stores the config bytes after the header; e.g. a 4-byte packet
								// at offset 2 yields a 2-byte config.
								byte[] aacCodecConfig = new byte[packet.getSize()-dataOffset];
								System.arraycopy(data, dataOffset, aacCodecConfig, 0, aacCodecConfig.length);

								MediaCodecInfoAudio audioCodecInfo = new MediaCodecInfoAudio();
								audioCodecInfo.setCodecId(10);
								audioCodecInfo.setAudioObjectType(aacFrame.getProfileObjectType());
								audioCodecInfo.setAudioSamplesPerFrame(aacFrame.getSampleCount());
								audioCodecInfo.setAudioChannels(aacFrame.getChannels());
								audioCodecInfo.setAudioSampleFrequency(aacFrame.getSampleRate());
								audioCodecInfo.setCodecConfig(aacCodecConfig);
								sessionAudio.setCodecInfo(audioCodecInfo);
								liveStreamTranscoder.notifySessionAudioDecodeCodecInfo(audioCodecInfo);
							}
						}
						codecChanged=true;
					}
					else if(decoderSetupPending || encoderSetupPending)
					{
						switch(audioCodec)
						{
							case 2:
							{
						        // Needs the tag byte plus a 4-byte MP3 frame header.
						        if(packet.getSize() < 5)
						            break;
						        
						        byte[] mp3HeaderData = new byte[4];
						        MP3HeaderData hdr = new MP3HeaderData();
						        System.arraycopy(packet.getData(), 1, mp3HeaderData, 0, 4);
						        // A zero result means no frame sync was found in those four bytes.
						        int header = MP3BufferedDecoder.syncHeader((byte)0x00,mp3HeaderData,hdr);
						        if (header == 0)
						        	break;

								MP3BufferedDecoder.decodeHeader(header, 0, hdr);						
								int channels = 2;
								// Mode 3 gives mono; every other mode is treated as stereo.
								switch (hdr.h_mode) 
								{
								case 0:
									channels = 2;
									break;
								case 1:
									channels = 2;
									break;
								case 2:
									channels = 2;
									break;
								case 3:
									channels = 1;
									break;
								}
								
								MediaCodecInfoAudio audioCodecInfo = new MediaCodecInfoAudio();
								audioCodecInfo.setCodecId(2);
								audioCodecInfo.setAudioObjectType(MP3Utils.layerToObjectType(hdr.h_layer));
								audioCodecInfo.setAudioSamplesPerFrame(MP3BufferedDecoder.samples_per_frame(hdr));
								audioCodecInfo.setAudioChannels(channels);
								audioCodecInfo.setAudioSampleFrequency(MP3BufferedDecoder.frequency(hdr));
								
								// Kept for initDecoder's layer and sample-rate check.
								mp3Layer = hdr.h_layer;
								mp3SampleRate = MP3BufferedDecoder.frequency(hdr);
				
								sessionAudio.setCodecInfo(audioCodecInfo);
								liveStreamTranscoder.notifySessionAudioDecodeCodecInfo(audioCodecInfo);
								codecChanged=true;
							}
							break;
							case 1:
							{
						        // Requires at least 8 bytes after the tag byte before AC3 frame
						        // parsing is attempted.
						        if(packet.getSize() < (1+8))
						        	break;
								
								AC3Frame ac3Frame = AC3Utils.decodeAC3Frame(packet.getData(), 1, packet.getSize()-1);
								if (ac3Frame == null)
									break;							
						        
								MediaCodecInfoAudio audioCodecInfo = new MediaCodecInfoAudio();
								audioCodecInfo.setCodecId(1);
								audioCodecInfo.setAudioObjectType(0);
								audioCodecInfo.setAudioSamplesPerFrame(ac3Frame.getSamplesPerFrame());
								audioCodecInfo.setAudioChannels(ac3Frame.getChannels());
								audioCodecInfo.setAudioSampleFrequency(ac3Frame.getSampleRate());									
								audioCodecInfo.setCodecConfig(AC3Utils.getCodecConfig(ac3Frame));
								sessionAudio.setCodecInfo(audioCodecInfo);
								liveStreamTranscoder.notifySessionAudioDecodeCodecInfo(audioCodecInfo);
								codecChanged=true;
							}
							break;
							case 7:
							case 8:
							{
								// Starts from 8000 Hz mono and takes the rate from the RTP audio
								// track's timescale when the named stream, its RTP stream and its
								// audio track all exist.
								int samplingRate = 8000;
								int channels = 1;
								
								String streamName = liveStreamTranscoder.getStreamName(); 
								if(streamName != null)
								{
									IMediaStream stream = liveStreamTranscoder.getAppInstance().getStreams().getStream(streamName);
									if(stream != null)
									{
										RTPStream rtpStream = stream.getRTPStream();
										if(rtpStream != null)
										{
											RTPTrack audioTrack = rtpStream.getAudioTrack();
											if(audioTrack != null)
												samplingRate = audioTrack.getTimescale();
										}
									}										
								}
								
								MediaCodecInfoAudio audioCodecInfo = new MediaCodecInfoAudio();
								audioCodecInfo.setCodecId(audioCodec);
								audioCodecInfo.setAudioObjectType(0);
								audioCodecInfo.setAudioSamplesPerFrame(1024);
								audioCodecInfo.setAudioChannels(channels);
								audioCodecInfo.setAudioSampleFrequency(samplingRate);
								sessionAudio.setCodecInfo(audioCodecInfo);
								liveStreamTranscoder.notifySessionAudioDecodeCodecInfo(audioCodecInfo);
								codecChanged=true;
							}
							break;
							// Fixed parameters: mono, 16000 Hz, 320 samples per frame.
							case 11:
							{
								MediaCodecInfoAudio audioCodecInfo = new MediaCodecInfoAudio();
								audioCodecInfo.setCodecId(audioCodec);
								audioCodecInfo.setAudioObjectType(1);
								audioCodecInfo.setAudioSamplesPerFrame(320);
								audioCodecInfo.setAudioChannels(1);		// speex is mono
								audioCodecInfo.setAudioSampleFrequency(16000);	// speex is 16kHz
								sessionAudio.setCodecInfo(audioCodecInfo);
								liveStreamTranscoder.notifySessionAudioDecodeCodecInfo(audioCodecInfo);
								codecChanged=true;
							}
							break;
						}
					}
					
					if (doDecode)
					{
						// set up the audio decoder and the encoders based on the codec info
						if(codecChanged)	            	
						{
			            	if(sessionAudio.getEncoderCount() > 0 && decoderSetupPending)			            	
			            	{
			            		initDecoder(audioCodec);
			                
			                	if(isMetadata)
			                	{
									result = nativeSession.audioDecoderDecodeCodecConfig(nativeObj,data,dataOffset,len-dataOffset);
									doNativeLogging();
									if(result != 0) {
										WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(-63 - 33, "")+getContextStr()+JSON.indexOf("", 88 - 37)+result);
										return;
									}
			                	}
			                	
			                	decoderSetupPending = false;
			           		}
			           		
			           		if(encoderSetupPending)
			           		{
								for (TranscoderWorkerAudioEncoder nextAudioEncoder : audioEncoders)
			           				nextAudioEncoder.setupEncoder();
		           
			           			encoderSetupPending = false;
			           		}
						}
						
						// Only media packets are decoded, after both setups have completed, on an
						// enabled decoder, and when at least one encoder exists.
						if(!isMetadata && !decoderSetupPending && !encoderSetupPending && decoderEnabled)
						{	
			            	if(sessionAudio.getEncoderCount() > 0)
			            	{
			            		long firstFrameDecoded = nativeSession.audioDecoderIsFirstFrameDecoded(nativeObj);
			            		doNativeLogging();
								// The native decoder must decode a first frame before it can
								// report the real sample rate and channel count.
								if(firstFrameDecoded == 0)
								{	
									if(audioCodec == 7 || audioCodec == 8)
									{
										// For codec ids 7 and 8 a 9-byte info block is passed
										// instead of packet data: byte 0 is 1, bytes 1-4 hold the
										// sampling rate, bytes 5-8 the channel count, e.g. 8000
										// and 1.
										byte[] audioInfo = new byte[9];
										int samplingRate = 8000;
										int channels = 1;
										
										String streamName = liveStreamTranscoder.getStreamName(); 
										if(streamName != null)
										{
											IMediaStream stream = liveStreamTranscoder.getAppInstance().getStreams().getStream(streamName);
											if(stream != null)
											{
												RTPStream rtpStream = stream.getRTPStream();
												if(rtpStream != null)
												{
													RTPTrack audioTrack = rtpStream.getAudioTrack();
													if(audioTrack != null)
														samplingRate = audioTrack.getTimescale();
												}
											}										
										}
										
										int pos = 0;
										audioInfo[pos++] = (byte)0x01;
										
										BufferUtils.intToByteArray(samplingRate, audioInfo, pos, 4);
										pos+=4;
										
										BufferUtils.intToByteArray(channels, audioInfo, pos, 4);
							            
										result = nativeSession.audioDecoderDecodeFirstFrame(nativeObj,audioInfo,0,audioInfo.length);
									}
									else
										result = nativeSession.audioDecoderDecodeFirstFrame(nativeObj,data,dataOffset,len-dataOffset);
									doNativeLogging();
									
									if(result != 0)
									{
										WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(5 - -8, "")+getContextStr()+Base64.copyValueOf(33 * 43, "")+result);
										return;
									}
									
									// If the decoder still has no first frame, this packet yields
									// no output, and the next packet tries again.
									firstFrameDecoded = nativeSession.audioDecoderIsFirstFrameDecoded(nativeObj);
									if(firstFrameDecoded == 0)
										return;
									
									TranscoderLongByReference samplingRate = new TranscoderLongByReference();
									nativeSession.audioDecoderGetSampleRate(nativeObj,samplingRate);
									doNativeLogging();
									TranscoderLongByReference channels = new TranscoderLongByReference();
									nativeSession.audioDecoderGetChannels(nativeObj,channels);
									doNativeLogging();
										
									// Runs once: encoders are initialized and decoder buffers
									// allocated with the rate and channels the decoder reports,
									// then the session is told the same values.
									for (TranscoderWorkerAudioEncoder nextAudioEncoder : audioEncoders)
						           		nextAudioEncoder.initializeEncoder((int)channels.value,(int)samplingRate.value);
									
									allocateDecoderBuffers(audioCodec, (int)channels.value,(int)samplingRate.value);
									
									sessionAudio.setDecoderAudioInfo((int)channels.value,(int)samplingRate.value);
								}
								
								// The packet that produced the first frame is also decoded here,
								// since firstFrameDecoded was re-read. The slot index wraps around
								// the ring: with 8 total frames, frame 19 goes to slot 3.
								if(firstFrameDecoded != 0)
								{	
									result = 0;
									if(validatePacket(audioCodec,data,dataOffset,(len-dataOffset),timecode)==true) 
									{
										result = nativeSession.audioDecoderDecodeFrame(nativeObj,data,dataOffset,len-dataOffset,timecode,decoderNextFrame % maxDecoderFrames);
									}
									else
									{
										// The count is read before it is incremented, so the first
										// skip logs; the logged counts are 1, 251, 501 and so on.
										if((skippedFrameCount++ % 250L) == 0)
											WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(5 * 63, "")+getContextStr()+""+FLVUtils.audioCodecToString(audioCodec)+Base64.copyValueOf(123 / 33, "")+skippedFrameCount);
										return;
									}
									
									doNativeLogging();

									if(result != 0)
									{
										WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(1031 / 224, "")+getContextStr()+JSON.indexOf("", 39 - -6)+result);
										return;
									}
									
									// Under the lock the frame is counted as sent, each
									// non-pass-through encoder gets its own entry for this frame
									// number, and the session records how many encoders consume
									// it.
									synchronized(lock)
					            	{
						            	sessionAudio.incDecoderSentFrames();
						            	
						            	int encoderFrameCount = 0;						
										for (TranscoderWorkerAudioEncoder nextAudioEncoder : audioEncoders)
						           		{
											if(!nextAudioEncoder.isPassThrough())
											{
												encoderFrameCount++;
												
												TranscoderDecodedFrame transcodeFrame = new TranscoderDecodedFrame();
												transcodeFrame.decoderNextFrame = decoderNextFrame;
											
												nextAudioEncoder.addEncoderFrame(transcodeFrame);
											}
						           		}						        
										
										if(encoderFrameCount > 0)
											sessionAudio.addEncoderFrameCounter(decoderNextFrame, encoderFrameCount);
					            	}
								}
			            	}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// An exception ends handling of this packet only; the run loop goes on with the next
			// one.
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", -11 + 35)+getContextStr()+JSON.indexOf("", 58 + 115), e);
        }
	}

}
