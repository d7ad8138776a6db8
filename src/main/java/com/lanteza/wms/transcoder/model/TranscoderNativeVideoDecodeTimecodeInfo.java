/*
 * Holds one timecode entry: a type code, BCD value, user bits, flag bits and the hours, minutes,
 * seconds and frames parts. The flag constants are single-bit masks, and each type constant
 * carries a four-character tag in its trailing comment.
 */
package com.lanteza.wms.transcoder.model;

public class TranscoderNativeVideoDecodeTimecodeInfo
{
	public static final Class<TranscoderNativeVideoDecodeTimecodeInfo> CLASS = TranscoderNativeVideoDecodeTimecodeInfo.class;
	public static final String CLASSNAME = "TranscoderNativeVideoDecodeTimecodeInfo";
	
	public long tcType;
	public long bcd;
	public long userBits;
	public long flags;
	public long hours;
	public long minutes;
	public long seconds;
	public long frames;
	
	
	/**
	 * Distinct bits 1, 2 and 4, so several can be set together in flags and each tested with a
	 * bitwise AND.
	 */
	public static long VIDEOFRAMEBUFFERTIMECODEINFOFLAG_ISDROPFRAME = 0x01;
	public static long VIDEOFRAMEBUFFERTIMECODEINFOFLAG_FIELDMARK = 0x02;
	public static long VIDEOFRAMEBUFFERTIMECODEINFOFLAG_COLORFRAME = 0x04;
	
	public static long VIDEOFRAMEBUFFERTIMECODEINFOTYPE_RP188VITC1 = 0x72707631; // 'rpv1'
	public static long VIDEOFRAMEBUFFERTIMECODEINFOTYPE_RP188VITC2 = 0x72703132; // 'rp12'
	public static long VIDEOFRAMEBUFFERTIMECODEINFOTYPE_RP188LTC = 0x72706C74; // 'rplt'
	public static long VIDEOFRAMEBUFFERTIMECODEINFOTYPE_RP188Any = 0x72703138; // 'rp18'
	public static long VIDEOFRAMEBUFFERTIMECODEINFOTYPE_VITC = 0x76697463; // 'vitc'
	public static long VIDEOFRAMEBUFFERTIMECODEINFOTYPE_VITCField2 = 0x76697432; // 'vit2'
	public static long VIDEOFRAMEBUFFERTIMECODEINFOTYPE_Serial = 0x73657269; // 'seri'

}
