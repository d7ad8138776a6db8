/*
 * Builds one output packet from byte-range fragments and hands it to its sender. A producer
 * creates the holder with the sender, packet type, timecode and extra data, calls addFragment once
 * per piece, then calls send. send passes the holder itself to sender.addSorterPacket, so the
 * receiver gets the fragments together with the metadata. submitTimecode starts as the creation
 * time in milliseconds.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.IPacketFragment;
import com.lanteza.util.PacketFragment;
import com.lanteza.wms.amf.IAMFPacketExtraData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TranscoderPacketSorterHolder
{
	/**
	 * Keeps fragments in the order they were added, plus a running byte total, so size() never
	 * walks the list.
	 */
	public static class PacketFragmentList
	{
		private List<IPacketFragment> fragments = new ArrayList<IPacketFragment>();
		private int size = 0;

		public void add(IPacketFragment fragment)
		{
			fragments.add(fragment);
			// The total is an int. Fragments totalling more than Integer.MAX_VALUE bytes would
			// wrap it negative.
			size += fragment.getLen();
		}

		// total byte length of all fragments
		public int size()
		{
			return size;
		}

		/**
		 * Returns the live list, not a copy. Anything added to it directly is not counted in
		 * size().
		 */
		public List<IPacketFragment> getFragmentsInternal()
		{
			return fragments;
		}
	}

	public ITranscoderWorkerSorterSender sender = null;
	public int packetType = 0;
	public long packetTimecode = 0;
	// wall clock time the matching source packet was submitted (replaced by the sorter when it knows it)
	public long submitTimecode = System.currentTimeMillis();
	public long addIndex = 0;
	public Map<String, IAMFPacketExtraData> extraData = null;
	public PacketFragmentList fragmentList = new PacketFragmentList();

	public TranscoderPacketSorterHolder(ITranscoderWorkerSorterSender sender, int packetType, long packetTimecode, Map<String, IAMFPacketExtraData> extraData)
	{
		this.sender = sender;
		this.packetType = packetType;
		this.packetTimecode = packetTimecode;
		this.extraData = extraData;
	}

	/**
	 * Example: addFragment(buf, 10, 20) followed by addFragment(buf, 40, 5) gives two fragments
	 * and size() 25.
	 */
	public void addFragment(byte[] buffer, int offset, int len)
	{
		fragmentList.add(new PacketFragment(buffer, offset, len));
	}

	public void send()
	{
		// The sender is taken from the constructor. If it was null, this call throws
		// NullPointerException.
		sender.addSorterPacket(this);
	}
}
