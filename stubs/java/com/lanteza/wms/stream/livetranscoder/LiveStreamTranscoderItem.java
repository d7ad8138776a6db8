// Stand-in for the streaming server's LiveStreamTranscoderItem: the server's entry for one live transcoder, handed to init and to listeners.
package com.lanteza.wms.stream.livetranscoder;

public class LiveStreamTranscoderItem
{
}
