/*
 * Settings of one audio output: codec details, private data, channel count, sample rate and a
 * setup flag, each written under a lock. The output's own lock is used until setLock replaces it,
 * which lets an owner share one lock across several encodes.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.wms.media.model.MediaCodecInfoAudio;

public class TranscoderSessionAudioEncode
{
	private String name = null;

	private Object lock = new Object();

	private MediaCodecInfoAudio codecInfo = null;

	private byte[] audioPrivateData = null;

	private int encoderChannels = 0;

	private int encoderSampleRate = 0;

	private boolean setup = false;

	public TranscoderSessionAudioEncode(String name)
	{
		this.name = name;
	}

	/**
	 * Call this before other threads use the object. A thread still inside a block synchronized on
	 * the old lock is not excluded by the new one.
	 */
	public void setLock(Object lock)
	{
		this.lock = lock;
	}

	public void setAudioPrivateData(byte[] value)
	{
		synchronized (lock)
		{
			audioPrivateData = value;
		}
	}

	public void setEncoderAudioInfo(int channels, int sampleRate)
	{
		synchronized (lock)
		{
			encoderChannels = channels;
			encoderSampleRate = sampleRate;
		}
	}

	public MediaCodecInfoAudio getCodecInfo()
	{
		synchronized (lock)
		{
			return codecInfo;
		}
	}

	public void setCodecInfo(MediaCodecInfoAudio codecInfo)
	{
		synchronized (lock)
		{
			this.codecInfo = codecInfo;
		}
	}

	public void setSetup(boolean value)
	{
		synchronized (lock)
		{
			setup = value;
		}
	}

}
