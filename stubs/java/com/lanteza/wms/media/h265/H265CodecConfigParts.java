// Stand-in for the streaming server's H.265 parameter sets as SDP strings (sprop-vps, sprop-sps, sprop-pps).
package com.lanteza.wms.media.h265;

public class H265CodecConfigParts
{
	private String spropVPS;
	private String spropSPS;
	private String spropPPS;

	H265CodecConfigParts(String spropVPS, String spropSPS, String spropPPS)
	{
		this.spropVPS = spropVPS;
		this.spropSPS = spropSPS;
		this.spropPPS = spropPPS;
	}

	public String getSpropVPS()
	{
		return spropVPS;
	}

	public String getSpropSPS()
	{
		return spropSPS;
	}

	public String getSpropPPS()
	{
		return spropPPS;
	}
}
