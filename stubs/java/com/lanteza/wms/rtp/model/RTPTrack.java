// Stand-in for the streaming server's RTP track of an RTP/RTSP source.
package com.lanteza.wms.rtp.model;

import java.util.HashMap;
import java.util.Map;

public class RTPTrack
{
	private int bitrate = 0;
	private int timescale = 0;
	private Map<String, String> trackInfo = new HashMap<String, String>();

	public int getBitrate()
	{
		return bitrate;
	}

	public int getTimescale()
	{
		return timescale;
	}

	public String getTrackInfo(String name)
	{
		return trackInfo.get(name);
	}
}
