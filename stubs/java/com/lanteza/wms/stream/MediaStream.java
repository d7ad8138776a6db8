// Stand-in for the streaming server's MediaStream: a stream that keeps what is set on it (name, stream map, codec ids).
package com.lanteza.wms.stream;

import com.lanteza.wms.rtp.model.RTPStream;
import com.lanteza.wms.stream.livetranscoder.ILiveStreamTranscoder;

public class MediaStream extends MediaStreamBase implements IMediaStream, IMediaStreamTimecodeControl
{
	private String name = null;
	private MediaStreamMap streams = null;
	private long audioTC = 0;
	private long videoTC = 0;
	private int publishAudioCodecId = -1;
	private int publishVideoCodecId = -1;
	private RTPStream rtpStream = null;
	private IMediaStreamMetaDataProvider metaDataProvider = null;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public MediaStreamMap getStreams()
	{
		return streams;
	}

	public void setStreams(MediaStreamMap streams)
	{
		this.streams = streams;
	}

	public void setTranscodeResult(boolean transcodeResult)
	{
	}

	public void close()
	{
	}

	public void setOpen(boolean open)
	{
	}

	public void setTss(int tss)
	{
	}

	public long getAudioTC()
	{
		return audioTC;
	}

	public long getVideoTC()
	{
		return videoTC;
	}

	public void resetTimecodes()
	{
		this.audioTC = 0;
		this.videoTC = 0;
	}

	public int getPublishAudioCodecId()
	{
		return publishAudioCodecId;
	}

	public void setPublishAudioCodecId(int publishAudioCodecId)
	{
		this.publishAudioCodecId = publishAudioCodecId;
	}

	public int getPublishVideoCodecId()
	{
		return publishVideoCodecId;
	}

	public void setPublishVideoCodecId(int publishVideoCodecId)
	{
		this.publishVideoCodecId = publishVideoCodecId;
	}

	public RTPStream getRTPStream()
	{
		return rtpStream;
	}

	public IMediaStreamMetaDataProvider getMetaDataProvider()
	{
		return metaDataProvider;
	}

	// No live transcoder is ever created here (the licence stand-ins refuse it), so there is none to find.
	public ILiveStreamTranscoder getLiveStreamTranscoder(String name)
	{
		return null;
	}
}
