// Stand-in for the streaming server's H.264 parameter sets as SDP strings (profile-level-id, sprop-parameter-sets).
package com.lanteza.wms.media.h264;

public class H264CodecConfigParts
{
	private String profileLevelIdStr;
	private String spropParameterSetsStr;

	H264CodecConfigParts(String profileLevelIdStr, String spropParameterSetsStr)
	{
		this.profileLevelIdStr = profileLevelIdStr;
		this.spropParameterSetsStr = spropParameterSetsStr;
	}

	public String getProfileLevelIdStr()
	{
		return profileLevelIdStr;
	}

	public String getSpropParameterSetsStr()
	{
		return spropParameterSetsStr;
	}
}
