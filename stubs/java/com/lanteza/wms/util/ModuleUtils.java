// Stand-in for the streaming server's ModuleUtils: splits a stream name of the form "ext:name" into name and extension.
package com.lanteza.wms.util;

public class ModuleUtils
{
	// returns {name, extension}; a name without an "ext:" prefix gets the default extension
	public static String[] decodeStreamExtension(String streamName, String defaultExt)
	{
		String name = streamName;
		String ext = defaultExt;
		int index = streamName.indexOf(':');
		if (index > 0)
		{
			ext = streamName.substring(0, index);
			name = streamName.substring(index + 1);
		}
		return new String[] {name, ext};
	}
}
