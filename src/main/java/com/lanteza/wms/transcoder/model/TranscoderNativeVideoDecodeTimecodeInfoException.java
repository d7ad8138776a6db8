/*
 * Declares an unchecked exception type with no added members.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderNativeVideoDecodeTimecodeInfoException extends RuntimeException
{
}
