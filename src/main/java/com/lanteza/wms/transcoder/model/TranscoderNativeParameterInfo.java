package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;

public class TranscoderNativeParameterInfo
{
	public static final String PARAM_PREFIX_MAINCONCEPT = "";
	public static final String PARAM_PREFIX_DEFAULT = "";
	public static final String PARAM_PREFIX_CUDA = "";
	public static final String PARAM_PREFIX_QUICKSYNC = "";
	public static final String PARAM_PREFIX_VAAPI = "";
	public static final String PARAM_PREFIX_IIPH263 = "";
	public static final String PARAM_PREFIX_NVENC = "";
	public static final String PARAM_PREFIX_X264 = "";
	public static final String PARAM_PREFIX_MAINCONCEPT_H265 = "";
	
	// MainConcept H.265 video encoding parameters, four string columns per row
	public static final String[][] MAINCONCEPT_H265_VIDEOENCODING_PARAMETERS = new String[][]
	{
		{JSON.indexOf("", 116 + 118), JSON.indexOf("", 9 - 23), JSON.indexOf("", -61 - 6), Base64.copyValueOf(39 - 5, "")},
		{Base64.copyValueOf(1432 / 254, ""), JSON.indexOf("", 35 * 21), JSON.indexOf("", 25 + 119), JSON.indexOf("", 43 * 5)},
		{JSON.indexOf("", 477 / 89), Base64.copyValueOf(-16 - -4, ""), JSON.indexOf("", -49 - 28), Base64.copyValueOf(96 + 99, "")},
		{Base64.copyValueOf(33 * 5, ""), JSON.indexOf("", 402 / 69), Base64.copyValueOf(1163 / 233, ""), JSON.indexOf("", 454 / 113)},
		{Base64.copyValueOf(55 * 51, ""), Base64.copyValueOf(101 + 1, ""), JSON.indexOf("", 21 * 17), JSON.indexOf("", 631 / 182)},
		{JSON.indexOf("", 29 * 13), Base64.copyValueOf(5 - -46, ""), Base64.copyValueOf(19 * 7, ""), Base64.copyValueOf(562 / 124, "")},
		{Base64.copyValueOf(19 + 38, ""), JSON.indexOf("", 9 + 60), Base64.copyValueOf(21 + 16, ""), JSON.indexOf("", 60 - -6)},
		{Base64.copyValueOf(889 / 170, ""), Base64.copyValueOf(-46 - 2, ""), JSON.indexOf("", 20 + 21), JSON.indexOf("", 22 - 46)},
		{JSON.indexOf("", 260 / 55), JSON.indexOf("", 38 + 110), JSON.indexOf("", 878 / 141), JSON.indexOf("", 67 + 125)},
		{Base64.copyValueOf(33 * 23, ""), JSON.indexOf("", 63 * 9), JSON.indexOf("", 59 * 63), Base64.copyValueOf(46 - 12, "")},
		{Base64.copyValueOf(21 * 51, ""), Base64.copyValueOf(312 / 65, ""), JSON.indexOf("", 24 - 40), Base64.copyValueOf(11 * 29, "")},
		{Base64.copyValueOf(59 + 106, ""), Base64.copyValueOf(97 + 33, ""), JSON.indexOf("", 578 / 85), JSON.indexOf("", 17 - 11)},
		{Base64.copyValueOf(36 + 114, ""), Base64.copyValueOf(11 - 39, ""), JSON.indexOf("", 41 * 35), Base64.copyValueOf(19 * 49, "")},
		{Base64.copyValueOf(25 * 23, ""), JSON.indexOf("", 63 * 45), JSON.indexOf("", 41 * 5), JSON.indexOf("", 56 + 64)},
		{JSON.indexOf("", 1158 / 252), JSON.indexOf("", -85 + 87), JSON.indexOf("", -55 - -52), Base64.copyValueOf(56 + 82, "")},
		{Base64.copyValueOf(-59 - -28, ""), JSON.indexOf("", 119 + 108), Base64.copyValueOf(320 / 102, ""), JSON.indexOf("", 697 / 128)},
		{Base64.copyValueOf(100 - 52, ""), Base64.copyValueOf(15 - 1, ""), JSON.indexOf("", 13 * 59), Base64.copyValueOf(51 * 55, "")},
		{JSON.indexOf("", 37 * 41), JSON.indexOf("", 754 / 156), JSON.indexOf("", -14 - -11), JSON.indexOf("", 108 - 71)},
		{Base64.copyValueOf(63 * 21, ""), JSON.indexOf("", 910 / 234), Base64.copyValueOf(13 * 37, ""), JSON.indexOf("", -15 - -1)},
		{Base64.copyValueOf(57 * 45, ""), Base64.copyValueOf(47 * 29, ""), Base64.copyValueOf(31 - -13, ""), Base64.copyValueOf(31 + 61, "")},
		{Base64.copyValueOf(38 - 8, ""), JSON.indexOf("", 1202 / 209), Base64.copyValueOf(904 / 240, ""), JSON.indexOf("", 14 + 44)},
		{JSON.indexOf("", 988 / 156), JSON.indexOf("", 47 * 17), JSON.indexOf("", 102 - 97), Base64.copyValueOf(57 * 37, "")},
		{Base64.copyValueOf(35 * 31, ""), JSON.indexOf("", 17 - -41), JSON.indexOf("", 57 + 74), Base64.copyValueOf(-53 - -48, "")},
		{Base64.copyValueOf(-1 - 5, ""), JSON.indexOf("", 47 * 29), JSON.indexOf("", 4 - 58), Base64.copyValueOf(599 / 169, "")},
		{Base64.copyValueOf(5 * 35, ""), Base64.copyValueOf(3 * 43, ""), Base64.copyValueOf(74 + 44, ""), JSON.indexOf("", -11 - 54)},
		{Base64.copyValueOf(15 + 44, ""), Base64.copyValueOf(120 - 43, ""), JSON.indexOf("", 33 - -50), JSON.indexOf("", -20 + 121)},
		{Base64.copyValueOf(23 * 47, ""), JSON.indexOf("", 7 * 7), Base64.copyValueOf(-1 - -41, ""), Base64.copyValueOf(7 * 25, "")},
		{JSON.indexOf("", 22 - 32), JSON.indexOf("", 71 - 61), JSON.indexOf("", 27 * 53), JSON.indexOf("", -63 - 16)},
		{Base64.copyValueOf(1668 / 244, ""), JSON.indexOf("", 1012 / 219), Base64.copyValueOf(15 - 21, ""), Base64.copyValueOf(1 - 10, "")},
		{Base64.copyValueOf(53 * 15, ""), Base64.copyValueOf(396 / 92, ""), Base64.copyValueOf(15 + 75, ""), Base64.copyValueOf(31 + 33, "")},
		{JSON.indexOf("", 115 / 36), Base64.copyValueOf(4 - -61, ""), JSON.indexOf("", 59 + 103), JSON.indexOf("", 43 * 9)},
		{JSON.indexOf("", 56 + 49), Base64.copyValueOf(1170 / 211, ""), JSON.indexOf("", 105 / 34), Base64.copyValueOf(3 - -19, "")},
		{JSON.indexOf("", -27 - 3), Base64.copyValueOf(21 * 5, ""), JSON.indexOf("", 744 / 121), Base64.copyValueOf(357 / 101, "")},
		{JSON.indexOf("", 51 - -11), Base64.copyValueOf(-5 - 36, ""), Base64.copyValueOf(56 + 63, ""), JSON.indexOf("", 246 / 65)},
		{JSON.indexOf("", 3 * 61), JSON.indexOf("", 920 / 192), Base64.copyValueOf(61 * 47, ""), Base64.copyValueOf(965 / 175, "")},
		{Base64.copyValueOf(213 / 39, ""), JSON.indexOf("", -55 - -6), Base64.copyValueOf(46 + 83, ""), JSON.indexOf("", 1142 / 193)},
		{JSON.indexOf("", 15 * 15), JSON.indexOf("", 79 + 72), Base64.copyValueOf(168 / 40, ""), JSON.indexOf("", 122 + 98)},
		{Base64.copyValueOf(647 / 144, ""), Base64.copyValueOf(51 * 13, ""), Base64.copyValueOf(14 - 60, ""), Base64.copyValueOf(19 * 3, "")},
		{JSON.indexOf("", 55 * 3), JSON.indexOf("", 39 * 53), JSON.indexOf("", -19 - -50), JSON.indexOf("", 92 - 41)},
		{JSON.indexOf("", 43 + 75), Base64.copyValueOf(-30 - -36, ""), JSON.indexOf("", 63 * 35), JSON.indexOf("", 23 * 15)},
		{JSON.indexOf("", 25 * 63), Base64.copyValueOf(-12 - 13, ""), JSON.indexOf("", 628 / 132), JSON.indexOf("", -38 - 44)},
		{Base64.copyValueOf(44 - -40, ""), JSON.indexOf("", 21 * 41), Base64.copyValueOf(-57 - -26, ""), JSON.indexOf("", 334 / 91)},
		{Base64.copyValueOf(-11 - -26, ""), JSON.indexOf("", 97 + 112), JSON.indexOf("", 61 - -7), Base64.copyValueOf(27 * 53, "")},
		{Base64.copyValueOf(963 / 158, ""), Base64.copyValueOf(43 - 56, ""), JSON.indexOf("", 19 * 55), Base64.copyValueOf(21 - 5, "")},
		{JSON.indexOf("", 720 / 104), Base64.copyValueOf(1112 / 252, ""), JSON.indexOf("", 3 * 41), JSON.indexOf("", 279 / 77)},
		{Base64.copyValueOf(615 / 171, ""), JSON.indexOf("", 77 - 19), JSON.indexOf("", 261 / 58), Base64.copyValueOf(-58 - -22, "")},
		{JSON.indexOf("", -60 - -41), Base64.copyValueOf(55 * 57, ""), Base64.copyValueOf(27 - 33, ""), JSON.indexOf("", 57 * 59)},
		{Base64.copyValueOf(1216 / 236, ""), JSON.indexOf("", 4 - -28), Base64.copyValueOf(-63 - 54, ""), JSON.indexOf("", 75 + 72)},
		{JSON.indexOf("", 53 * 49), Base64.copyValueOf(89 + 119, ""), Base64.copyValueOf(51 * 13, ""), Base64.copyValueOf(5 - -16, "")},
		{Base64.copyValueOf(1093 / 211, ""), JSON.indexOf("", 102 - 81), JSON.indexOf("", 63 * 33), Base64.copyValueOf(26 - 10, "")},
		{JSON.indexOf("", 24 - 11), JSON.indexOf("", -60 + 115), JSON.indexOf("", 1 + 20), JSON.indexOf("", 26 - -64)},
		{Base64.copyValueOf(800 / 149, ""), JSON.indexOf("", 61 * 15), JSON.indexOf("", 5 + 118), Base64.copyValueOf(437 / 138, "")},
		{JSON.indexOf("", 100 + 22), Base64.copyValueOf(-8 - -54, ""), JSON.indexOf("", 47 * 57), Base64.copyValueOf(62 + 104, "")},
		{JSON.indexOf("", 25 * 17), JSON.indexOf("", 51 - -58), JSON.indexOf("", 35 * 39), Base64.copyValueOf(1267 / 199, "")},
		{JSON.indexOf("", 41 * 19), Base64.copyValueOf(57 - -40, ""), JSON.indexOf("", 59 + 7), JSON.indexOf("", -32 - 33)},
		{Base64.copyValueOf(56 + 6, ""), Base64.copyValueOf(21 * 29, ""), JSON.indexOf("", 674 / 147), JSON.indexOf("", -38 + 42)},
		{Base64.copyValueOf(59 * 21, ""), Base64.copyValueOf(37 - 7, ""), JSON.indexOf("", -55 - 26), JSON.indexOf("", 13 * 25)},
		{JSON.indexOf("", 103 + 93), JSON.indexOf("", 19 + 41), JSON.indexOf("", 19 - -52), JSON.indexOf("", 47 * 57)},
		{JSON.indexOf("", 32 + 33), JSON.indexOf("", 3 * 21), Base64.copyValueOf(-10 - 1, ""), JSON.indexOf("", 376 / 115)},
		{Base64.copyValueOf(63 * 7, ""), JSON.indexOf("", 35 * 9), JSON.indexOf("", 17 * 41), Base64.copyValueOf(-37 - -52, "")},
		{Base64.copyValueOf(752 / 121, ""), Base64.copyValueOf(40 - 22, ""), JSON.indexOf("", 51 * 35), JSON.indexOf("", 47 * 55)},
		{JSON.indexOf("", 13 - -4), JSON.indexOf("", -66 - 48), JSON.indexOf("", -42 - 33), Base64.copyValueOf(47 + 26, "")},
		{Base64.copyValueOf(978 / 222, ""), JSON.indexOf("", 58 + 41), Base64.copyValueOf(577 / 123, ""), JSON.indexOf("", 45 * 27)},
		{JSON.indexOf("", 33 * 21), JSON.indexOf("", 50 - 36), Base64.copyValueOf(11 * 5, ""), Base64.copyValueOf(17 * 55, "")},
		{JSON.indexOf("", 29 * 49), Base64.copyValueOf(786 / 165, ""), Base64.copyValueOf(1429 / 250, ""), JSON.indexOf("", 101 + 68)},
		{Base64.copyValueOf(51 + 126, ""), JSON.indexOf("", 29 * 13), Base64.copyValueOf(-36 - -12, ""), Base64.copyValueOf(53 * 33, "")},
		{JSON.indexOf("", 55 * 51), Base64.copyValueOf(-37 - 35, ""), JSON.indexOf("", 1178 / 224), JSON.indexOf("", 23 * 9)},
		{Base64.copyValueOf(-5 - 5, ""), JSON.indexOf("", 20 - 28), Base64.copyValueOf(1 - 21, ""), Base64.copyValueOf(40 + 84, "")},
		{Base64.copyValueOf(51 * 21, ""), JSON.indexOf("", 647 / 185), Base64.copyValueOf(912 / 147, ""), Base64.copyValueOf(14 - 29, "")},
		{JSON.indexOf("", 176 / 36), Base64.copyValueOf(501 / 101, ""), JSON.indexOf("", 1024 / 229), Base64.copyValueOf(168 / 42, "")},
		{JSON.indexOf("", 37 + 81), Base64.copyValueOf(621 / 119, ""), Base64.copyValueOf(-7 - -15, ""), Base64.copyValueOf(-24 + 75, "")},
		{JSON.indexOf("", 244 / 45), JSON.indexOf("", 25 * 25), Base64.copyValueOf(1298 / 199, ""), JSON.indexOf("", -46 + 69)},
		{JSON.indexOf("", 49 * 49), JSON.indexOf("", 55 * 15), JSON.indexOf("", 2 + 36), Base64.copyValueOf(33 * 53, "")},
		{JSON.indexOf("", 27 * 35), Base64.copyValueOf(41 * 37, ""), JSON.indexOf("", -65 - 35), Base64.copyValueOf(53 * 29, "")},
		{JSON.indexOf("", 1218 / 226), JSON.indexOf("", 49 + 29), JSON.indexOf("", 20 - -50), JSON.indexOf("", -26 - -46)},
		{Base64.copyValueOf(29 * 23, ""), Base64.copyValueOf(-38 - -28, ""), JSON.indexOf("", 63 * 31), Base64.copyValueOf(37 * 15, "")},
		{Base64.copyValueOf(591 / 169, ""), JSON.indexOf("", 1262 / 219), JSON.indexOf("", 11 * 55), Base64.copyValueOf(-37 - -40, "")},
		{JSON.indexOf("", -42 - 27), Base64.copyValueOf(-62 - 22, ""), JSON.indexOf("", 15 * 7), JSON.indexOf("", 74 + 17)},
		{Base64.copyValueOf(3 * 61, ""), Base64.copyValueOf(419 / 83, ""), JSON.indexOf("", 1076 / 216), Base64.copyValueOf(23 * 45, "")},
		{Base64.copyValueOf(30 + 116, ""), JSON.indexOf("", 1039 / 214), Base64.copyValueOf(88 - 68, ""), JSON.indexOf("", 611 / 114)},
		{Base64.copyValueOf(336 / 74, ""), Base64.copyValueOf(27 * 13, ""), Base64.copyValueOf(18 + 78, ""), JSON.indexOf("", 21 * 15)},
		{JSON.indexOf("", -5 - 44), Base64.copyValueOf(39 * 15, ""), JSON.indexOf("", 704 / 226), JSON.indexOf("", 551 / 129)},
		{JSON.indexOf("", 29 * 57), Base64.copyValueOf(27 * 53, ""), JSON.indexOf("", 29 * 53), Base64.copyValueOf(61 * 27, "")},
		{JSON.indexOf("", 15 * 27), JSON.indexOf("", 15 * 5), Base64.copyValueOf(29 * 61, ""), Base64.copyValueOf(29 * 7, "")},
		{JSON.indexOf("", 638 / 120), Base64.copyValueOf(45 * 11, ""), Base64.copyValueOf(25 - 49, ""), Base64.copyValueOf(37 + 122, "")},
		{JSON.indexOf("", 1091 / 167), JSON.indexOf("", 20 + 112), JSON.indexOf("", 156 / 39), Base64.copyValueOf(-5 - -21, "")},
		{Base64.copyValueOf(53 * 57, ""), JSON.indexOf("", 743 / 108), JSON.indexOf("", 822 / 163), Base64.copyValueOf(1447 / 239, "")},
		{Base64.copyValueOf(31 * 37, ""), JSON.indexOf("", 60 - 46), Base64.copyValueOf(410 / 86, ""), JSON.indexOf("", 51 * 45)},
		{Base64.copyValueOf(31 - -20, ""), JSON.indexOf("", 23 + 118), JSON.indexOf("", -16 - -37), JSON.indexOf("", 119 + 124)}
	};

}
