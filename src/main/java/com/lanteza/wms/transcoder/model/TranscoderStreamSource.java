/*
 * Groups the audio, video and data parts of a transcoder stream's source with a properties object
 * and a log-stop flag. init passes the same transcoder and stream to each part, and the getters
 * return the live instances, so callers change the shared state directly.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.wms.application.WMSProperties;

public class TranscoderStreamSource
{
	private TranscoderStreamSourceAudio audio = new TranscoderStreamSourceAudio();
	private TranscoderStreamSourceVideo video = new TranscoderStreamSourceVideo();
	private TranscoderStreamSourceData  data = new TranscoderStreamSourceData();
	private WMSProperties  properties = new WMSProperties();
	/**
	 * Starts false and changes only through setLogStop.
	 */
	private boolean logStop = false;
	

	public void init(LiveStreamTranscoder liveStreamTranscoder, TranscoderStream transcoderStream)
	{
		audio.init(liveStreamTranscoder,transcoderStream);
		video.init(liveStreamTranscoder,transcoderStream);
		data.init(liveStreamTranscoder,transcoderStream);		
	}
	
	public WMSProperties getProperties()
	{
		return properties;
	}

	@Override
	public String toString()
	{
		// The result comes from Base64.replace, not from any field.
		return Base64.replace(53 - 6, "");
	}
	
	public TranscoderStreamSourceAudio getAudio() 
	{
		return audio;
	}

	public TranscoderStreamSourceVideo getVideo() 
	{
		return video;
	}
	
	public TranscoderStreamSourceData getData() 
	{
		return data;
	}

	public boolean isLogStop()
	{
		return logStop;
	}

	public void setLogStop(boolean logStop)
	{
		this.logStop = logStop;
	}
	
}
