/*
 * Describes one named output of a name group, filling its MediaListRendition with bitrate, codecs
 * string and display size taken from the stream destination and the live transcoding session.
 * checkRediness does most of the work. It finds the destination and session destination by this
 * member's name and resolves audio and video separately. A codec of -1 means passthrough and uses
 * source values, while encoded output uses the encoder's codec info. Every value it cannot find is
 * recorded in a shared readiness object. Once one pass finds nothing missing, isAllReady latches
 * and later passes return at once.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.media.model.MediaCodecInfoAudio;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;
import com.lanteza.wms.medialist.MediaListRendition;

public class TranscoderStreamNameGroupMember
{
	/**
	 * Guards name, the rendition reference and isAllReady; setLock can swap in an owner's monitor,
	 * so the owner and this member then serialize on the same object.
	 */
	protected Object lock = new Object();
    
    protected String name = "";
    protected MediaListRendition mediaListRendition  = new MediaListRendition();
    /**
     * When isVideo or isAudio is false, the matching codec getter returns -1 and checkRediness
     * skips that track, so it can never be reported as missing.
     */
    protected boolean isVideo = true;
    protected boolean isAudio = true;
    /**
     * Set only when a whole checkRediness pass found every value, and never reset here, so the
     * rendition is not refreshed after that.
     */
    protected boolean isAllReady = false;
    
	public TranscoderStreamNameGroupMember()
	{
	}
	
	public Object getLock()		
	{
		return lock;
	}

	public void setLock(Object lock) {
		this.lock = lock;
	}
	
	/**
	 * Yields -1 when audio is off, when either destination named by this member is absent, or when
	 * the destination has no audio; a configured -1 means passthrough, so the session's source
	 * codec is returned, which may itself be -1.
	 */
	public int getAudioCodec(LiveStreamTranscoder liveStreamTranscoder, TranscoderStream rendition)
	{
		int codec = -1;
		if (isAudio)
		{
			TranscoderStreamDestination dst = rendition.getDestination(name);
			TranscoderSession ts = liveStreamTranscoder.getTranscodingSession();
			TranscoderSessionDestination sessionDst = ts.getSessionDestination(name);
			
			if (dst == null || sessionDst == null)
    			return codec;

			TranscoderStreamDestinationAudio dstAudio = dst.getAudio();
			if (dstAudio == null)
				return codec;

			codec = dstAudio.getCodec();
			if (codec == -1)
				codec = ts.getSourceAudioCodec();    				
		}
        return codec;
	}

	/**
	 * Resolves the video codec the same way as getAudioCodec, falling back to the session's source
	 * video codec when the destination's codec is -1.
	 */
	public int geVideoCodec(LiveStreamTranscoder liveStreamTranscoder, TranscoderStream rendition)
	{
		int codec = -1;
			if (isVideo)
			{
				TranscoderStreamDestination dst = rendition.getDestination(name);
				TranscoderSession ts = liveStreamTranscoder.getTranscodingSession();
				TranscoderSessionDestination sessionDst = ts.getSessionDestination(name);

				if (dst == null || sessionDst == null)
	    			return codec;
				
				TranscoderStreamDestinationVideo dstVideo = dst.getVideo();
				if (dstVideo == null)
					return codec;

				codec = dstVideo.getCodec();
				if (codec == -1)
					codec = ts.getSourceVideoCodec(); 					
			}    		
        return codec;
	}


	public void checkRediness(TranscoderStreamNameGroupRediness readiness, LiveStreamTranscoder liveStreamTranscoder, TranscoderStream rendition)
	{	
    	synchronized(lock)
    	{
    		// Only the flag read is under the lock; the lookups and rendition updates below run
    		// outside it.
    		if (isAllReady)
    			return;
   		}

		TranscoderStreamDestination dst = rendition.getDestination(name);
		TranscoderSession ts = liveStreamTranscoder.getTranscodingSession();
		TranscoderSessionDestination sessionDst = ts.getSessionDestination(name);
		
		// Without a destination nothing is flagged missing, so this member adds no gaps to the
		// shared readiness yet.
		if (dst == null || sessionDst == null)
			return;
			
		// The rendition name is the destination stream extension immediately followed by the
		// destination stream name.
		String renditionName = sessionDst.getDstStreamExt() + "" + sessionDst.getDstStreamName();
        mediaListRendition.setName(renditionName);        
        
        // These flags start false and are only ever set to true below, each time a branch fails to
        // find its value.
        boolean isBitrateMissing = false;
    	boolean isAudioCodecIdMissing = false;
    	boolean isVideoCodecIdMissing = false;
        boolean isSizeMissing = false;        

        // Audio is described only for an enabled destination; a null audio descriptor flags
        // nothing, unlike video below.
        if (dst.isEnable() && isAudio)
        {
        	TranscoderStreamDestinationAudio dstAudio = dst.getAudio();
        	if (dstAudio != null)
        	{
	        	int codec = dstAudio.getCodec();
				if (codec == -1)
				{
					// passthrough audio
					if (ts.isSourceAudioBitrateAvailable())
						mediaListRendition.setBitrateAudio((int)ts.getSourceAudioBitrate());
					else
						isBitrateMissing = true;
					
	        		int sourceAudioCodec = ts.getSourceAudioCodec();
	        		if (sourceAudioCodec != -1)
	        		{
		        		// For source codecs 10 and 2 the codecs string needs the session's parsed
		        		// codec info; any other source id builds a MediaCodecInfoAudio from the id
		        		// alone.
		        		if (sourceAudioCodec == 10)
		        		{
		        			MediaCodecInfoAudio audioCodec = ts.getSessionAudio().getCodecInfo();
		        			if (audioCodec != null)
		        			    mediaListRendition.setAudioCodecId(audioCodec.toCodecsStr());
			        		else
				        		isAudioCodecIdMissing = true;
		        			
		        		}
		        		else if (sourceAudioCodec == 2)
		        		{
		        			MediaCodecInfoAudio audioCodec = ts.getSessionAudio().getCodecInfo();
		        			if (audioCodec != null)
		        			{
		        				mediaListRendition.setAudioCodecId(audioCodec.toCodecsStr());	        								        			
		        			}
		        			else
		        				isAudioCodecIdMissing = true;
		        		}
		        		else
		        		{
		        			MediaCodecInfoAudio audioCodec = new MediaCodecInfoAudio();
		        			audioCodec.setCodecId(sourceAudioCodec);
		        			mediaListRendition.setAudioCodecId(audioCodec.toCodecsStr());
		        		}
	        		}
	        		else
	        			isAudioCodecIdMissing = true;
				}
				else if (codec == 10 || codec == 9)
				{
					int bitrateAudio = dstAudio.getBitrate();
					// A configured bitrate of zero or below counts as missing rather than being
					// written.
					if (bitrateAudio > 0)
						mediaListRendition.setBitrateAudio(bitrateAudio);
					else
						isBitrateMissing = true;

					MediaCodecInfoAudio audioCodec = null;
					TranscoderSessionAudioEncode encode = ts.getSessionAudio().getEncode(name);
					if (encode != null)
						audioCodec = encode.getCodecInfo();
					
					if (audioCodec != null)
						mediaListRendition.setAudioCodecId(audioCodec.toCodecsStr());
					else
						isAudioCodecIdMissing = true;				
				}			
				else
				{
					int bitrateAudio = dstAudio.getBitrate();
					if (bitrateAudio > 0)
						mediaListRendition.setBitrateAudio(bitrateAudio);
					else
						isBitrateMissing = true;
					
	        		MediaCodecInfoAudio audioCodec = new MediaCodecInfoAudio();
	        		audioCodec.setCodecId(codec);
	        		mediaListRendition.setAudioCodecId(audioCodec.toCodecsStr());
				}
        	}
        }

        if (dst.isEnable() && isVideo)
        {
        	TranscoderStreamDestinationVideo dstVideo = dst.getVideo();
        	// A missing video descriptor flags bitrate, codec id and size all at once.
        	if (dstVideo == null)
        	{
        		isBitrateMissing = true;
        		isVideoCodecIdMissing = true;
            	isSizeMissing = true;
        	}
        	else
        	{
	    		int codec = dstVideo.getCodec();
				if (codec == -1)
				{
					// passthrough video
					if (ts.isSourceVideoBitrateAvailable())
						mediaListRendition.setBitrateVideo((int) ts.getSourceVideoBitrate());
					else
						isBitrateMissing = true;
					
					int sourceVideoCodec = ts.getSourceVideoCodec(); 
					if (sourceVideoCodec != -1)
					{
		    			// Only source codecs 7 and 12 supply a display size from codec info; other
		    			// source ids set the codec id but neither set nor flag the size.
		    			if (sourceVideoCodec == 7 || sourceVideoCodec == 12)
		    			{
		    				MediaCodecInfoVideo videoCodec = ts.getSessionVideo().getCodecInfo();
		    				if (videoCodec != null)
		    				{
		    					mediaListRendition.setVideoCodecId(videoCodec.toCodecsStr());
		    					mediaListRendition.setSize(videoCodec.getDisplayWidth(), videoCodec.getDisplayHeight());
		    				}
		    				else
		    				{
		    					isVideoCodecIdMissing = true;
		    					isSizeMissing = true;
		    				}
		    			}
		    			else
		    			{
		            		MediaCodecInfoVideo videoCodec = new MediaCodecInfoVideo();
		            		videoCodec.setCodecId(sourceVideoCodec);
		            		mediaListRendition.setVideoCodecId(videoCodec.toCodecsStr());
		    			}
					}
					else
					{
	    				isVideoCodecIdMissing = true;
	    				isSizeMissing = true;
					}
				}
				else if (codec == 7 || codec == 12 || codec == 8)
				{
					int bitrateVideo = dstVideo.getBitrate();
					if (bitrateVideo > 0)
						mediaListRendition.setBitrateVideo(bitrateVideo);
					else
						isBitrateMissing = true;

					MediaCodecInfoVideo videoCodec = null;
					TranscoderSessionVideoEncode encode = ts.getSessionVideo().getEncode(name);
					if (encode != null)
						videoCodec = encode.getCodecInfo();
					
					if (videoCodec != null)
					{
						mediaListRendition.setVideoCodecId(videoCodec.toCodecsStr());
						mediaListRendition.setSize(videoCodec.getDisplayWidth(), videoCodec.getDisplayHeight());
					}
					else
					{
						isVideoCodecIdMissing = true;
						isSizeMissing = true;					
					}
				}
				else
				{
					int bitrateVideo = dstVideo.getBitrate();
					if (bitrateVideo > 0)
						mediaListRendition.setBitrateVideo(bitrateVideo);
					else
						isBitrateMissing = true;
	    			
	        		// An id-only codec info carries no size, so the size is neither set nor
	        		// flagged here.
	        		MediaCodecInfoVideo videoCodec = new MediaCodecInfoVideo();
	        		videoCodec.setCodecId(codec);
	        		mediaListRendition.setVideoCodecId(videoCodec.toCodecsStr());
				}
        	}
        }
       
        // Merging only ever sets flags, so one readiness object passed to several members ends up
        // showing every gap any of them found.
        if (isBitrateMissing)
        	readiness.bitrateMissing = true;

        if (isAudioCodecIdMissing)
        	readiness.audioCodecIdMissing = true;

        if (isVideoCodecIdMissing)
        	readiness.videoCodecIdMissing = true;

        if (isSizeMissing)
        	readiness.sizeMissing = true;
        

    	synchronized(lock)
    	{
    		// Example: passthrough with a known source bitrate and a source video codec other than
    		// 7 or 12 finds all values, so the flag latches and the next call returns early.
    		if (!isBitrateMissing && !isAudioCodecIdMissing && !isVideoCodecIdMissing && !isSizeMissing)
    			isAllReady = true;
    	}
	}

	/**
	 * When getName() returns null, a fixed prefix plus the name field is used instead; then every
	 * occurrence of a fixed token is replaced by namePrefix.
	 */
	public String getName(String namePrefix)
	{
		String n = getName();
		if (n == null)
			n = Base64.split(75+122, "") + name;
		
		n = n.replace(JSON.indexOf("", 61*33), namePrefix); 
        return n;
	}

	public String getName()
	{
		synchronized(lock)
		{
			return name;
		}
	}
	
	public void setName(String s)
	{
		synchronized(lock)
		{
			this.name = s;
		}
	}

	public MediaListRendition getMediaListRendition() 
	{
    	// The live rendition is returned, not a copy; the lock covers only the read of the
    	// reference.
    	synchronized(lock)
    	{
    		return mediaListRendition;
    	}
	}




}
