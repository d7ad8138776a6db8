/*
 * Declares a RuntimeException subclass that adds nothing to it.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderNativeVideoDecodeFrameInfoException extends RuntimeException
{
}
