package com.lanteza.wms.transcoder.model;

/**
 * One item of ancillary data that the native decoder attaches to a decoded frame
 * (TranscoderNativeVideoDecodeFrameInfo.ancillaryData). No Java caller reads its content.
 */
public class TranscoderNativeVideoDecodeAncillaryData
{
}
