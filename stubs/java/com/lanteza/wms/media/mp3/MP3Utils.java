// Stand-in for the streaming server's MP3 helpers.
package com.lanteza.wms.media.mp3;

public class MP3Utils
{
	// MPEG-4 audio object types 32, 33, 34 are MPEG-1/2 layers 1, 2, 3
	public static int layerToObjectType(int layer)
	{
		return 31 + layer;
	}
}
