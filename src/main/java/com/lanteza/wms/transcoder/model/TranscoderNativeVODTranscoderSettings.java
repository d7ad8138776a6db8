package com.lanteza.wms.transcoder.model;

/**
 * Settings of a VOD transcode, handed through to the native library.
 */
public class TranscoderNativeVODTranscoderSettings
{
}
