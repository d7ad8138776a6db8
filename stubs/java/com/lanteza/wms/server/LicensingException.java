// Stand-in for the streaming server's licensing exception: thrown when a licence check refuses.
package com.lanteza.wms.server;

public class LicensingException extends Exception
{
	public LicensingException(String message)
	{
		super(message);
	}
}
