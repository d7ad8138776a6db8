/*
 * Plain holder of public string fields naming a stream's host, application, instance, stream,
 * rendition and extra data; every field starts null.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderNativeStreamContext
{
	public String vhost = null;
	public String appName = null;
	public String appInstanceName = null;
	public String streamNameBase = null;
	public String streamName = null;
	
	public String renditionName = null;
	
	public String sessionExtraDataStr = null;
	public String renditionExtraDataStr = null;
}
