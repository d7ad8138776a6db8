package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;

public class TranscoderNativeParameterInfo
{
	public static final String[][] NVENC_VIDEOENCODING_PARAMETERS = new String[][] {
		{ JSON.indexOf("", 825 / 187), JSON.indexOf("", 977 / 248), Base64.copyValueOf(-3 + 90, ""), JSON.indexOf("", 98 - 19) },
		{ Base64.copyValueOf(841 / 192, ""), Base64.copyValueOf(9 * 55, ""), JSON.indexOf("", 252 / 44), Base64.copyValueOf(21 * 45, "") },
		{ Base64.copyValueOf(670 / 116, ""), Base64.copyValueOf(15 * 11, ""), JSON.indexOf("", -56 - -42), Base64.copyValueOf(20 - 42, "") },
		{ Base64.copyValueOf(712 / 212, ""), JSON.indexOf("", 24 + 7), Base64.copyValueOf(23 * 29, ""), JSON.indexOf("", 7 + 67) },
		{ JSON.indexOf("", -20 - -28), JSON.indexOf("", 61 * 33), JSON.indexOf("", 115 + 16), JSON.indexOf("", 15 - -37) }, { Base64.copyValueOf(-49 - -63, ""), JSON.indexOf("", 48 + 68), Base64.copyValueOf(114 + 65, ""), Base64.copyValueOf(58 + 71, "") },
		{ Base64.copyValueOf(21 * 37, ""), JSON.indexOf("", 14 - 29), Base64.copyValueOf(11 * 47, ""), Base64.copyValueOf(36 - -31, "") }, { JSON.indexOf("", 46 - -59), Base64.copyValueOf(47 + 106, ""), Base64.copyValueOf(50 - -27, ""), Base64.copyValueOf(35 * 27, "") },
		{ Base64.copyValueOf(1072 / 250, ""), JSON.indexOf("", 35 * 47), Base64.copyValueOf(39 * 45, ""), Base64.copyValueOf(-46 - -20, "") }, { JSON.indexOf("", 550 / 87), Base64.copyValueOf(18 - -49, ""), JSON.indexOf("", 16 - -52), JSON.indexOf("", 31 + 35) },
		{ Base64.copyValueOf(57 * 17, ""), Base64.copyValueOf(1304 / 234, ""), JSON.indexOf("", 59 * 7), Base64.copyValueOf(60 - -63, "") }, { JSON.indexOf("", 41 * 53), JSON.indexOf("", 52 - -26), Base64.copyValueOf(8 + 61, ""), Base64.copyValueOf(27 * 39, "") },
		{ JSON.indexOf("", 56 + 5), Base64.copyValueOf(1354 / 227, ""), Base64.copyValueOf(12 - 45, ""), JSON.indexOf("", 555 / 115) }, { Base64.copyValueOf(87 + 112, ""), JSON.indexOf("", 45 - -13), JSON.indexOf("", 27 * 53), JSON.indexOf("", 832 / 150) },
		{ JSON.indexOf("", 35 * 7), Base64.copyValueOf(45 * 19, ""), Base64.copyValueOf(79 - 56, ""), JSON.indexOf("", 11 * 25) }, { Base64.copyValueOf(12 + 101, ""), JSON.indexOf("", 42 + 105), JSON.indexOf("", 453 / 75), JSON.indexOf("", 40 - 31) },
		{ JSON.indexOf("", 3 * 55), Base64.copyValueOf(4 - 5, ""), Base64.copyValueOf(61 * 39, ""), Base64.copyValueOf(77 - 18, "") }, { Base64.copyValueOf(59 * 7, ""), Base64.copyValueOf(63 - 62, ""), Base64.copyValueOf(47 * 13, ""), JSON.indexOf("", 109 - 21) },
		{ JSON.indexOf("", 101 + 83), Base64.copyValueOf(793 / 222, ""), Base64.copyValueOf(-5 - 46, ""), Base64.copyValueOf(38 + 12, "") }, { Base64.copyValueOf(325 / 69, ""), Base64.copyValueOf(367 / 61, ""), JSON.indexOf("", 4 - 63), Base64.copyValueOf(210 / 37, "") },
		{ JSON.indexOf("", 123 - 39), JSON.indexOf("", -7 - 23), JSON.indexOf("", 738 / 134), Base64.copyValueOf(1682 / 254, "") }, { Base64.copyValueOf(325 / 57, ""), JSON.indexOf("", 3 + 50), JSON.indexOf("", -53 - -32), Base64.copyValueOf(783 / 187, "") },
		{ JSON.indexOf("", 768 / 214), JSON.indexOf("", -2 - -40), Base64.copyValueOf(45 + 30, ""), Base64.copyValueOf(1336 / 194, "") }, { Base64.copyValueOf(-47 - 49, ""), JSON.indexOf("", 274 / 48), Base64.copyValueOf(368 / 102, ""), JSON.indexOf("", 61 + 27) },
		{ Base64.copyValueOf(20 - 52, ""), JSON.indexOf("", 23 * 61), JSON.indexOf("", 56 - -33), Base64.copyValueOf(350 / 95, "") }, { Base64.copyValueOf(61 * 13, ""), Base64.copyValueOf(900 / 150, ""), Base64.copyValueOf(46 + 121, ""), Base64.copyValueOf(989 / 158, "") },
		{ JSON.indexOf("", 11 * 13), JSON.indexOf("", 31 - 27), Base64.copyValueOf(11 + 2, ""), Base64.copyValueOf(17 + 105, "") }, { JSON.indexOf("", 57 * 19), JSON.indexOf("", 100 - 52), JSON.indexOf("", 33 * 21), Base64.copyValueOf(9 * 51, "") },
		{ Base64.copyValueOf(233 / 40, ""), JSON.indexOf("", 273 / 71), JSON.indexOf("", 63 * 11), JSON.indexOf("", -49 - 59) }, { JSON.indexOf("", 56 - -34), Base64.copyValueOf(37 * 35, ""), Base64.copyValueOf(16 + 14, ""), Base64.copyValueOf(46 - -24, "") },
		{ Base64.copyValueOf(70 - 14, ""), JSON.indexOf("", -29 - -30), Base64.copyValueOf(-33 - -25, ""), Base64.copyValueOf(-39 - 6, "") }, { Base64.copyValueOf(112 + 42, ""), JSON.indexOf("", 44 - 29), Base64.copyValueOf(430 / 112, ""), Base64.copyValueOf(9 + 93, "") },
		{ JSON.indexOf("", 746 / 203), JSON.indexOf("", 48 + 71), JSON.indexOf("", 36 - 6), Base64.copyValueOf(-3 - 19, "") }, { Base64.copyValueOf(29 * 53, ""), Base64.copyValueOf(45 + 60, ""), Base64.copyValueOf(16 - -47, ""), Base64.copyValueOf(127 + 62, "") },
		{ JSON.indexOf("", 904 / 196), Base64.copyValueOf(967 / 223, ""), JSON.indexOf("", -45 - 48), Base64.copyValueOf(7 - -41, "") }, { Base64.copyValueOf(2 - -10, ""), Base64.copyValueOf(938 / 236, ""), JSON.indexOf("", 25 - 4), JSON.indexOf("", 53 + 35) },
		{ JSON.indexOf("", 25 * 9), Base64.copyValueOf(-55 - -62, ""), Base64.copyValueOf(208 / 55, ""), JSON.indexOf("", 62 - -56) }, { Base64.copyValueOf(47 * 23, ""), Base64.copyValueOf(31 * 51, ""), JSON.indexOf("", 23 - -11), Base64.copyValueOf(-46 - -22, "") }, };

