// Stand-in for the streaming server's RTP stream behind a media stream fed by RTP/RTSP.
package com.lanteza.wms.rtp.model;

public class RTPStream
{
	private RTPTrack audioTrack = null;
	private RTPTrack videoTrack = null;

	public RTPTrack getAudioTrack()
	{
		return audioTrack;
	}

	public RTPTrack getVideoTrack()
	{
		return videoTrack;
	}
}
