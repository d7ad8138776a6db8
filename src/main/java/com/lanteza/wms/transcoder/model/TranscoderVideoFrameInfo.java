/*
 * Carries one decoded video frame together with the SEI NAL unit fragments and AMF extra data that
 * belong with it, as a simple mutable holder.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.IPacketFragment;
import com.lanteza.wms.amf.IAMFPacketExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TranscoderVideoFrameInfo
{
	private TranscoderDecodedFrame decodedFrameVideo = null;

	private List<IPacketFragment> seiNALUnits = null;
	private Map<String, IAMFPacketExtraData> extraData = null;

	public TranscoderVideoFrameInfo(TranscoderDecodedFrame decodedFrameVideo)
	{
		this.decodedFrameVideo = decodedFrameVideo;
	}

	public TranscoderDecodedFrame getDecodedFrameVideo()
	{
		return decodedFrameVideo;
	}

	public void setDecodedFrameVideo(TranscoderDecodedFrame decodedFrameVideo)
	{
		this.decodedFrameVideo = decodedFrameVideo;
	}

	public List<IPacketFragment> getSEINALUnits()
	{
		return seiNALUnits;
	}

	/**
	 * Appends rather than replaces: the list is created on the first call and each later call adds
	 * the given fragments to its end, so getSEINALUnits returns null until this has been called
	 * once, and a null argument throws from addAll.
	 */
	public void setSEINALUnits(List<IPacketFragment> frags)
	{
		if(seiNALUnits == null)
			seiNALUnits = new ArrayList<IPacketFragment>();
		seiNALUnits.addAll(frags);
	}

	public Map<String, IAMFPacketExtraData> getExtraData()
	{
		return extraData;
	}

	public void setExtraData(Map<String, IAMFPacketExtraData> extraData)
	{
		this.extraData = extraData;
	}

}
