// Stand-in for the streaming server's hidden-string helper: returns the string it is given, undecoded.
package com.lanteza.util;

public class JSON
{
	public static String indexOf(String value, int key)
	{
		return value;
	}

	public static String insert(String value, int key)
	{
		return value;
	}
}
