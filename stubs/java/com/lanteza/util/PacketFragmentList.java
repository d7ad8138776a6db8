// Stand-in for the streaming server's list of packet fragments that make up one packet.
package com.lanteza.util;

import java.util.ArrayList;
import java.util.List;

public class PacketFragmentList
{
	private List<IPacketFragment> fragments = new ArrayList<IPacketFragment>();

	public void add(byte[] buffer, int offset, int len)
	{
		fragments.add(new PacketFragment(buffer, offset, len));
	}

	// the bytes of all fragments in one new array
	public byte[] toByteArray(boolean copy)
	{
		int total = 0;
		for (IPacketFragment fragment : fragments)
			total += fragment.getLen();
		byte[] buf = new byte[total];
		int pos = 0;
		for (IPacketFragment fragment : fragments)
		{
			System.arraycopy(fragment.getBuffer(), fragment.getOffset(), buf, pos, fragment.getLen());
			pos += fragment.getLen();
		}
		return buf;
	}
}
