/*
 * Runs one destination's audio output: it either forwards source audio packets as they are or
 * feeds decoded frames to a native encoder and publishes the AAC or Vorbis packets that come out.
 * init binds the worker to the session objects and the shared audio lock. setupEncoder creates the
 * encoder handle that initializeEncoder then configures and turns into codec private data.
 * Producer threads queue work through addEncoderFrame or addPassThroughPacket under that lock, and
 * run drains the queue in bounded batches, doing the native work outside the lock. Output goes to
 * the session packet sorter when one exists, otherwise straight to the destination publisher, and
 * a codec config packet goes first whenever the destination requests one.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.logging.WMSLogger;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.aac.AACFrame;
import com.lanteza.wms.media.aac.AACUtils;
import com.lanteza.wms.media.model.MediaCodecInfoAudio;
import com.lanteza.wms.media.webm.WebMUtils;
import com.lanteza.wms.stream.publish.Publisher;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TranscoderWorkerAudioEncoder extends TranscoderWorkerBase
{
	private String destinationName = null;
	private TranscoderStreamDestinationAudio streamDestinationAudio = null;
	private TranscoderSessionAudio sessionAudio = null;
	private TranscoderSessionDestination sessionDestination = null;
	private TranscoderVideoFrameSize videoFrameSize = null;
	private TranscoderWorkerAudioDecoder audioDecoderWorker = null;

	/**
	 * Stays -1 until setupEncoder gets a handle from audioEncoderAdd; every native encoder call in
	 * this class passes it.
	 */
	private long encoderHandle = -1;
	/**
	 * Queue shared between producer threads and run, read and changed only while holding lock;
	 * each holder carries either a decoded-frame reference or a pass-through packet.
	 */
	private List<TranscoderEncodeFrameHolder> pendingFrames = new LinkedList<TranscoderEncodeFrameHolder>();
	private boolean passThrough = false;
	private boolean disabled = false;
	private int codecId = -1;
	
	/**
	 * Encoder header packets joined behind a three-byte prefix, built by initializeEncoder and
	 * later sent as the Vorbis codec config.
	 */
	private byte[] privateData = null;
	private int channelCount = 0;
	private int sampleRate = 0;
	
	private TranscoderSessionAudioEncode sessionAudioEncode = null;
	/**
	 * Cleared after the first non-config pass-through packet, so the MP3 layer check in
	 * sendPassThroughPacket runs once.
	 */
	private boolean awaitingFirstPacket = true;

	/**
	 * Handed to every packet sorter holder this worker creates, tying sorted packets to this
	 * destination.
	 */
	private ITranscoderWorkerSorterSender sorterSender = null;

	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStreamDestinationAudio streamDestinationAudio)
	{
		// The transcoder context followed by the destination name; it prefixes this worker's log
		// lines.
		contextStr = liveStreamTranscoder.getContextStr()+""+streamDestinationAudio.getDestination().getName();

		super.init(liveStreamTranscoder);
		
		this.destinationName = streamDestinationAudio.getDestination().getName();
		
		this.sessionAudio = transcodingSession.getSessionAudio();
		// Session lookups are keyed by destination name, so destinationName must be set before
		// these calls.
		this.sessionDestination = transcodingSession.getSessionDestination(this.destinationName);
		
		// packet sorter sender for this destination
		sorterSender = transcodingSession.getSortAdderWorker(destinationName);
		
		// The lock is the session audio lock rather than a private one, so queue access is
		// serialized with everything else that takes that lock.
		this.lock = sessionAudio.getLock();
		this.passThrough = streamDestinationAudio.isPassThrough();
		this.disabled = streamDestinationAudio.isDisable();
		this.streamDestinationAudio = streamDestinationAudio;
		this.audioDecoderWorker = transcodingSession.getAudioDecoderWorker();
		this.codecId = streamDestinationAudio.getCodec();
		
		this.sessionAudioEncode = sessionAudio.getEncode(this.destinationName);
	}

	/**
	 * Setup runs in a fixed order: sample rate, channels, quality, bitrate, optional parameters,
	 * apply, optional read-back, initialize, headers. A nonzero result from any required step is
	 * logged and ends the method early. A failed optional parameter set is only logged.
	 * Pass-through or disabled destinations only record channel count and sample rate, which the
	 * timecode math and codec info use later.
	 */
	public void initializeEncoder(int channelCount, int sampleRate)
	{	
		long rval = 0;
		try
		{
			this.channelCount = channelCount;
			this.sampleRate = sampleRate;
			
			if (!streamDestinationAudio.isPassThrough() && !streamDestinationAudio.isDisable())
			{
				long sampleRateResult = nativeSession.audioEncoderSetSampleRate(nativeObj, encoderHandle, sampleRate);
				doNativeLogging();
				if (sampleRateResult != 0)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 908 / 171)+getContextStr()+JSON.indexOf("", 6 - -35)+sampleRateResult);
					return;
				}
				
				long channelsResult = nativeSession.audioEncoderSetChannels(nativeObj, encoderHandle, channelCount);
				doNativeLogging();
				if (channelsResult != 0)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 47 - 25)+getContextStr()+Base64.copyValueOf(143 / 32, "")+channelsResult);
					return;
				}

				long qualityResult = nativeSession.audioEncoderSetQuality(nativeObj, encoderHandle, 1.0d);
				doNativeLogging();
				if (qualityResult != 0)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(127 + 11, "")+getContextStr()+Base64.copyValueOf(38 + 61, "")+qualityResult);
					return;
				}

				long bitrateResult = nativeSession.audioEncoderSetBitrate(nativeObj, encoderHandle, streamDestinationAudio.getBitrate());
				doNativeLogging();
				if (bitrateResult != 0)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(3 * 39, "")+getContextStr()+JSON.indexOf("", 45 * 7)+bitrateResult);
					return;
				}

				// Named parameters are resolved for this codec and implementation first; if
				// nothing resolves, no native call is made.
				Map<String, String> encodingParameters = streamDestinationAudio.getEncodingParameters();
				if (encodingParameters != null && encodingParameters.size() > 0)
				{
					List<TranscoderNativeParameterValue> parametersList = TranscoderNativeParameterInfo.resolveAudioEncodeParameters(encodingParameters, streamDestinationAudio.getCodec(), streamDestinationAudio.getImplementation());
					if (parametersList != null && parametersList.size() > 0)
					{
						TranscoderNativeParameterValue[] parameters = parametersList.toArray(new TranscoderNativeParameterValue[parametersList.size()]);

						rval = nativeSession.audioEncoderSetParameterValues(nativeObj, encoderHandle, parameters);
						doNativeLogging();
						if (rval != 0)
						{
							WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(50 - -53, "")+getContextStr()+JSON.indexOf("", -45 - 42)+FLVUtils.audioCodecToString(streamDestinationAudio.getCodec())+JSON.indexOf("", 3 * 13)+rval);
						}
					}
				}
				
				// Apply comes after every set call and before audioEncoderInitialize, so the
				// encoder starts with the values chosen above.
				long applyResult = nativeSession.audioEncoderApplyParameters(nativeObj, encoderHandle);
				doNativeLogging();
				if (applyResult != 0)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(-32 - 23, "")+getContextStr()+Base64.copyValueOf(68 + 53, "")+applyResult);
					return;
				}

				// Diagnostic dump: reads back the implementation's current parameter values and
				// logs each one's type, description, group and variable name, and value; the cast
				// below depends on the list holding TranscoderNativeParameterHolder elements.
				if (streamDestinationAudio.isLogEncodingParameters())
				{
					List<TranscoderNativeParameterHolder> parametersList = TranscoderNativeParameterInfo.getAudioEncodeParameterListByImplementation(streamDestinationAudio.getCodec(), streamDestinationAudio.getImplementation(), true);
					if (parametersList != null && parametersList.size() > 0)
					{
						TranscoderNativeParameterValue[] parameters = parametersList.toArray(new TranscoderNativeParameterValue[parametersList.size()]);
												
						rval = nativeSession.audioEncoderGetParameterValues(nativeObj, encoderHandle, parameters);
						doNativeLogging();
						if (rval != 0)
						{
							WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(760 / 112, "")+getContextStr()+Base64.copyValueOf(79 + 96, "")+FLVUtils.audioCodecToString(streamDestinationAudio.getCodec())+JSON.indexOf("", 27 * 25)+rval);
						}
						else
						{
							WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderSession.class);
							logger.info(JSON.indexOf("", 59 - 3)+getContextStr()+JSON.indexOf("", 97 + 99));
							for (int i = 0; i < parameters.length; i++)
							{
								TranscoderNativeParameterHolder parameter = (TranscoderNativeParameterHolder)parameters[i];
								logger.info(Base64.copyValueOf(-65 - -42, "")+parameter.dataTypeToString()+JSON.indexOf("", 9 * 5)+parameter.getDescription());
								logger.info(parameter.getGroupName() + "" + parameter.getVariableName()+JSON.indexOf("", 51 * 11)+parameter.valueToString());
							}
							
						}
					}
				}
				
				long initResult = nativeSession.audioEncoderInitialize(nativeObj, encoderHandle);
				doNativeLogging();
				if (initResult != 0)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(98 + 49, "")+getContextStr()+JSON.indexOf("", 728 / 162)+initResult);
					return;
				}
				
				// collect the encoder header packets
				List<TranscoderPacket> headerPackets = new ArrayList<TranscoderPacket>();				
				// The native call fills the list with the encoder's header packets, available only
				// after a successful initialize.
				nativeSession.audioEncoderGetHeaders(nativeObj, encoderHandle, headerPackets);
				doNativeLogging();
				
				// cnt is counted but not read; only the summed length decides whether private data
				// is built.
				int len = 0;
				int cnt = 0;
				for (Iterator<TranscoderPacket> it = headerPackets.iterator(); it.hasNext(); )
					{len += it.next().len;cnt++;}
				if (len > 0)
				{
					// three leading bytes: marker and the lengths of the first two headers
					privateData = new byte[len + 3];
					// Example: headers of 30, 50 and 90 bytes give a 173-byte array, with byte 0 =
					// 2, byte 1 = 30, byte 2 = 50, and the headers copied at offsets 3, 33 and 83.
					// Only the first two lengths are recorded, each masked to its low 8 bits.
					int offset = 3;
					for (Iterator<TranscoderPacket> it = headerPackets.iterator(); it.hasNext(); )
					{
						TranscoderPacket packet = it.next();
						System.arraycopy(packet.buffer, 0, privateData, offset, (int)packet.len);
						offset += packet.len;
					}
					
					privateData[0] = (byte)2;
					privateData[1] = (byte)(headerPackets.get(0).len & 255L);
					privateData[2] = (byte)(headerPackets.get(1).len & 255L);
					
					// The encode record is looked up again under the lock, and private data and
					// channel and rate info are stored together so readers holding the lock see
					// both.
					synchronized(lock)
					{
						TranscoderSessionAudioEncode sessionAudioEncode = sessionAudio.getEncode(destinationName);
						if (sessionAudioEncode != null)
						{
							sessionAudioEncode.setAudioPrivateData(privateData);
							sessionAudioEncode.setEncoderAudioInfo(channelCount, sampleRate);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", -65 - -55)+getContextStr()+JSON.indexOf("", 87 + 6)+rval);
		}
	}
	
	/**
	 * Adds a native encoder for the destination codec, stores its handle and maps it to the
	 * destination name for native log context. Whether it succeeds, fails or is skipped for
	 * pass-through or disabled destinations, the encode record is still marked set up and the
	 * transcoder is notified.
	 */
	public void setupEncoder()
	{	
		long rval = 0;
		
		try
		{
			if (!streamDestinationAudio.isPassThrough() && !streamDestinationAudio.isDisable())
			{
				TranscoderLongByReference outHandle = new TranscoderLongByReference();
				rval = nativeSession.audioEncoderAdd(nativeObj, streamDestinationAudio.getCodec(), 0L, outHandle);
				if (rval != 0)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 38 - -24)+getContextStr()+Base64.copyValueOf(763 / 176, "")+rval);
				}
				else
				{
					encoderHandle = outHandle.value;
					transcodingSession.addLogContextMap(Base64.copyValueOf(25 * 57, "")+encoderHandle, this.destinationName);

					doNativeLogging();
				}
			}
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(690 / 165, "")+getContextStr()+JSON.indexOf("", 115 - 62)+rval);
		}
		
		sessionAudioEncode.setSetup(true);
		liveStreamTranscoder.notifySessionAudioEncodeSetup(sessionAudioEncode);
	}
	
	
	/**
	 * Builds one info line from the destination name, bitrate and, when codec info exists, the
	 * codec name, profile, sample rate and channels. For codec ids 10 and 2 the profile is printed
	 * through AACUtils; other codecs print the raw object type. The line is written only when
	 * getAndSetLogStop returns false.
	 */
	private final void logAudioInfo()
	{
		MediaCodecInfoAudio audioCodecInfo = sessionAudioEncode.getCodecInfo();
		StringBuffer logstrBuf = new StringBuffer();
		logstrBuf.append(Base64.copyValueOf(804 / 182, "")+this.destinationName+JSON.indexOf("", -17 - 9));
		logstrBuf.append(JSON.indexOf("", 822 / 162)+streamDestinationAudio.getBitrate()+JSON.indexOf("", 56 - 31));
		if (audioCodecInfo != null)
		{
			logstrBuf.append(JSON.indexOf("", 542 / 136)+FLVUtils.audioCodecToString(audioCodecInfo.getCodecId())+JSON.indexOf("", -44 - 6));
			logstrBuf.append(JSON.indexOf("", 1193 / 203) + (audioCodecInfo.getCodecId() == 10 || audioCodecInfo.getCodecId() == 2 ? AACUtils.profileObjectTypeToString(audioCodecInfo.getAudioObjectType()) : audioCodecInfo.getAudioObjectType()+"") + JSON.indexOf("", -9 - -8));
			logstrBuf.append(Base64.copyValueOf(73 + 103, "")+audioCodecInfo.getAudioSampleFrequency()+JSON.indexOf("", 54 - 26));
			logstrBuf.append(Base64.copyValueOf(730 / 115, "")+audioCodecInfo.getAudioChannels());
		}
		
		if (!streamDestinationAudio.getAndSetLogStop())
			WMSLoggerFactory.getLogger(TranscoderWorkerAudioDecoder.class).info(""+logstrBuf.toString()+"", null, JSON.indexOf("", 126 / 40), "", 200, liveStreamTranscoder.getStreamName());
	}

	/**
	 * Queues a packet to forward unchanged; runIfNeeded is called inside the same lock, so it
	 * cannot interleave with run's own empty-queue check and exit.
	 */
	public void addPassThroughPacket(AMFPacket aPacket)
	{
		// add to queue
		synchronized(lock)
		{
			TranscoderEncodeFrameHolder encodeFrameHolder = new TranscoderEncodeFrameHolder(aPacket);
			pendingFrames.add(encodeFrameHolder);
			runIfNeeded();
		}
	}
	
	/**
	 * Queues a decoded-frame reference for encoding, using the same locking pattern as
	 * addPassThroughPacket.
	 */
	public void addEncoderFrame(TranscoderDecodedFrame nextFrame)
	{
		// add to queue
		synchronized(lock)
		{
			TranscoderEncodeFrameHolder encodeFrameHolder = new TranscoderEncodeFrameHolder(nextFrame);
			pendingFrames.add(encodeFrameHolder);
			runIfNeeded();
		}
	}

	@Override
	protected boolean isWorkWaiting()
	{
		// An inactive worker reports no work even when frames are still queued.
		synchronized(lock)
		{
			if (!active)
				return false;
			
			return pendingFrames.size() > 0;
		} 
	}

	public String getName()
	{
		return destinationName;
	}

	public void setName(String destinationName)
	{
		this.destinationName = destinationName;
	}
	
	/**
	 * With a packet sorter, the raw packet bytes go into a type 8 holder at the packet's absolute
	 * timecode. Without one, they go straight to the publisher under the destination lock. If
	 * there is no publisher the packet is dropped, yet the method still returns true.
	 */
	public boolean sendPassThroughPacket(AMFPacket aPacket)
	{
		boolean sent = false;
		
		try
		{
			TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
			if (packetSorter != null)
			{
				// get a packet holder
				TranscoderPacketSorterHolder packetSorterHolder = new TranscoderPacketSorterHolder(sorterSender, 8, aPacket.getAbsTimecode(), null);
				packetSorterHolder.addFragment(aPacket.getData(), 0, aPacket.getSize());
					
				// add the audio packet
				packetSorter.addAudioPacket(destinationName, packetSorterHolder);
			}	
			else
			{
				synchronized(sessionDestination.getLock())
				{
					Publisher publisher = sessionDestination.getPublisher();
					if (publisher != null)
		        		publisher.addAudioData(aPacket.getData(), 0, aPacket.getSize(), aPacket.getAbsTimecode());
				}
			}
			 
			sent = true;
			
			// Codec config packets are skipped here. The first media packet with codec id 2 and a
			// layer below 3 logs a warning, and the flag is then cleared for good.
			if (awaitingFirstPacket)
			{
				if (!FLVUtils.isAudioCodecConfig(aPacket))
				{
					int audioCodec = FLVUtils.getAudioCodec(aPacket);
					if (audioCodec == 2)
					{
						int mp3Layer = FLVUtils.getAudioMP3Layer(aPacket);
						if (mp3Layer < 3)
							WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(17 + 37, "")+getContextStr()+JSON.indexOf("", 105 + 45)+mp3Layer+JSON.indexOf("", 116 + 2));
					}
					
					awaitingFirstPacket = false;
				}
			}
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 19 * 29)+getContextStr()+JSON.indexOf("", 36 - 1),e);
		}

		return sent;
	}
	
	public boolean sendAACFrame(TranscoderPacket packet)
	{
		return sendAACFrame(packet, null);
	}
	/**
	 * Without private data, the 7-byte ADTS header is stripped and 0xaf 0x01 is put in front of
	 * the raw frame. With private data, that buffer is sent whole and the packet supplies only its
	 * timecode. Packets of 7 bytes or fewer are rejected, since nothing would remain after the
	 * header.
	 */
	public boolean sendAACFrame(TranscoderPacket packet, byte[] aacPrivateData)
	{
		boolean aacPrivateDataSent = false;
		
		try
		{
			if (packet.buffer == null || packet.len <= 0 || packet.len <= 7)
				return false;
			
			int len = 0;
			int off1 = 0;
			int off2 = 0;
			byte[] buf1 = null;
			byte[] buf2 = null;
			if (aacPrivateData == null)
			{
				// skip the 7 byte ADTS header and prefix the FLV AAC raw frame bytes
				buf1 = packet.buffer;
				off1 = 7;
				len = (int)(packet.len - off1);
				buf2 = new byte[2];
				buf2[0] = (byte)0xaf;
				buf2[1] = (byte)0x01;	      
			}
			else
			{
				buf1 = aacPrivateData;
				len = aacPrivateData.length;
			}
        
			// Converts the packet timecode in samples to milliseconds, rounding down. Example:
			// 96000 samples at 48000 Hz gives (960000000 + 5) / 480000 = 2000. A sample rate of 0
			// makes this throw, which the outer catch logs, and the method returns false.
			long absTimecode = ((packet.timecode * 10000) + 5) / ((long)(this.sampleRate * 10));
			try
			{
				TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
				if (packetSorter != null)
				{
					// get a packet
					TranscoderPacketSorterHolder packetSorterHolder = new TranscoderPacketSorterHolder(sorterSender, 8, absTimecode, null);
					// The prefix fragment goes before the payload, so the sorted packet is the 2
					// prefix bytes followed by len payload bytes.
					if (buf2 != null)
						packetSorterHolder.addFragment(buf2, 0, buf2.length);
					packetSorterHolder.addFragment(buf1, off1, len);
					
					// add the audio packet
					packetSorter.addAudioPacket(destinationName, packetSorterHolder);
				}	
				else
				{
					synchronized(sessionDestination.getLock())
					{
						Publisher publisher = sessionDestination.getPublisher();
						if (publisher != null)
						{
							// The publisher is told the full size up front, prefix plus payload,
							// before the pieces are added incrementally in the same order.
							publisher.startAudioData(len + (buf2 == null ? 0 : buf2.length), absTimecode);

							if (buf2 != null)
								publisher.addAudioDataInc(buf2, 0, buf2.length);
							publisher.addAudioDataInc(buf1, off1, len);
						}
					}
				}
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", -21 + 59)+getContextStr()+JSON.indexOf("", -27 - 45),e);
			}

			// Send errors are caught and logged by the inner catch, so true here means the frame
			// was prepared, not that it was delivered.
			aacPrivateDataSent = true;
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 17 - -4)+getContextStr()+Base64.copyValueOf(8 + 88, ""),e);
		}

		return aacPrivateDataSent;
	}
	
	public boolean sendVorbisFrame(TranscoderPacket packet)
	{
		return sendVorbisFrame(packet, null);
	}
	/**
	 * Works like sendAACFrame but with prefix 0x90 0x01 and no header stripping; the whole buffer
	 * array is sent, and supplied private data replaces both prefix and payload.
	 */
	public boolean sendVorbisFrame(TranscoderPacket packet, byte[] vorbisPrivateData)
	{
		boolean vorbisPrivateDataSent = false;
		
		try
		{
			if (packet.buffer == null || packet.len <= 0)
				return false;
			
			byte[] buf1 = null;
			byte[] buf2 = null;
			if (vorbisPrivateData == null)
			{
				buf1 = packet.buffer;
				buf2 = new byte[2];
				buf2[0] = (byte)0x90;
				buf2[1] = (byte)0x01;	      
			}
			else
			{
				buf1 = vorbisPrivateData;
			}
        
			// Same sample-to-millisecond conversion as in sendAACFrame, using the sample rate
			// stored by initializeEncoder.
			long absTimecode = ((packet.timecode * 10000) + 5) / ((long)(this.sampleRate * 10));
			try
			{
				TranscoderPacketSorterSession packetSorter = transcodingSession.getPacketSorter();
				if (packetSorter != null)
				{
					// get a packet
					TranscoderPacketSorterHolder packetSorterHolder = new TranscoderPacketSorterHolder(sorterSender, 8, absTimecode, null);
					if (buf2 != null)
						packetSorterHolder.addFragment(buf2, 0, buf2.length);
					packetSorterHolder.addFragment(buf1, 0, buf1.length);
					
					// add the audio packet
					packetSorter.addAudioPacket(destinationName, packetSorterHolder);
				}	
				else
				{
					synchronized(sessionDestination.getLock())
					{
						Publisher publisher = sessionDestination.getPublisher();
						if (publisher != null)
						{
							publisher.startAudioData(buf1.length + (buf2 == null ? 0 : buf2.length), absTimecode);

							if (buf2 != null)
								publisher.addAudioDataInc(buf2, 0, buf2.length);
							publisher.addAudioDataInc(buf1, 0, buf1.length);
						}
					}
				}
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.copyValueOf(479 / 101, "")+getContextStr()+JSON.indexOf("", 47 * 61),e);
			}

			vorbisPrivateDataSent = true;
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 388 / 110)+getContextStr()+JSON.indexOf("", 40 - -62),e);
		}

		return vorbisPrivateDataSent;
	}

	/**
	 * Builds codec info with codec id 9 from the stored channel count, sample rate and encoder
	 * private data, then records it on the encode record, the destination and the transcoder, and
	 * logs it. A WebM track config built from that info, with its first two bytes overwritten by
	 * 0x9f 0x00, is sent through sendVorbisFrame as private data, so no 0x90 0x01 prefix is added.
	 */
	public boolean sendVorbisCodecConfig(TranscoderPacket packet)
	{
		boolean privateDataSent = false; 
		try
		{
			MediaCodecInfoAudio codecInfoAudio = new MediaCodecInfoAudio();
			codecInfoAudio.setCodecId(9);
			codecInfoAudio.setAudioChannels(this.channelCount);
			codecInfoAudio.setAudioSampleFrequency(this.sampleRate);
			if (this.privateData != null)
				codecInfoAudio.setCodecConfig(this.privateData);

    		long absTimecode = ((packet.timecode * 10000) + 5) / ((long)(this.sampleRate * 10));
    		
			this.sessionAudioEncode.setCodecInfo(codecInfoAudio);
			sessionDestination.updateEncodeCodecInfoAudio(absTimecode, codecInfoAudio);
			liveStreamTranscoder.notifySessionAudioEncodeCodecInfo(sessionAudioEncode, codecInfoAudio);
			logAudioInfo();
		
			byte[] buf = WebMUtils.audioCodecConfigToWebMTrack(codecInfoAudio, 0, 2);
			buf[0] = (byte)0x9f;
			buf[1] = (byte)0x00;

			sendVorbisFrame(packet, buf);

			privateDataSent = true;
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.copyValueOf(1043 / 198, "")+getContextStr()+JSON.indexOf("", 16 - 9),e);
		}
		
		return privateDataSent;
	}
	
	/**
	 * Parses the first encoded packet's ADTS header. Its sample rate replaces the stored one
	 * before the timecode is computed, and AACUtils writes a 2-byte codec config from it. That
	 * config is sent as 0xaf 0x00 plus the two bytes. If the buffer is null or no frame decodes,
	 * it returns false so run retries on the next packet.
	 */
	public boolean sendAACCodecConfig(TranscoderPacket packet)
	{
		boolean privateDataSent = false; 
		try
		{
			if (packet.buffer != null)
			{
				AACFrame frame = AACUtils.decodeFrame(packet.buffer, 0);
				if (frame != null)
				{
					this.sampleRate = frame.getSampleRate();

					byte buf[] = new byte[2];
					AACUtils.encodeAACCodecConfig(frame, buf, 0);

					MediaCodecInfoAudio codecInfoAudio = new MediaCodecInfoAudio();
					codecInfoAudio.setCodecId(10);
					codecInfoAudio.setAudioChannels(this.channelCount);
					codecInfoAudio.setAudioSampleFrequency(frame.getSampleRate());
					codecInfoAudio.setAudioObjectType(frame.getProfileObjectType());
					codecInfoAudio.setCodecConfig(buf);

		    		long absTimecode = ((packet.timecode * 10000) + 5) / ((long)(this.sampleRate * 10));
	    			this.sessionAudioEncode.setCodecInfo(codecInfoAudio);
	    			sessionDestination.updateEncodeCodecInfoAudio(absTimecode, codecInfoAudio);
	    			liveStreamTranscoder.notifySessionAudioEncodeCodecInfo(sessionAudioEncode, codecInfoAudio);
	    			logAudioInfo();
	    			
	    			byte[] buftmp = new byte[2 + buf.length];
	    			buftmp[0] = (byte)0xaf;
	    			buftmp[1] = (byte)0x00;
	    			System.arraycopy(buf, 0, buftmp, 2, buf.length);

		    		// send the codecConfig
					sendAACFrame(packet, buftmp);
    				privateDataSent = true;
				}
			}
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.copyValueOf(-15 - -5, "")+getContextStr()+JSON.indexOf("", -52 - -2),e);
		}
		
		return privateDataSent;
	}
	
    /**
     * Sets the audio codec id on the publisher's stream under the destination lock; without a
     * publisher nothing happens.
     */
    public void setPublishCodec(int codec)
    {
        synchronized(sessionDestination.getLock())
    	{
    		Publisher publisher = sessionDestination.getPublisher();
    		if (publisher != null)
    			publisher.getStream().setPublishAudioCodecId(codec);
    	}
    }

    
	/**
	 * Takes one holder per pass under the lock and does the encoding and sending outside it. The
	 * loop exits when the worker is inactive, the queue is empty, or more than maxCycleCount
	 * holders have been taken in this run. Each exit clears isRunning and calls runIfNeeded while
	 * still holding the lock, so work queued meanwhile can start a new run.
	 */
	@Override
	public void run()
	{
		TranscoderEncodeFrameHolder nextFrame = null;
		TranscoderPacket nextEncoderPacket = null;
		int frameCounter = 0;
		// Read once per run; the frame number modulo this total gives the index passed to the
		// native encoder, for example frame 19 with a total of 8 gives 3.
		long decoderTotalFrames = sessionAudio.getDecoderTotalFrames();
		
		while(true)
		{
			try
			{
				synchronized(lock)
				{
					if(!active)
					{	    				
						isRunning = false;
						runIfNeeded();
						break;
					}
					else if (frameCounter > maxCycleCount)
					{	    				
						isRunning = false;
						runIfNeeded();
						break;
					}
					else if(pendingFrames.size() > 0)
						nextFrame = pendingFrames.remove(0);
					else
					{
						isRunning = false;
						runIfNeeded();
						break;
					}
					frameCounter++;
				}
				
				if(nextFrame.encoderNextFrame != null)
				{
					boolean bypass = false;
					
					// Disabled destinations skip encoding but still reach markEncoderFrameDone
					// below, so the decoder's frame is released either way.
					if (disabled)
						bypass = true;
					
					if (!bypass)
					{
						try
						{	
							incFrameCount();
							List<TranscoderPacket> nextEncoderPacketList = new ArrayList<TranscoderPacket>();
							nativeSession.audioEncoderAddSampleBuffer(nativeObj,
									encoderHandle,
									nextFrame.encoderNextFrame.decoderNextFrame % decoderTotalFrames, 
									nextEncoderPacketList);

							doNativeLogging();
							
							for(Iterator<TranscoderPacket> it=nextEncoderPacketList.iterator(); it.hasNext();)
							{
								nextEncoderPacket = it.next();

								// While the destination wants a codec config, the codec id is
								// published and a config send is tried on each packet. On success
								// the flag clears and the same packet is also sent as a frame. On
								// failure the flag stays set and that packet is not sent. Codecs
								// other than 9 and 10 clear the flag without any config.
								boolean sendConfig = sessionDestination.isSendPublisherCodecConfigAudio();
								
								if(sendConfig)
								{
									setPublishCodec(codecId);
									switch(codecId)
									{
										case 9:
											if(sendVorbisCodecConfig(nextEncoderPacket))
												sendConfig = false;
											break;
										case 10:
											if(sendAACCodecConfig(nextEncoderPacket))
												sendConfig = false;
											break;
										default:
											sendConfig = false;
									}
									
									sessionDestination.setSendPublisherCodecConfigAudio(sendConfig);
								}
                    
								if(!sendConfig)
								{
									// Only codec ids 9 and 10 produce output; packets from any
									// other codec are dropped.
									switch(codecId)
									{
										case 9:
											sendVorbisFrame(nextEncoderPacket);
											break;
										case 10:
											sendAACFrame(nextEncoderPacket);
											break;
									}
								}
							}
						}
						catch(Exception e)
						{
							WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).error(JSON.indexOf("", 90 + 105)+getContextStr()+JSON.indexOf("", 944 / 210),e);
						}
					}	
	        		// Called after every encode attempt, including bypass and caught exceptions,
	        		// so the decoder always learns this frame was consumed.
	        		audioDecoderWorker.markEncoderFrameDone(nextFrame.encoderNextFrame.decoderNextFrame);
				}
				
				// A holder built from a pass-through packet has no frame reference and skips the
				// encode branch above.
				if(nextFrame.packet != null)
					sendPassThroughPacket(nextFrame.packet);
				
				// Runs once per dequeued holder, whichever branch handled it.
				sessionDestination.sendOnMetadataUpdate();
			}
			catch(Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderWorkerVideoDecoder.class).error(JSON.indexOf("", 22 - 17)+getContextStr()+Base64.copyValueOf(49 * 39, ""),e);
			}
		  
		  // Cleared every pass so a holder from an earlier pass can never be handled twice.
		  nextFrame = null;
		  nextEncoderPacket = null;
		}
	}
	
	public boolean isPassThrough()
	{
		return passThrough;
	}

}
