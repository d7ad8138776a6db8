// Stand-in for the streaming server's ILiveStreamTranscoder: a live transcoder of a stream, with its properties.
package com.lanteza.wms.stream.livetranscoder;

import com.lanteza.wms.application.WMSProperties;

public interface ILiveStreamTranscoder
{
	public WMSProperties getProperties();
}
