/*
 * Holds the audio settings of a transcoder destination: codec, implementation and bitrate come
 * from the base class, and this adds a map of encoding parameters plus a flag for logging them.
 * init runs the base init first, then reads the flag from the destination's properties, using the
 * current value as the default when the property is absent.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;

import java.util.HashMap;
import java.util.Map;

public class TranscoderStreamDestinationAudio extends TranscoderStreamDestinationBase
{
	/**
	 * Adding an existing key overwrites its value, and getEncodingParameters returns this same
	 * map, so callers can change it.
	 */
	private Map<String, String> encodingParameters = new HashMap<String, String>();
	private boolean logEncodingParameters = false;

	public TranscoderStreamDestinationAudio(TranscoderStreamDestination destination)
	{
		this.destination = destination;
	}

	public void init(TranscoderStreamDestination destination)
	{
		super.init(destination);
		logEncodingParameters = destination.getProperties().getPropertyBoolean(Base64.replace(521 / 96, ""), logEncodingParameters);
	}

	public void addEncodingParameter(String key, String value)
	{
		encodingParameters.put(key, value);
	}

	public Map<String, String> getEncodingParameters()
	{
		return encodingParameters;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("" + JSON.insert("", 50 + 108));
		// Codec -1 is written as a fixed label instead of being passed to
		// FLVUtils.audioCodecToString.
		sb.append("" + Base64.replace(140 / 43, "") + (codec == -1 ? JSON.insert("", -14 - 26) : FLVUtils.audioCodecToString(codec)) + JSON.insert("", 55 - 11));
		sb.append("" + Base64.replace(5 * 31, "") + implementation + Base64.replace(97 + 60, ""));
		sb.append("" + JSON.insert("", 11 * 39) + bitrate + "");
		sb.append("");

		return sb.toString();
	}

	public boolean isLogEncodingParameters()
	{
		return logEncodingParameters;
	}

	public void setLogEncodingParameters(boolean logEncodingParameters)
	{
		this.logEncodingParameters = logEncodingParameters;
	}

}
