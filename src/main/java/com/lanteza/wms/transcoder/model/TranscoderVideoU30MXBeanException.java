/*
 * RuntimeException subclass with no fields or constructors of its own.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderVideoU30MXBeanException extends RuntimeException
{
}
