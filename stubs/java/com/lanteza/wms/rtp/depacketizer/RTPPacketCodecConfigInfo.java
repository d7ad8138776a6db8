// Stand-in for the streaming server's codec parameter sets (VPS/SPS/PPS NAL units) found in a stream.
package com.lanteza.wms.rtp.depacketizer;

import java.util.ArrayList;
import java.util.List;

public class RTPPacketCodecConfigInfo
{
	public List<byte[]> vps = new ArrayList<byte[]>();
	public List<byte[]> sps = new ArrayList<byte[]>();
	public List<byte[]> pps = new ArrayList<byte[]>();
}
