// Stand-in for the streaming server's Publisher: creates and names a stream on an application instance and takes
// the packets handed to it; it publishes nothing.
package com.lanteza.wms.stream.publish;

import com.lanteza.wms.amf.IAMFPacketExtraData;
import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.stream.MediaStream;

import java.util.Map;

public class Publisher
{
	private IApplicationInstance appInstance = null;
	private MediaStream stream = null;
	private String streamName = null;

	private Publisher(IApplicationInstance appInstance)
	{
		this.appInstance = appInstance;
	}

	public static Publisher createInstance(IApplicationInstance appInstance)
	{
		return new Publisher(appInstance);
	}

	public IApplicationInstance getAppInstance()
	{
		return appInstance;
	}

	public void setFileExtension(String fileExtension)
	{
	}

	public void setStreamType(String streamType)
	{
	}

	public void createStream()
	{
		stream = new MediaStream();
		stream.setStreams(appInstance.getStreams());
	}

	public IMediaStream getStream()
	{
		return stream;
	}

	public void publish(String streamName)
	{
		this.streamName = streamName;
		stream.setName(streamName);
		appInstance.getStreams().addStream(stream);
	}

	public void unpublish()
	{
		if (streamName != null && appInstance.getStreams().getStream(streamName) == stream)
			appInstance.getStreams().removeStream(streamName);
		streamName = null;
	}

	public void close()
	{
		if (stream != null)
			stream.close();
	}

	/**
	 * In this stub every start and add method from here to the end drops its data, so no audio,
	 * video or data packet reaches the stream that publish put in the map.
	 */
	public void startAudioData(int size, long timecode)
	{
	}

	public void startAudioData(int size, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
	}

	public void addAudioDataInc(byte[] buffer, int offset, int len)
	{
	}

	public void addAudioData(byte[] buffer, int offset, int len, long timecode)
	{
	}

	public void startVideoData(int size, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
	}

	public void addVideoDataInc(byte[] buffer, int offset, int len)
	{
	}

	public void addVideoData(byte[] buffer, int offset, int len, long timecode)
	{
	}

	public void startDataData(int size, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
	}

	public void addDataDataInc(byte[] buffer, int offset, int len)
	{
	}

	public void addDataData(byte[] buffer, int len, long timecode)
	{
	}

	public void addDataData(byte[] buffer, int offset, int len, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
	}
}
