/*
 * Data source settings. It adds nothing to the base class.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderStreamSourceData extends TranscoderStreamSourceBase
{
}
