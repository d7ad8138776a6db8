/*
 * Unchecked exception class declaring no fields, constructors or methods.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderNativeStreamContextException extends RuntimeException
{
}
