/*
 * Mutable holder of a decoded frame's sizes, rate and count plus lists of ancillary data and
 * timecode entries. TranscoderVideoDecoderFrameInfo.copy reads its six numeric fields but not the
 * lists.
 */
package com.lanteza.wms.transcoder.model;

import java.util.ArrayList;
import java.util.List;

public class TranscoderNativeVideoDecodeFrameInfo
{
	public static final Class<TranscoderNativeVideoDecodeFrameInfo> CLASS = TranscoderNativeVideoDecodeFrameInfo.class;
	public static final String CLASSNAME = "TranscoderNativeVideoDecodeFrameInfo";
	
	public long frameWidth = 0;
	public long frameHeight = 0;
	public long displayWidth = 0;
	public long displayHeight = 0;
	public double frameRate = 0;
	public long frameCount = 0;
	
	public List<TranscoderNativeVideoDecodeAncillaryData> ancillaryData = new ArrayList<TranscoderNativeVideoDecodeAncillaryData>();
	public List<TranscoderNativeVideoDecodeTimecodeInfo> timcodeInfo = new ArrayList<TranscoderNativeVideoDecodeTimecodeInfo>();
	
	/**
	 * Zeroes the numbers and empties both lists in place, so the same object and list instances
	 * are reused.
	 */
	public void clear()
	{
		frameWidth = 0;
		frameHeight = 0;
		displayWidth = 0;
		displayHeight = 0;
		frameRate = 0;
		frameCount = 0;
		ancillaryData.clear();
		timcodeInfo.clear();
	}
}
