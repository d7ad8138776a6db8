// Stand-in for the streaming server's HTTP helpers: splits a query string into decoded name/value pairs.
package com.lanteza.util;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class HTTPUtils
{
	public static Map<String, String> splitQueryStr(String queryStr)
	{
		Map<String, String> params = new LinkedHashMap<String, String>();
		for (String pair : queryStr.split("&"))
		{
			if (pair.isEmpty())
				continue;
			int idx = pair.indexOf('=');
			String name = idx >= 0 ? pair.substring(0, idx) : pair;
			String value = idx >= 0 ? pair.substring(idx + 1) : "";
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}
}
