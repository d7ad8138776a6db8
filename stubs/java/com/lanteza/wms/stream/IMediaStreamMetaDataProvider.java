// Stand-in for the streaming server's IMediaStreamMetaDataProvider: adds a stream's metadata packets when the stream starts.
package com.lanteza.wms.stream;

import com.lanteza.wms.amf.AMFPacket;

import java.util.List;

public interface IMediaStreamMetaDataProvider
{
	public void onStreamStart(List<AMFPacket> metaDataPackets, long timecode);
}
