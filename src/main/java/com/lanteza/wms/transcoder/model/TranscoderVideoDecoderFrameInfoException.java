/*
 * Unchecked exception type with no members beyond RuntimeException.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderVideoDecoderFrameInfoException extends RuntimeException
{
}
