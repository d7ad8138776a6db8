// Stand-in for the streaming server's MediaStreamBase: its server info map `sinfo` holds no licence (empty, and no licence can be put in it).
package com.lanteza.wms.stream;

import java.util.Collections;
import java.util.Map;

public class MediaStreamBase
{
	public static final Map<String, Object> sinfo = Collections.emptyMap();
}
