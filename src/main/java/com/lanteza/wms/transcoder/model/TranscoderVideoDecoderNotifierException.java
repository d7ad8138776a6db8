/*
 * Declares an unchecked exception type with nothing of its own.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderVideoDecoderNotifierException extends RuntimeException
{
}
