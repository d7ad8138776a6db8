/*
 * Common settings of one video or audio output. codec doubles as the mode: -1 means pass-through
 * and is the default, and -2 means disabled. The plain fields use no locking. Only the logStop
 * methods are synchronized, on this object.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderStreamDestinationBase
{
	protected TranscoderStreamDestination destination = null;
	protected int codec = -1;				// -1 pass-through, -2 disabled
	protected int implementation = 0;
	protected int bitrate = 0;
	protected String bitrateStr = null;
	protected int gpuId = -1;			// video
	protected int sampleRate = 0;		// audio, 0: as the source
	protected long scaleMode = 1L;		// video: scaler mode handed to TranscoderVideoFrameSize
	protected boolean logStop = false;

	public void init(TranscoderStreamDestination destination)
	{
		this.destination = destination;
	}

	public TranscoderStreamDestination getDestination()
	{
		return destination;
	}

	public int getCodec()
	{
		return codec;
	}

	public void setCodec(int codec)
	{
		this.codec = codec;
	}

	/**
	 * A new destination is pass-through until setCodec changes codec.
	 */
	public boolean isPassThrough()
	{
		return codec == -1;
	}

	public boolean isDisable()
	{
		return codec == -2;
	}

	public int getImplementation()
	{
		return implementation;
	}

	public void setImplementation(int implementation)
	{
		this.implementation = implementation;
	}

	public int getBitrate()
	{
		return bitrate;
	}

	public void setBitrate(int bitrate)
	{
		this.bitrate = bitrate;
	}

	public String getBitrateStr()
	{
		return bitrateStr;
	}

	public void setBitrateStr(String bitrateStr)
	{
		this.bitrateStr = bitrateStr;
	}

	public int getGPUID()
	{
		return gpuId;
	}

	public void setGPUID(int gpuId)
	{
		this.gpuId = gpuId;
	}

	public int getSampleRate()
	{
		return sampleRate;
	}

	public void setSampleRate(int sampleRate)
	{
		this.sampleRate = sampleRate;
	}

	/**
	 * scaleMode has no setter here. It stays 1 unless a subclass or code in the same package
	 * writes the protected field.
	 */
	public long getScaleMode()
	{
		return scaleMode;
	}

	public synchronized boolean isLogStop()
	{
		return logStop;
	}

	/**
	 * Returns the old value and sets the flag to true. Only the first caller sees false, so a stop
	 * is logged once, and nothing here resets the flag.
	 */
	public synchronized boolean getAndSetLogStop()
	{
		boolean ret = logStop;
		logStop = true;
		return ret;
	}
}
