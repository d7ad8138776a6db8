// Stand-in for the streaming server's hidden-string helper: returns the string it is given, undecoded.
package com.lanteza.util;

public class Base64
{
	public static String copyValueOf(int key, String value)
	{
		return value;
	}

	public static String split(int key, String value)
	{
		return value;
	}

	public static String replace(int key, String value)
	{
		return value;
	}
}
