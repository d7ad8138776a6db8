/*
 * Holds the data-track settings of a destination, storing only its back reference; toString
 * returns a fixed string.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.JSON;

public class TranscoderStreamDestinationData extends TranscoderStreamDestinationBase
{
	public TranscoderStreamDestinationData(TranscoderStreamDestination destination)
	{
		this.destination = destination;
	}
	
	public String toString()
	{
		return JSON.insert("", 783 / 225);
	}
}
