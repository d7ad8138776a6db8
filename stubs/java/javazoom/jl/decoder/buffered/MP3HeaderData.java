// Stand-in for the MP3 decoder's header fields (javazoom-style names): filled by MP3BufferedDecoder.decodeHeader.
package javazoom.jl.decoder.buffered;

public class MP3HeaderData
{
	public int h_version = 0;
	public int h_layer = 0;
	public int h_sample_frequency = 0;
	public int h_mode = 0;
}
