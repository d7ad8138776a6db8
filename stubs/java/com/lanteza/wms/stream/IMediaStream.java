// Stand-in for the streaming server's IMediaStream: a stream of an application instance, with its name, its stream map, codec ids, timecodes and live transcoders.
package com.lanteza.wms.stream;

import com.lanteza.wms.rtp.model.RTPStream;
import com.lanteza.wms.stream.livetranscoder.ILiveStreamTranscoder;

public interface IMediaStream
{
	public String getName();

	public MediaStreamMap getStreams();

	public void setTranscodeResult(boolean transcodeResult);

	public void close();

	public void setOpen(boolean open);

	public RTPStream getRTPStream();

	public long getAudioTC();

	public long getVideoTC();

	public IMediaStreamMetaDataProvider getMetaDataProvider();

	public int getPublishAudioCodecId();

	public void setPublishAudioCodecId(int publishAudioCodecId);

	public int getPublishVideoCodecId();

	public void setPublishVideoCodecId(int publishVideoCodecId);

	public ILiveStreamTranscoder getLiveStreamTranscoder(String name);
}
