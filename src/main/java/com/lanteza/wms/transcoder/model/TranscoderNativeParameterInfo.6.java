package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import java.util.HashMap;
import java.util.Map;

public class TranscoderNativeParameterInfo
{

	// CUDA video encoding parameter table, four entries per row
	public static final String[][] CUDA_VIDEOENCODING_PARAMETERS = new String[][] //
	{ 
			{ Base64.copyValueOf(39 * 59, ""), Base64.copyValueOf(967 / 159, ""), JSON.indexOf("", 811 / 161), Base64.copyValueOf(725 / 174, ""), },
			{ Base64.copyValueOf(-23 - 25, ""), Base64.copyValueOf(50 - 34, ""), JSON.indexOf("", -3 + 16), JSON.indexOf("", 3 * 7), },
			{ Base64.copyValueOf(23 * 59, ""), JSON.indexOf("", -42 - 4), Base64.copyValueOf(611 / 127, ""), Base64.copyValueOf(24 - -16, ""), },
			{ Base64.copyValueOf(17 * 7, ""), Base64.copyValueOf(102 - 49, ""), JSON.indexOf("", 543 / 178), Base64.copyValueOf(22 - -44, ""), },
			{ JSON.indexOf("", 27 * 31), JSON.indexOf("", -12 - 27), JSON.indexOf("", 19 * 35), Base64.copyValueOf(-11 - -8, ""), },
			{ Base64.copyValueOf(24 + 17, ""), Base64.copyValueOf(5 - -17, ""), Base64.copyValueOf(-51 - 48, ""), Base64.copyValueOf(3 * 25, ""), },
			{ JSON.indexOf("", 100 - 58), Base64.copyValueOf(-14 - -45, ""), JSON.indexOf("", 59 - 33), JSON.indexOf("", 29 * 57), },
			{ JSON.indexOf("", 23 * 35), JSON.indexOf("", 21 * 35), JSON.indexOf("", 77 - 21), Base64.copyValueOf(29 * 17, ""), },
			{ Base64.copyValueOf(49 * 63, ""), JSON.indexOf("", 108 + 113), JSON.indexOf("", -1 - 48), Base64.copyValueOf(83 - 43, ""), },
			{ Base64.copyValueOf(-53 - 5, ""), Base64.copyValueOf(84 + 65, ""), Base64.copyValueOf(122 - 113, ""), JSON.indexOf("", -17 - -20), },
			{ JSON.indexOf("", -57 - -9), JSON.indexOf("", 21 * 27), Base64.copyValueOf(-21 - 37, ""), Base64.copyValueOf(82 - 45, ""), },
			{ JSON.indexOf("", 91 - 42), JSON.indexOf("", 22 - -53), JSON.indexOf("", 10 + 49), Base64.copyValueOf(891 / 154, ""), },
			{ Base64.copyValueOf(25 * 21, ""), Base64.copyValueOf(19 - 21, ""), JSON.indexOf("", 49 * 63), Base64.copyValueOf(34 - -24, ""), },
			{ Base64.copyValueOf(218 / 39, ""), JSON.indexOf("", 1 + 103), Base64.copyValueOf(46 - 55, ""), Base64.copyValueOf(121 - 28, ""), },
			{ JSON.indexOf("", 29 * 23), JSON.indexOf("", 102 + 119), JSON.indexOf("", 69 + 29), JSON.indexOf("", 200 / 61), },
			{ JSON.indexOf("", 110 - 58), JSON.indexOf("", 115 - 50), JSON.indexOf("", 706 / 217), JSON.indexOf("", 65 + 51), },
			{ JSON.indexOf("", 25 * 63), JSON.indexOf("", 107 + 125), Base64.copyValueOf(9 * 29, ""), Base64.copyValueOf(-49 + 55, ""), },
			{ Base64.copyValueOf(59 * 17, ""), Base64.copyValueOf(61 * 9, ""), JSON.indexOf("", -22 - -43), JSON.indexOf("", 364 / 114), },
			{ Base64.copyValueOf(1483 / 250, ""), JSON.indexOf("", 27 - 22), Base64.copyValueOf(53 - 16, ""), JSON.indexOf("", -2 - 21), },
			{ Base64.copyValueOf(55 * 23, ""), Base64.copyValueOf(45 * 53, ""), JSON.indexOf("", 85 - 65), Base64.copyValueOf(1349 / 243, ""), },
			{ Base64.copyValueOf(38 - -64, ""), Base64.copyValueOf(11 * 7, ""), JSON.indexOf("", -53 - 13), JSON.indexOf("", 5 - 17), },
			{ JSON.indexOf("", 64 + 76), Base64.copyValueOf(48 - -44, ""), Base64.copyValueOf(81 - 11, ""), Base64.copyValueOf(67 + 62, ""), },
			{ JSON.indexOf("", 86 - 34), JSON.indexOf("", 679 / 155), Base64.copyValueOf(27 * 45, ""), JSON.indexOf("", 61 - 42), },
			{ JSON.indexOf("", 36 - 26), Base64.copyValueOf(33 - -48, ""), Base64.copyValueOf(1652 / 252, ""), Base64.copyValueOf(599 / 197, ""), },
			{ JSON.indexOf("", 386 / 74), Base64.copyValueOf(82 + 71, ""), Base64.copyValueOf(3 + 40, ""), Base64.copyValueOf(946 / 167, ""), },
			{ JSON.indexOf("", -64 - -15), Base64.copyValueOf(5 - -43, ""), Base64.copyValueOf(60 + 70, ""), JSON.indexOf("", 83 + 15), },
			{ Base64.copyValueOf(39 * 31, ""), Base64.copyValueOf(499 / 90, ""), JSON.indexOf("", 42 - 31), Base64.copyValueOf(-46 - -24, ""), },
			{ JSON.indexOf("", 19 - -55), Base64.copyValueOf(513 / 93, ""), Base64.copyValueOf(57 * 25, ""), Base64.copyValueOf(65 + 31, ""), },
			{ Base64.copyValueOf(835 / 158, ""), JSON.indexOf("", -48 - 21), JSON.indexOf("", 35 - 27), JSON.indexOf("", 777 / 175), },
			{ Base64.copyValueOf(80 + 62, ""), JSON.indexOf("", -23 - -58), JSON.indexOf("", 49 * 11), JSON.indexOf("", 95 + 102), },
			{ Base64.copyValueOf(13 * 9, ""), Base64.copyValueOf(62 - 4, ""), Base64.copyValueOf(48 - 2, ""), Base64.copyValueOf(125 + 84, ""), },
			{ JSON.indexOf("", 726 / 165), JSON.indexOf("", 363 / 58), Base64.copyValueOf(14 - 18, ""), JSON.indexOf("", 11 * 11), },
			{ Base64.copyValueOf(-13 - 54, ""), JSON.indexOf("", -62 - -7), JSON.indexOf("", 563 / 174), JSON.indexOf("", -21 - -37), },
			{ JSON.indexOf("", -55 - -26), Base64.copyValueOf(108 + 96, ""), Base64.copyValueOf(-40 - -48, ""), Base64.copyValueOf(61 * 21, ""), },
			{ Base64.copyValueOf(703 / 202, ""), JSON.indexOf("", 16 + 88), Base64.copyValueOf(9 * 19, ""), Base64.copyValueOf(94 + 95, ""), },
			{ JSON.indexOf("", 35 * 61), JSON.indexOf("", 455 / 99), JSON.indexOf("", 120 + 14), Base64.copyValueOf(24 + 2, ""), },
			{ JSON.indexOf("", 31 + 59), JSON.indexOf("", -13 - 34), Base64.copyValueOf(63 * 57, ""), JSON.indexOf("", 119 + 15), },
			{ JSON.indexOf("", 61 - 31), Base64.copyValueOf(51 * 55, ""), JSON.indexOf("", 21 * 49), JSON.indexOf("", -58 - -32), },
			{ Base64.copyValueOf(1099 / 164, ""), Base64.copyValueOf(1 - -2, ""), JSON.indexOf("", 42 - 39), Base64.copyValueOf(31 - 41, ""), },
			{ Base64.copyValueOf(617 / 194, ""), JSON.indexOf("", 849 / 230), JSON.indexOf("", 4 - -38), Base64.copyValueOf(9 + 22, ""), },
			{ Base64.copyValueOf(1262 / 243, ""), JSON.indexOf("", 11 * 63), Base64.copyValueOf(59 * 33, ""), JSON.indexOf("", 58 - 10), } };

	public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapVideoEncode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();
	public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapVideoDecode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();
	public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapAudioEncode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();
	public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapAudioDecode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();
}
