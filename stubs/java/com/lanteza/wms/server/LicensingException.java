// Stand-in for the streaming server's licensing exception: thrown when a licence check refuses.
package com.lanteza.wms.server;

public class LicensingException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LicensingException(String message)
	{
		super(message);
	}
}
