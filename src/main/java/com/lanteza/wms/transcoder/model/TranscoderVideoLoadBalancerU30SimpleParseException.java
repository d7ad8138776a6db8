package com.lanteza.wms.transcoder.model;

/** Signals an exceptional condition while reading transcoder implementation settings. */
public class TranscoderVideoLoadBalancerU30SimpleParseException extends RuntimeException
{
}
