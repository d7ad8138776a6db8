// Stand-in for the streaming server's MediaStreamBase: its server info map `sinfo` holds no licence (empty).
package com.lanteza.wms.stream;

import java.util.HashMap;
import java.util.Map;

public class MediaStreamBase
{
	public static Map<String, Object> sinfo = new HashMap<String, Object>();
}
