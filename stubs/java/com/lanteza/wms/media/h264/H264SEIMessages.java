// Stand-in for the streaming server's H.264 SEI message list: reads SEI NAL units of a frame and writes them back as one.
package com.lanteza.wms.media.h264;

import com.lanteza.util.PacketFragmentList;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class H264SEIMessages
{
	private List<H264SEIMessage> messages = new ArrayList<H264SEIMessage>();
	private boolean modified = false;

	// adds the messages of one SEI NAL unit (header byte first, emulation prevention bytes included)
	public static void extractSEIMessagesFromSEIUnit(H264SEIMessages messages, int seiUnitID, byte[] buf, int offset, int len)
	{
		ByteArrayOutputStream rbsp = new ByteArrayOutputStream();
		for (int i = offset + 1; i < offset + len; i++)
		{
			if (i >= offset + 3 && buf[i] == 3 && buf[i - 1] == 0 && buf[i - 2] == 0)
				continue;
			rbsp.write(buf[i]);
		}
		byte[] data = rbsp.toByteArray();
		int pos = 0;
		// the last byte holds the rbsp trailing bits
		while (pos < data.length - 1)
		{
			int type = 0;
			while ((data[pos] & 0xFF) == 0xFF)
				type += data[pos++] & 0xFF;
			type += data[pos++] & 0xFF;
			int size = 0;
			while ((data[pos] & 0xFF) == 0xFF)
				size += data[pos++] & 0xFF;
			size += data[pos++] & 0xFF;
			if (pos + size > data.length)
				break;
			messages.addMessage(new H264SEIMessage(type, Arrays.copyOfRange(data, pos, pos + size), seiUnitID));
			pos += size;
		}
	}

	// the messages of all SEI NAL units in a frame of length-prefixed NAL units; null if it has none
	public static H264SEIMessages extractSEIMessages(byte[] buf, int offset, int len, int nalUnitLen)
	{
		H264SEIMessages messages = null;
		int seiUnitID = 0;
		for (int[] unit : H264Utils.nalUnits(buf, offset, len, nalUnitLen))
		{
			if ((buf[unit[0]] & 0x1F) != 6)
				continue;
			if (messages == null)
				messages = new H264SEIMessages();
			extractSEIMessagesFromSEIUnit(messages, seiUnitID++, buf, unit[0], unit[1]);
		}
		return messages;
	}

	public boolean isEmpty()
	{
		return messages.isEmpty();
	}

	public int getMessageCount()
	{
		return messages.size();
	}

	public H264SEIMessage getMessage(int index)
	{
		return messages.get(index);
	}

	public void removeMessage(int index)
	{
		messages.remove(index);
	}

	public void addMessage(H264SEIMessage message)
	{
		messages.add(message);
	}

	public void setModified(boolean modified)
	{
		this.modified = modified;
	}

	// the frame unchanged, or when modified: its SEI NAL units replaced by one holding all messages, before the first slice
	public PacketFragmentList injectSEIMessages(byte[] buf, int offset, int len, int nalUnitLen)
	{
		PacketFragmentList frame = new PacketFragmentList();
		if (!modified)
		{
			frame.add(buf, offset, len);
			return frame;
		}
		byte[] sei = messages.isEmpty() ? null : toNALUnit(nalUnitLen);
		for (int[] unit : H264Utils.nalUnits(buf, offset, len, nalUnitLen))
		{
			int type = buf[unit[0]] & 0x1F;
			if (type == 6)
				continue;
			if (sei != null && type >= 1 && type <= 5)
			{
				frame.add(sei, 0, sei.length);
				sei = null;
			}
			frame.add(buf, unit[0] - nalUnitLen, unit[1] + nalUnitLen);
		}
		if (sei != null)
			frame.add(sei, 0, sei.length);
		return frame;
	}

	// one SEI NAL unit with its length prefix, emulation prevention bytes inserted
	private byte[] toNALUnit(int nalUnitLen)
	{
		ByteArrayOutputStream rbsp = new ByteArrayOutputStream();
		for (H264SEIMessage message : messages)
		{
			for (int v : new int[] {message.getPayloadType(), message.payload.length})
			{
				for (; v >= 255; v -= 255)
					rbsp.write(0xFF);
				rbsp.write(v);
			}
			rbsp.write(message.payload, 0, message.payload.length);
		}
		rbsp.write(0x80);
		ByteArrayOutputStream nal = new ByteArrayOutputStream();
		nal.write(6);
		int zeros = 0;
		for (byte b : rbsp.toByteArray())
		{
			if (zeros >= 2 && (b & 0xFF) <= 3)
			{
				nal.write(3);
				zeros = 0;
			}
			nal.write(b);
			zeros = b == 0 ? zeros + 1 : 0;
		}
		byte[] body = nal.toByteArray();
		byte[] out = new byte[nalUnitLen + body.length];
		for (int i = 0; i < nalUnitLen; i++)
			out[i] = (byte)(body.length >>> (8 * (nalUnitLen - 1 - i)));
		System.arraycopy(body, 0, out, nalUnitLen, body.length);
		return out;
	}
}
