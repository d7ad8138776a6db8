// Stand-in for the streaming server's byte-buffer helpers: big-endian number and hex conversions.
package com.lanteza.util;

public class BufferUtils
{
	public static byte[] longToByteArray(long value)
	{
		byte[] buf = new byte[8];
		for (int i = 7; i >= 0; i--)
		{
			buf[i] = (byte)value;
			value >>>= 8;
		}
		return buf;
	}

	public static long byteArrayToLong(byte[] buf)
	{
		long value = 0;
		for (byte b : buf)
			value = (value << 8) | (b & 0xFF);
		return value;
	}

	public static void intToByteArray(int value, byte[] buf, int offset, int len)
	{
		for (int i = len - 1; i >= 0; i--)
		{
			buf[offset + i] = (byte)value;
			value >>>= 8;
		}
	}

	public static String encodeHexString(byte[] buf)
	{
		StringBuilder sb = new StringBuilder();
		for (byte b : buf)
			sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
		return sb.toString();
	}

	public static byte[] decodeHexString(String hex)
	{
		byte[] buf = new byte[hex.length() / 2];
		for (int i = 0; i < buf.length; i++)
			buf[i] = (byte)((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
		return buf;
	}
}
