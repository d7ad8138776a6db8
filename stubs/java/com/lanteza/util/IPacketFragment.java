// Stand-in for the streaming server's packet fragment: a slice of a byte buffer.
package com.lanteza.util;

public interface IPacketFragment
{
	public byte[] getBuffer();

	public int getOffset();

	public int getLen();
}
