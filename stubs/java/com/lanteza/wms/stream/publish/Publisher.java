// Stand-in for the streaming server's Publisher: creates and names a stream on an application instance and keeps
// the packets handed to it (audio 8, video 9, data 18) in order; no network publishing.
package com.lanteza.wms.stream.publish;

import com.lanteza.wms.amf.IAMFPacketExtraData;
import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.stream.MediaStream;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Publisher
{
	public static class Packet
	{
		public int type = 0;
		public int size = 0;
		public long timecode = 0;
		public Map<String, IAMFPacketExtraData> extraData = null;
		public ByteArrayOutputStream data = new ByteArrayOutputStream();

		public Packet(int type, int size, long timecode, Map<String, IAMFPacketExtraData> extraData)
		{
			this.type = type;
			this.size = size;
			this.timecode = timecode;
			this.extraData = extraData;
		}
	}

	private IApplicationInstance appInstance = null;
	private String fileExtension = null;
	private String streamType = null;
	private MediaStream stream = null;
	private String streamName = null;
	private List<Packet> packets = new ArrayList<Packet>();
	private Packet currentPacket = null;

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
		this.fileExtension = fileExtension;
	}

	public void setStreamType(String streamType)
	{
		this.streamType = streamType;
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

	private synchronized void startData(int type, int size, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
		currentPacket = new Packet(type, size, timecode, extraData);
		packets.add(currentPacket);
	}

	private synchronized void addDataInc(byte[] buffer, int offset, int len)
	{
		currentPacket.data.write(buffer, offset, len);
	}

	private void addData(int type, byte[] buffer, int offset, int len, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
		startData(type, len, timecode, extraData);
		addDataInc(buffer, offset, len);
	}

	public void startAudioData(int size, long timecode)
	{
		startData(8, size, timecode, null);
	}

	public void startAudioData(int size, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
		startData(8, size, timecode, extraData);
	}

	public void addAudioDataInc(byte[] buffer, int offset, int len)
	{
		addDataInc(buffer, offset, len);
	}

	public void addAudioData(byte[] buffer, int offset, int len, long timecode)
	{
		addData(8, buffer, offset, len, timecode, null);
	}

	public void startVideoData(int size, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
		startData(9, size, timecode, extraData);
	}

	public void addVideoDataInc(byte[] buffer, int offset, int len)
	{
		addDataInc(buffer, offset, len);
	}

	public void addVideoData(byte[] buffer, int offset, int len, long timecode)
	{
		addData(9, buffer, offset, len, timecode, null);
	}

	public void startDataData(int size, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
		startData(18, size, timecode, extraData);
	}

	public void addDataDataInc(byte[] buffer, int offset, int len)
	{
		addDataInc(buffer, offset, len);
	}

	public void addDataData(byte[] buffer, int len, long timecode)
	{
		addData(18, buffer, 0, len, timecode, null);
	}

	public void addDataData(byte[] buffer, int offset, int len, long timecode, Map<String, IAMFPacketExtraData> extraData)
	{
		addData(18, buffer, offset, len, timecode, extraData);
	}
}
