// Stand-in for the streaming server's MPEG-2 video configuration.
package com.lanteza.wms.media.mpeg2;

import com.lanteza.wms.media.model.ICodecConfigInfoVideo;

public class MPEG2CodecConfigInfo implements ICodecConfigInfoVideo
{
	public int profile = 0;
	public int level = 0;
	public int frameWidth = 0;
	public int frameHeight = 0;
	public int displayWidth = 0;
	public int displayHeight = 0;
	public double frameRate = 0.0;
}
