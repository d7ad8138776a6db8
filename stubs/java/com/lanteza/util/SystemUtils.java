// Stand-in for the streaming server's system helpers: expands ${name} variables from a map.
package com.lanteza.util;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemUtils
{
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	public static String expandEnvironmentVariables(String str, Map<String, String> variables)
	{
		Matcher m = VARIABLE.matcher(str);
		StringBuilder sb = new StringBuilder();
		while (m.find())
		{
			String value = variables.get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
