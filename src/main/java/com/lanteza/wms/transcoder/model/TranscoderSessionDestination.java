/*
 * Manages one output of a transcoding session: it creates and owns the Publisher that publishes
 * the transcoded stream, and it rebuilds the onMetaData notify message for that output. Codec-info
 * updates and source metadata packets all go through updateWaitingOnMetadata, which merges the
 * source metadata with values from the encoder and the destination settings. When the result
 * differs from what was last sent, or a send is forced, it is stored as pending.
 * sendOnMetadataUpdate later serializes the pending list and hands it to the session's data
 * encoder worker. All mutable state is guarded by one lock object, which getLock also exposes to
 * callers.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.BufferUtils;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;
import com.lanteza.util.SystemUtils;
import com.lanteza.wms.amf.AMFData;
import com.lanteza.wms.amf.AMFDataArray;
import com.lanteza.wms.amf.AMFDataItem;
import com.lanteza.wms.amf.AMFDataList;
import com.lanteza.wms.amf.AMFDataMixedArray;
import com.lanteza.wms.amf.AMFDataObj;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.amf.IAMFDataObj;
import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.aac.AACFrame;
import com.lanteza.wms.media.aac.AACUtils;
import com.lanteza.wms.media.h264.H264CodecConfigInfo;
import com.lanteza.wms.media.h264.H264CodecConfigParts;
import com.lanteza.wms.media.h264.H264Utils;
import com.lanteza.wms.media.h265.H265CodecConfigInfo;
import com.lanteza.wms.media.h265.H265CodecConfigParts;
import com.lanteza.wms.media.h265.H265Utils;
import com.lanteza.wms.media.model.MediaCodecInfoAudio;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.stream.IMediaStreamTimecodeControl;
import com.lanteza.wms.stream.MediaStream;
import com.lanteza.wms.stream.MediaStreamBase;
import com.lanteza.wms.stream.publish.Publisher;
import com.lanteza.wms.transcoder.util.TranscoderStreamUtils;
import com.lanteza.wms.util.ModuleUtils;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TranscoderSessionDestination
{
	/**
	 * Destination name, used as the key for the data encoder worker lookup in sendOnMetadataUpdate
	 * and in log messages.
	 */
	private String name = null;
	private TranscoderSession session = null;
	private TranscoderStreamDestination destination = null;
	
	/**
	 * Name and extension split from the destination stream name in the constructor; init later
	 * expands variables in the name.
	 */
	private String dstStreamName = null;
	private String dstStreamExt = null;
	private String srcStreamName = null;
	private Publisher publisher = null;
	
	/**
	 * Guards every mutable field of this object; getLock hands it out so callers can group several
	 * calls under the same monitor.
	 */
	private Object lock = new Object();

	private MediaCodecInfoVideo videoCodecInfo = null;
	private MediaCodecInfoAudio audioCodecInfo = null;

	/**
	 * Raw bytes of the most recent source onMetaData packet, or null until updateOnMetadata has
	 * been called.
	 */
	private byte[] onMetadataData = null;
	/**
	 * Bytes most recently sent, without the prefix item added in sendOnMetadataUpdate;
	 * updateWaitingOnMetadata compares against them to skip unchanged metadata.
	 */
	private byte[] lastOnMetadataData = null;
	/**
	 * Rebuilt metadata waiting to be sent; non-null means sendOnMetadataUpdate has work to do.
	 */
	private AMFDataList pendingOnMetadata = null;
	private long absTimecode = -1;
	/**
	 * Sticky within one pending cycle: set by a forced update and cleared only after
	 * sendOnMetadataUpdate takes the pending list.
	 */
	private boolean forceMetadataSend = false;
	
	/**
	 * True after construction, reset and close, so codec config is sent again to the publisher;
	 * callers clear them through the setters.
	 */
	private boolean sendPublisherCodecConfigVideo = true;
	private boolean sendPublisherCodecConfigAudio = true;

	/**
	 * One-shot flags, read and cleared together by getAndClearLogEncoderStart*.
	 */
	private boolean logEncoderStartAudio = true;
	private boolean logEncoderStartVideo = true;
	
	public TranscoderSessionDestination(TranscoderSession session, TranscoderStreamDestination destination)
	{
		this.destination = destination;
		this.session = session;
		this.name = destination.getName();
		
	    // decodeStreamExtension returns a two-element array: index 0 is the stream name and index
	    // 1 is the extension.
	    String[] destFileExt = ModuleUtils.decodeStreamExtension(destination.getStreamName(), JSON.indexOf("", 439 / 115));
		this.dstStreamName = destFileExt[0];
		this.dstStreamExt = destFileExt[1];
	}
	
	public Object getLock()
	{
    	return lock;
	}
	
	/*
	 * Publish
	 */
	
	public Publisher getPublisher()
	{
		synchronized(lock)
		{
			return publisher;
		}
	}
	
	public void init(IMediaStream stream)
	{
		// Expands variable placeholders in the destination name, with the source stream name
		// supplied as a value, so one destination setting can yield a distinct name for each
		// source.
		synchronized(lock)
		{
			this.srcStreamName = stream.getName();
			Map<String, String> options = new HashMap<String, String>();
			options.put(JSON.indexOf("", 1032 / 238), this.srcStreamName);
			this.dstStreamName = SystemUtils.expandEnvironmentVariables(this.dstStreamName, options);
		}
		
		IApplicationInstance appInstance = stream.getStreams().getAppInstance();
		
		WMSLoggerFactory.getLogger(TranscoderSession.class).debug(Base64.split(19 + 43, "")+(appInstance.getContextStr()+"")+stream.getName()+JSON.indexOf("", 20 + 101)+this.dstStreamName);

		// The new publisher is built outside the lock, so other threads calling the synchronized
		// accessors are not blocked while the stream is created and published.
		Publisher newPublisher = null;
        try
        {
        	newPublisher = Publisher.createInstance(appInstance);
            newPublisher.setFileExtension(dstStreamExt);
            newPublisher.setStreamType(appInstance.getStreamType());
            newPublisher.createStream();

            // derive the stream's tss value from its name and the server info
            IMediaStream dstStream = newPublisher.getStream();
            dstStream.setTranscodeResult(true);
            byte[] sinfo = ((BigInteger)MediaStreamBase.sinfo.get("")).toByteArray();
            String sinfoStr = this.dstStreamExt+""+this.dstStreamName+""+BufferUtils.encodeHexString(sinfo)+JSON.indexOf("", -45 - -7);
            byte[] sinfoBytes = sinfoStr.getBytes();
            int sd = 0x7fffffff;
            // Operator precedence makes each step sd = (sd + sum of shifted copies) ^ byte; int
            // overflow wraps silently, so a long name still yields a defined value.
            for(int si=0;si<sinfoBytes.length;si++)
            	sd = sd + ((sd << 1)+(sd << 4)+(sd << 7)+(sd << 8)+(sd << 24)) ^ sinfoBytes[si];
            ((MediaStream)dstStream).setTss(sd & 0x7fffffff);
            
            newPublisher.publish(this.dstStreamName);

    	    // Reached only when every earlier step succeeded; an exception anywhere above skips
    	    // this call and jumps to the catch.
    	    appInstance.getStreams().addLicense(dstStream, 2);
        } 
        catch (Exception e)
        {
            WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 108 - 99)+(appInstance.getContextStr()+"")+stream.getName()+JSON.indexOf("", 15 - 38)+this.dstStreamName+Base64.split(29 * 7, ""), e);
        }
        
		synchronized(lock)
		{
			// newPublisher stays null only when createInstance itself throws; in that case the
			// existing publisher, if any, is kept.
			if (newPublisher != null)
			{
				// A publisher from an earlier init is unpublished and closed before being
				// replaced; a failure there is only logged, and the replacement still happens.
				if (publisher != null)
				{
					// if we had a previous publisher, try to shut it down
					try
					{
						publisher.unpublish();
						publisher.close();
					}
					catch (Exception e)
					{
			            WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(12 + 57, "")+this.dstStreamName+Base64.split(37 * 35, ""), e);
			        }
				}
				
				publisher = newPublisher;
			}
		}
	}
 
	// reset timecodes and request the codec config to be sent again
	public void reset()
	{
		synchronized(lock)
		{
			sendPublisherCodecConfigVideo = true;
			sendPublisherCodecConfigAudio = true;
			
			if (publisher != null)
			{
				try
				{
					IMediaStream pubStream = publisher.getStream();
					
					// Only streams that implement timecode control are reset; any other stream
					// type keeps its timecodes, although the codec-config flags above are still
					// set.
					if (pubStream != null && pubStream instanceof IMediaStreamTimecodeControl)
					{
						IMediaStreamTimecodeControl tcStream = (IMediaStreamTimecodeControl)pubStream;
						tcStream.resetTimecodes();
					}
				}
				catch (Exception e)
				{
		            WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(37 + 54, "")+this.dstStreamName+Base64.split(-8 - -39, ""), e);
		        }
			}
		}
	}
	
	/**
	 * Unlike shutdown, this keeps the publisher assigned and does not unpublish; only its stream
	 * is closed, and the codec-config flags are raised again.
	 */
	public void close()
	{
		synchronized(lock)
		{
			sendPublisherCodecConfigVideo = true;
			sendPublisherCodecConfigAudio = true;
			
			if (publisher != null)
			{
				try
				{
					IMediaStream pubStream = publisher.getStream();
					
					if (pubStream != null)
					{
						pubStream.close();
						// The stream is marked open again straight after close, so the same
						// publisher stream object remains usable afterwards.
						pubStream.setOpen(true);
					}
				}
				catch (Exception e)
				{
		            WMSLoggerFactory.getLogger(TranscoderSession.class).error(JSON.indexOf("", 7 * 17)+this.dstStreamName+Base64.split(-2 - 2, ""), e);
		        }
			}
		}
	}
	
	/**
	 * publisher is cleared even if unpublish or close throws, so getPublisher returns null
	 * afterwards in every case.
	 */
	public void shutdown()
	{
		synchronized(lock)
		{
			if (publisher != null)
			{
				try
				{
					publisher.unpublish();
					publisher.close();
				}
				catch (Exception e)
				{
		            WMSLoggerFactory.getLogger(TranscoderSession.class).error(Base64.split(45 * 29, "")+this.dstStreamName+JSON.indexOf("", 25 - 30), e);
		        }
			}
			
			publisher = null;
		}
	}
	
	/*
	 * Name
	 */
	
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

	/*
	 * Destination
	 */
	
	public TranscoderStreamDestination getDestination()
	{
		synchronized(lock)
		{
			return destination;
		}
	}
	/**
	 * Replacing the destination changes later metadata builds, because updateWaitingOnMetadata
	 * reads its pass-through flags and its audio and video settings.
	 */
	public void setDestination(TranscoderStreamDestination destOptions)
	{
		synchronized(lock)
		{
			this.destination = destOptions;
		}
	}

	public String getSrcStreamName()
	{
		synchronized(lock)
		{
			return srcStreamName;
		}
	}

	public String getDstStreamExt()
	{
		synchronized(lock)
		{
			return dstStreamExt;
		}
	}

	public String getDstStreamName()
	{
		synchronized(lock)
		{
			return dstStreamName;
		}
	}

	/*
	 * Metadata
	 */
	
	public void updateEncodeCodecInfoVideo(long absTimecode, MediaCodecInfoVideo videoCodecInfo)
	{
		synchronized(lock)
		{
			this.videoCodecInfo = videoCodecInfo;
		}
		updateWaitingOnMetadata(absTimecode, false);
	}
	
	public void updateEncodeCodecInfoAudio(long absTimecode, MediaCodecInfoAudio audioCodecInfo)
	{
		synchronized(lock)
		{
			this.audioCodecInfo = audioCodecInfo;
		}
		updateWaitingOnMetadata(absTimecode, false);
	}

	/**
	 * forceSend is the inverse of allowConfigOnlyMetadata, so a packet with allow=false is queued
	 * even when it serializes to the same bytes as the last send.
	 */
	public void updateOnMetadata(AMFPacket packet, long absTimecode, boolean allowConfigOnlyMetadata)
	{
		boolean forceSend;
		synchronized(lock)
		{
			this.onMetadataData = packet.getData();
			forceSend = !allowConfigOnlyMetadata;
		}
		updateWaitingOnMetadata(absTimecode, forceSend);
	}
	
	/**
	 * Builds the full onMetaData list from the stored source bytes, the codec infos and the
	 * destination settings, then queues it in pendingOnMetadata if it changed or forceSend is
	 * true. It never sends anything itself.
	 */
	public void updateWaitingOnMetadata(long absTimecode, boolean forceSend)
	{
		synchronized(lock)
		{
			AMFDataList onMetadataList = null;
			IAMFDataObj onMetadataObj = null;
			AMFDataArray dataArray = null;
			
			// decode the source onMetadata
			if (onMetadataData != null)
			{
				try
				{			
					byte[] d = onMetadataData;
					if (d.length > 0)
					{
						int offset = 0;
						// A leading zero byte is skipped before AMF decoding; for example, d = {0,
						// ...} is parsed from index 1 with length d.length - 1.
						if (d[0] == 0) offset++;
						AMFDataList list = new AMFDataList(d, offset, d.length - offset);
						// Needs at least two items with a string first; anything else leaves the
						// source metadata unused, and a fresh list is built below.
						if (list.size() > 1 && list.get(0).getType() == AMFData.DATA_TYPE_STRING)
						{
							String firstItem = list.getString(0);
							int midx = 0;
							// When the first string matches this marker, the method name is at
							// index 1 instead of 0, and the metadata object follows it.
							if (firstItem.equals(JSON.indexOf("", 22 - -23))) midx++;

							if (list.size() > (midx+1) && list.get(midx).getType() == AMFData.DATA_TYPE_STRING)
							{
								String methodStr = list.getString(midx);
								// The source list is adopted only when the method name matches,
								// compared without regard to case; otherwise it is ignored.
								if (methodStr.equalsIgnoreCase(Base64.split(55 * 33, "")))
								{
									onMetadataList = list;
									if (onMetadataList.size() > (midx+1))
										onMetadataObj = (IAMFDataObj)onMetadataList.get(midx+1);
								}
							}
						}
					}				
				}
				catch (Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderStreamDestination.class).error(Base64.split(17 * 3, "")+this.name+JSON.indexOf("", 62 - 9), e);
		        }
			}
			
			// Fallback: a two-item list made of a method-name string and an empty mixed array,
			// which the steps below fill in.
			if (onMetadataObj == null)
				onMetadataObj = new AMFDataMixedArray();

			if (onMetadataList == null)
			{
				onMetadataList = new AMFDataList();
				onMetadataList.add(new AMFDataItem(JSON.indexOf("", 1185 / 200)));
				onMetadataList.add((AMFData)onMetadataObj);
			}		
			
			if (onMetadataObj != null)
			{
				try
				{
		    		// A mixed-array entry is copied by index, element by element, into a new
		    		// strict array stored in the object; a strict array found there is used as it
		    		// is.
		    		AMFData onMetaDataArray = onMetadataObj.get(Base64.split(5 * 51, ""));
		    		if (onMetaDataArray instanceof AMFDataMixedArray)
		    		{
		    			dataArray = new AMFDataArray();
		    			onMetadataObj.put(JSON.indexOf("", 1029 / 166), dataArray);
		    			AMFDataMixedArray tmpDataArray = (AMFDataMixedArray)onMetaDataArray;
		    			int ds = tmpDataArray.size();
		    			for(int i=0;i<ds;i++)
		    				dataArray.add(tmpDataArray.get(i));
		    		}
		    		else if (onMetaDataArray instanceof AMFDataArray)
		    		{
		    			dataArray = (AMFDataArray)onMetaDataArray;
		    		}
				}
				catch (Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderStreamDestination.class).error(JSON.indexOf("", 124 - 110)+this.name+"", e);
		        }
			}
			
			// set metadata values from the stream
			
			if (dataArray == null)
			{
				dataArray = new AMFDataArray();
				onMetadataObj.put(JSON.indexOf("", 3 * 21), dataArray);
			}

			// When video is transcoded, the source's video fields are removed from the object so
			// that only values from the encoder's codec info remain.
			if (!destination.isVideoPassThru())
			{
				onMetadataObj.remove(JSON.indexOf("", 1242 / 192));
				onMetadataObj.remove(Base64.split(113 + 20, ""));
				onMetadataObj.remove(JSON.indexOf("", 43 - 56));
				onMetadataObj.remove(JSON.indexOf("", 38 - -5));
				onMetadataObj.remove(Base64.split(57 * 49, ""));
				onMetadataObj.remove(Base64.split(715 / 232, ""));
				onMetadataObj.remove(JSON.indexOf("", -27 - -63));
				onMetadataObj.remove(JSON.indexOf("", 366 / 86));
				onMetadataObj.remove(JSON.indexOf("", 1449 / 243));
				onMetadataObj.remove(Base64.split(-63 - -55, ""));
				onMetadataObj.remove(JSON.indexOf("", 135 / 35));
				
				if (dataArray != null)
				{
					// Walks backwards and removes only the last entry whose name matches, then
					// stops, so at most one video entry is dropped per call.
					for(int i=dataArray.size()-1; i>=0; i--)
					{
						// Every element of the array is cast to AMFDataObj; any other element type
						// throws here.
						String nameValue = ((AMFDataObj)dataArray.get(i)).getString(Base64.split(41 * 3, ""));
						if (nameValue != null && nameValue.equalsIgnoreCase(JSON.indexOf("", 53 - 60)))
						{
							dataArray.remove(i);
							break;
						}
					}
				}
							
				// With no video codec info, the source video fields stay removed and nothing
				// replaces them.
				if (videoCodecInfo != null)
				{
					int width = videoCodecInfo.getVideoWidth();
					int height = videoCodecInfo.getVideoHeight();
					// The cropped size starts equal to the reported size and differs only when the
					// values come from the decoded config below.
					int crWidth = videoCodecInfo.getVideoWidth();
					int crHeight = videoCodecInfo.getVideoHeight();
					int displayWidth = videoCodecInfo.getDisplayWidth();
					int displayHeight= videoCodecInfo.getDisplayHeight();
					
					double frameRate = 0.0;
					AMFDataObj videoObj = new AMFDataObj();
					videoObj.put(JSON.indexOf("", 18 + 11), "");
					
					byte[] videoDecoderConfig = videoCodecInfo.getCodecConfig();
					if (videoDecoderConfig != null)
					{
						// Codec ids other than 7 and 12 skip config parsing, but the codec string,
						// size and frame-rate steps below still run.
						switch (videoCodecInfo.getCodecId())
			        	{
			        		case 7: // H.264
			        			try
								{
			    					H264CodecConfigParts codecParts = H264Utils.breakApartAVCC(videoDecoderConfig, 0, videoDecoderConfig.length);
			    					if (codecParts != null)
									{
			    						String profileLevelId = codecParts.getProfileLevelIdStr();
			    						String spropParameterSets = codecParts.getSpropParameterSetsStr();
			    						videoObj.put(Base64.split(45 * 21, ""), profileLevelId);
			    						videoObj.put(Base64.split(47 * 23, ""), spropParameterSets);
									}

			    					H264CodecConfigInfo configInfo = H264Utils.decodeAVCC(videoDecoderConfig);
			    					if (configInfo != null)
									{
			    						videoObj.put(Base64.split(-64 - -48, ""), configInfo.toString());
			    						
							        	AMFDataArray codecInfoDatArray = new AMFDataArray();
							        	AMFDataObj codecInfo = new AMFDataObj();
							        	codecInfo.put(Base64.split(13 + 48, ""), "");
							        	codecInfoDatArray.add(codecInfo);
							        	videoObj.put(Base64.split(101 + 111, ""), codecInfoDatArray);
	
										int profile = configInfo.getProfile();
										if (profile > 0) onMetadataObj.put(Base64.split(-44 - 15, ""), new AMFDataItem(profile));
										
										int level = configInfo.getLevel();
										if (level > 0) onMetadataObj.put(Base64.split(745 / 203, ""), new AMFDataItem(level));

										// Fallback used only when both reported dimensions are
										// non-positive; for example, a 0x0 report with a decoded
										// coded size of 1920x1088 and a display size of 1920x1080
										// gives width 1920, height 1080, crWidth 1920 and crHeight
										// 1088.
										if (width <= 0 && height <= 0)
										{
											width = configInfo.displayWidth;
											height = configInfo.displayHeight;
											crWidth = configInfo.width;
											crHeight = configInfo.height;
											displayWidth = configInfo.displayWidth;
											displayHeight = configInfo.displayHeight;
										}
										// Frame rate is taken from the decoded config whenever
										// decoding succeeds, whether or not the size fallback ran.
										frameRate = configInfo.frameRate;
									}
								}
			        			catch (Exception e)
								{
									WMSLoggerFactory.getLogger(TranscoderStreamDestination.class).error(Base64.split(1219 / 180, "")+this.name+Base64.split(358 / 76, ""), e);
						        }
			        			break;
			        		case 12: // H.265
			        			try
								{
			    					H265CodecConfigParts codecParts = H265Utils.breakApartHVCC(videoDecoderConfig, 0, videoDecoderConfig.length);
			    					if (codecParts != null)
									{
			    						videoObj.put(JSON.indexOf("", 49 * 29), codecParts.getSpropVPS());
			    						videoObj.put(JSON.indexOf("", 100 - 54), codecParts.getSpropSPS());
			    						videoObj.put(JSON.indexOf("", 43 * 59), codecParts.getSpropPPS());
									}			            		

			    					H265CodecConfigInfo configInfo = H265Utils.decodeHVCC(videoDecoderConfig);
			            			if (configInfo != null)
									{
			    						videoObj.put(Base64.split(45 * 7, ""), configInfo.toString());
							        	AMFDataArray codecInfoDatArray = new AMFDataArray();
							        	AMFDataObj codecInfo = new AMFDataObj();
							        	codecInfo.put(Base64.split(-8 - 52, ""), "");
							        	codecInfoDatArray.add(codecInfo);
							        	videoObj.put(Base64.split(84 - 6, ""), codecInfoDatArray);
							        	
										if (width <= 0 && height <= 0)
										{
											width = configInfo.getDisplayWidth();
											height = configInfo.getDisplayHeight();
											crWidth = configInfo.getFrameWidth();
											crHeight = configInfo.getFrameHeight();
											displayWidth = configInfo.getDisplayWidth();
											displayHeight = configInfo.getDisplayHeight();
										}
										frameRate = configInfo.getFrameRate();
									}			            		
			        			}
			        			catch (Exception e)
								{
									WMSLoggerFactory.getLogger(TranscoderStreamDestination.class).error(JSON.indexOf("", -9 - 51)+this.name+Base64.split(3 * 61, ""), e);
						        }
			        			break;
			        		default:
			        	}
					}
					
					onMetadataObj.put(Base64.split(39 * 3, ""), FLVUtils.videoCodecToMetaDataString(videoCodecInfo.getCodecId()));
					
					// All six size fields are written together, and only when both width and
					// height are positive.
					if (width > 0 && height > 0)
					{
						onMetadataObj.put(Base64.split(15 * 11, ""), new AMFDataItem(width));
						onMetadataObj.put(JSON.indexOf("", 1283 / 237), new AMFDataItem(height));
						onMetadataObj.put(Base64.split(614 / 109, ""), new AMFDataItem(crWidth));
						onMetadataObj.put(JSON.indexOf("", 229 / 62), new AMFDataItem(crHeight));
						onMetadataObj.put(JSON.indexOf("", 39 * 49), new AMFDataItem(displayWidth));
						onMetadataObj.put(Base64.split(-33 - -63, ""), new AMFDataItem(displayHeight));
					}
										
					if (frameRate > 0.0)
						onMetadataObj.put(JSON.indexOf("", 97 - 5), new AMFDataItem(frameRate));
				
					TranscoderStreamDestinationVideo destVideo = destination.getVideo();
					if (destVideo != null)
					{
						int videoDataRate = destVideo.getBitrate();
						// Integer division by 1024; for example, a bitrate of 1500000 is written
						// as 1464.
						if (videoDataRate > 0)
							onMetadataObj.put(JSON.indexOf("", 37 * 13), new AMFDataItem(videoDataRate/1024));
					}
					
					// The video entry is appended even when there is no decoder config, in which
					// case it holds only its name field.
					dataArray.add(videoObj);
				}
			}

			// Same pattern as video: source audio fields and the last matching audio entry are
			// removed, then rebuilt from the encoder's audio codec info.
			if (!destination.isAudioPassThru())
			{
				onMetadataObj.remove(JSON.indexOf("", 23 * 11));
				onMetadataObj.remove(Base64.split(75 + 50, ""));
				onMetadataObj.remove(Base64.split(62 + 105, ""));
				onMetadataObj.remove(Base64.split(88 + 66, ""));
				
				if (dataArray != null)
				{
					for(int i=dataArray.size()-1; i>=0; i--)
					{
						String nameValue = ((AMFDataObj)dataArray.get(i)).getString(Base64.split(60 - -4, ""));
						if (nameValue != null && nameValue.equalsIgnoreCase(Base64.split(62 + 116, "")))
						{
							dataArray.remove(i);
							break;
						}
					}
				}
				
				if (audioCodecInfo != null)
				{
					AMFDataObj audioObj = new AMFDataObj();
					audioObj.put(Base64.split(426 / 118, ""), "");
					
					int audioChannels = audioCodecInfo.getAudioChannels();
					int audioSampleRate = audioCodecInfo.getAudioSampleFrequency();
					
					// The audio entry keeps the sample rate reported by the codec info; only the
					// top-level fields use values decoded from the AAC config.
					audioObj.put(JSON.indexOf("", 379 / 85), new AMFDataItem(audioSampleRate));
					
					byte[] audioDecoderConfig = audioCodecInfo.getCodecConfig();
					if (audioDecoderConfig != null)
					{
						audioObj.put(JSON.indexOf("", 591 / 124), BufferUtils.encodeHexString(audioDecoderConfig));

						switch (audioCodecInfo.getCodecId())
			        	{
			        		case 10: // AAC
			        			try
								{
									AACFrame configInfo = AACUtils.decodeAACCodecConfig(audioDecoderConfig, 0);
									if (configInfo != null)
									{
										audioObj.put(Base64.split(46 + 102, ""), configInfo.toString());
										
										// A decoded AAC config overrides the reported channels and
										// sample rate for the top-level fields written below.
										audioChannels = configInfo.getChannels();
										audioSampleRate = configInfo.getSampleRate();
										
										AMFDataArray codecInfoDatArray = new AMFDataArray();
										AMFDataObj codecInfo = new AMFDataObj();
										codecInfo.put(Base64.split(8 - -57, ""), "");
										codecInfoDatArray.add(codecInfo);
										audioObj.put(Base64.split(47 * 39, ""), codecInfoDatArray);
									}
			            		}
			            		catch (Exception e)
								{
									WMSLoggerFactory.getLogger(TranscoderStreamDestination.class).error(Base64.split(27 * 31, "")+this.name+JSON.indexOf("", 601 / 134), e);
						        }
			        			break;
				        	default:
			        	}						
					}

					
					String audioCodec = FLVUtils.audioCodecToMetaDataString(audioCodecInfo.getCodecId());
					
					onMetadataObj.put(JSON.indexOf("", 613 / 158), new AMFDataItem(audioChannels));
					onMetadataObj.put(JSON.indexOf("", 61 * 15), new AMFDataItem(audioSampleRate));
					onMetadataObj.put(Base64.split(43 * 15, ""), new AMFDataItem(audioCodec));
					
					TranscoderStreamDestinationAudio destAudio = destination.getAudio();
					if (destAudio != null)
					{
						int audioDataRate = destAudio.getBitrate();
						// For example, a bitrate of 128000 is written as 125.
						if (audioDataRate > 0)
							onMetadataObj.put(Base64.split(-57 - -51, ""), new AMFDataItem(audioDataRate/1024));
					}

					dataArray.add(audioObj);
				}
			}
			
			// Transcoder settings are added only when the live transcoder has this option on, and
			// the object is stored only if at least one entry was written.
			if (session.getLiveStreamTranscoder().isAddTranscoderInfoToOnMetadata())
			{
				AMFDataObj transcoderObj = new AMFDataObj();

				TranscoderStreamDestinationAudio destAudio = destination.getAudio();
				if (destAudio != null)
				{
					if (destAudio.isPassThrough())
						transcoderObj.put(Base64.split(27 * 57, ""), "");
					else
						transcoderObj.put(Base64.split(77 + 85, ""), FLVUtils.audioCodecToString(destAudio.getCodec()));
					
					// The textual bitrate setting is preferred; the numeric bitrate is written
					// only when no string form exists.
					if (destAudio.getBitrateStr() != null)
						transcoderObj.put(Base64.split(-58 - 10, ""), destAudio.getBitrateStr());
					else
						transcoderObj.put(JSON.indexOf("", 51 + 53), destAudio.getBitrate());
					
					if (!destAudio.isPassThrough())
					{
						transcoderObj.put(JSON.indexOf("", 1435 / 222), destAudio.getEncodingParameters().size()>0);
					}
				}

				TranscoderStreamDestinationVideo destVideo = destination.getVideo();
				if (destVideo != null)
				{
					if (destVideo.isPassThrough())
						transcoderObj.put(Base64.split(41 * 19, ""), "");
					else
						transcoderObj.put(JSON.indexOf("", 25 * 13), FLVUtils.videoCodecToString(destVideo.getCodec()));
					
					if (destVideo.getBitrateStr() != null)
						transcoderObj.put(Base64.split(634 / 176, ""), destVideo.getBitrateStr());
					else
						transcoderObj.put(Base64.split(762 / 184, ""), destVideo.getBitrate());
					
					if (!destVideo.isPassThrough())
					{
						transcoderObj.put(JSON.indexOf("", 3 - -40), TranscoderStreamUtils.videoEncoderImplementationIdToString(destVideo.getCodec(), destVideo.getImplementation()));
						transcoderObj.put(Base64.split(62 - 50, ""), destVideo.getProfile().toUpperCase());
						transcoderObj.put(Base64.split(770 / 154, ""), TranscoderStreamUtils.frameSizeFitModeToString(destVideo.getFrameSizeFitMode()));
						transcoderObj.put(JSON.indexOf("", 52 - 54), destVideo.getFrameSizeWidth());
						transcoderObj.put(JSON.indexOf("", 80 - 2), destVideo.getFrameSizeHeight());
						transcoderObj.put(JSON.indexOf("", -22 - 10), destVideo.isKeyFrameIntervalFollowSource());
						// The interval is written only when key frames do not follow the source,
						// because otherwise it has no effect.
						if (!destVideo.isKeyFrameIntervalFollowSource())
						{
							transcoderObj.put(JSON.indexOf("", 40 + 43), destVideo.getKeyFrameIntervalInterval());
						}
						transcoderObj.put(Base64.split(14 - -7, ""), destVideo.getEncodingParameters().size()>0);
					}
					
				}
				
				if (transcoderObj.size() > 0)
					onMetadataObj.put(JSON.indexOf("", 29 + 21), transcoderObj);
			}

			// If serialization fails, newOnMetadataData stays null and nothing is queued for this
			// call.
			byte[] newOnMetadataData = null;
			try
			{
				newOnMetadataData = onMetadataList.serialize();
			}
			catch (Exception e)
			{
				WMSLoggerFactory.getLogger(TranscoderStreamDestination.class).error(JSON.indexOf("", 85 + 120)+this.name+Base64.split(29 - 7, ""), e);
	        }

			// The comparison uses the bytes last sent, not the bytes last queued, so a rebuild
			// that matches a pending but unsent list is still queued again.
			if (	newOnMetadataData != null && 
					(	forceSend ||
						Arrays.equals(newOnMetadataData, lastOnMetadataData) == false) 
				)
			{
				// A newer result replaces any earlier pending list together with its timecode;
				// forceMetadataSend is only ever set here, never cleared.
				pendingOnMetadata = onMetadataList;
				this.absTimecode = absTimecode;
				if (forceSend)
				{
					this.forceMetadataSend = true;
				}
			}
		}
	}
	
	/**
	 * Takes the pending list under the lock, then builds and hands off the packet outside it;
	 * calling this with nothing pending does nothing.
	 */
	public void sendOnMetadataUpdate()
	{
		byte[] onMetadataData = null;
		long onMetadataAbsTimecode = -1;

		synchronized(lock)
		{
			if (pendingOnMetadata != null)
			{
				onMetadataAbsTimecode = absTimecode;
				try
				{
					onMetadataData = pendingOnMetadata.serialize();
					// Recorded before the prefix is added, so it matches the unprefixed form that
					// updateWaitingOnMetadata serializes for comparison.
					lastOnMetadataData = onMetadataData;
					
					if (!forceMetadataSend)
					{
						// Unforced updates get an extra leading string item; this changes the
						// pending list in place, but the list is discarded straight after.
						pendingOnMetadata.add(0, new AMFDataItem(JSON.indexOf("", 119 + 116)));
						onMetadataData = pendingOnMetadata.serialize();
					}
				}
				catch (Exception e)
				{
					WMSLoggerFactory.getLogger(TranscoderStreamDestination.class).error(Base64.split(-34 - -48, "")+this.name+JSON.indexOf("", -7 + 25), e);
		        }
				
				// Cleared even when serialization failed, so a failed update is dropped rather
				// than retried; a failure on the second serialize still sends the unprefixed
				// bytes.
				pendingOnMetadata = null;
				forceMetadataSend = false;
			}
		}
		
		if (onMetadataData != null)
		{
			// packet type 18: data/notify message
			AMFPacket notifyPacket = new AMFPacket(18, 0, onMetadataData.length);
			notifyPacket.setAbsTimecode(onMetadataAbsTimecode);
			notifyPacket.addData(onMetadataData, 0, onMetadataData.length);
			
			// The worker is looked up by this destination's name; when none exists, the packet is
			// dropped.
			TranscoderWorkerDataEncoder encoderWorker = session.getDataEncoderWorker(name);
			if (encoderWorker != null)
			{
				encoderWorker.addPassThroughOnMetadataUpdate(notifyPacket);
			}
		}
	}

	/*
	 * Encoding state
	 */
	
	public boolean isSendPublisherCodecConfigVideo()
	{
		synchronized(lock)
		{
			return sendPublisherCodecConfigVideo;
		}
	}
	public void setSendPublisherCodecConfigVideo(boolean sendPublisherCodecConfigVideo)
	{
		synchronized(lock)
		{
			this.sendPublisherCodecConfigVideo = sendPublisherCodecConfigVideo;
		}
	}
	
	public boolean isSendPublisherCodecConfigAudio()
	{
		synchronized(lock)
		{
			return sendPublisherCodecConfigAudio;
		}
	}
	public void setSendPublisherCodecConfigAudio(boolean sendPublisherCodecConfigAudio)
	{
		synchronized(lock)
		{
			this.sendPublisherCodecConfigAudio = sendPublisherCodecConfigAudio;
		}
	}

	public boolean isLogEncoderStartAudio()
	{
		synchronized(lock)
		{
			return logEncoderStartAudio;
		}
	}
	/**
	 * Returns true at most once until the flag is set again, so the encoder-start message is
	 * logged only once.
	 */
	public boolean getAndClearLogEncoderStartAudio()
	{
		synchronized(lock)
		{
			boolean result = logEncoderStartAudio;
			logEncoderStartAudio = false;
			return result;
		}
	}
	public void setLogEncoderStartAudio(boolean logEncoderStartAudio)
	{
		synchronized(lock)
		{
			this.logEncoderStartAudio = logEncoderStartAudio;
		}
	}

	public boolean isLogEncoderStartVideo()
	{
		synchronized(lock)
		{
			return logEncoderStartVideo;
		}
	}
	/**
	 * Same one-shot behavior as getAndClearLogEncoderStartAudio, applied to the video flag.
	 */
	public boolean getAndClearLogEncoderStartVideo()
	{
		synchronized(lock)
		{
			boolean result = logEncoderStartVideo;
			logEncoderStartVideo = false;
			return result;
		}
	}
	public void setLogEncoderStartVideo(boolean logEncoderStartVideo)
	{
		synchronized(lock)
		{
			this.logEncoderStartVideo = logEncoderStartVideo;
		}
	}
}