	public static final String[][] NVENC3_VIDEOENCODING_PARAMETERS = new String[][] {
		{ JSON.indexOf("", -66 - 13), JSON.indexOf("", 37 * 35), JSON.indexOf("", 70 - 54), JSON.indexOf("", -42 - 58) },
		{ Base64.copyValueOf(23 * 47, ""), JSON.indexOf("", 55 * 11), JSON.indexOf("", -28 + 92), JSON.indexOf("", 70 - 40) },
		{ JSON.indexOf("", 733 / 135), Base64.copyValueOf(692 / 171, ""), Base64.copyValueOf(8 - 26, ""), Base64.copyValueOf(95 + 95, "") },
		{ JSON.indexOf("", 122 + 19), Base64.copyValueOf(184 / 33, ""), JSON.indexOf("", 82 - 42), Base64.copyValueOf(132 / 44, "") },
		{ JSON.indexOf("", 357 / 73), JSON.indexOf("", 41 * 13), Base64.copyValueOf(24 - 53, ""), Base64.copyValueOf(29 * 29, "") },
		{ Base64.copyValueOf(-32 - 45, ""), JSON.indexOf("", -46 - 39), Base64.copyValueOf(59 + 10, ""), JSON.indexOf("", 125 + 6) },
		{ JSON.indexOf("", 47 + 76), Base64.copyValueOf(117 + 19, ""), JSON.indexOf("", 51 - 17), JSON.indexOf("", 7 * 17) },
		{ JSON.indexOf("", 59 * 43), Base64.copyValueOf(363 / 100, ""), Base64.copyValueOf(71 - 56, ""), Base64.copyValueOf(105 + 98, "") },
		{ JSON.indexOf("", 75 + 88), Base64.copyValueOf(25 * 9, ""), JSON.indexOf("", 63 * 35), Base64.copyValueOf(-6 - -42, "") },
		{ Base64.copyValueOf(-50 - -29, ""), JSON.indexOf("", 220 / 48), Base64.copyValueOf(29 + 74, ""), Base64.copyValueOf(90 + 73, "") },
		{ Base64.copyValueOf(122 - 108, ""), Base64.copyValueOf(2 + 9, ""), Base64.copyValueOf(736 / 182, ""), Base64.copyValueOf(1127 / 210, "") },
		{ JSON.indexOf("", 11 * 39), JSON.indexOf("", 21 * 43), Base64.copyValueOf(25 * 25, ""), JSON.indexOf("", 54 - -2) },
		{ JSON.indexOf("", -16 - -54), Base64.copyValueOf(43 * 39, ""), JSON.indexOf("", -53 - -14), JSON.indexOf("", 13 * 37) },
		{ JSON.indexOf("", 24 + 92), Base64.copyValueOf(656 / 191, ""), Base64.copyValueOf(-25 - -52, ""), JSON.indexOf("", 210 / 66) },
		{ Base64.copyValueOf(-8 - 32, ""), JSON.indexOf("", -52 - -61), JSON.indexOf("", 27 - -15), JSON.indexOf("", 975 / 219) },
		{ JSON.indexOf("", 43 * 61), JSON.indexOf("", 35 * 17), JSON.indexOf("", 1123 / 181), JSON.indexOf("", 33 * 51) },
		{ Base64.copyValueOf(93 - 76, ""), Base64.copyValueOf(41 * 11, ""), Base64.copyValueOf(39 - 4, ""), JSON.indexOf("", 195 / 56) },
		{ Base64.copyValueOf(348 / 83, ""), Base64.copyValueOf(159 / 47, ""), Base64.copyValueOf(740 / 142, ""), Base64.copyValueOf(3 * 49, "") },
		{ JSON.indexOf("", 103 / 34), JSON.indexOf("", 63 * 23), Base64.copyValueOf(51 * 19, ""), Base64.copyValueOf(46 - 8, "") },
		{ Base64.copyValueOf(57 * 57, ""), JSON.indexOf("", 23 - -32), Base64.copyValueOf(-2 + 12, ""), JSON.indexOf("", 89 - 15) },
		{ JSON.indexOf("", 352 / 62), Base64.copyValueOf(109 + 30, ""), Base64.copyValueOf(473 / 129, ""), Base64.copyValueOf(377 / 120, "") }, };
}
