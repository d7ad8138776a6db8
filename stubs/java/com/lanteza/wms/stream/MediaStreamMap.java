// Stand-in for the streaming server's MediaStreamMap: an application instance's streams by name.
package com.lanteza.wms.stream;

import com.lanteza.wms.application.IApplicationInstance;

import java.util.HashMap;
import java.util.Map;

public class MediaStreamMap
{
	private IApplicationInstance appInstance = null;
	private Map<String, IMediaStream> streams = new HashMap<String, IMediaStream>();

	public MediaStreamMap(IApplicationInstance appInstance)
	{
		this.appInstance = appInstance;
	}

	public IApplicationInstance getAppInstance()
	{
		return appInstance;
	}

	public synchronized void addStream(IMediaStream stream)
	{
		streams.put(stream.getName(), stream);
	}

	public synchronized IMediaStream removeStream(String name)
	{
		return streams.remove(name);
	}

	public synchronized IMediaStream getStream(String name)
	{
		return streams.get(name);
	}

	/**
	 * In this stub no licence is recorded and the map is left unchanged, so nothing is counted
	 * against the stream.
	 */
	public synchronized void addLicense(IMediaStream stream, int licenseType)
	{
	}
}
