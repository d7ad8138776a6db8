package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;

/*
 * Static parameter tables for the MainConcept AAC audio encoder, the VA-API video
 * encoder and the IPP H.263 video encoder.
 */
public class TranscoderNativeParameterInfo
{
	public static final String[][] MAINCONCEPT_AUDIOAACENCODING_PARAMETERS = {
		{Base64.copyValueOf(71, ""), JSON.indexOf("", 105), JSON.indexOf("", 5), Base64.copyValueOf(-7, "")},
		{JSON.indexOf("", 6), Base64.copyValueOf(3, ""), Base64.copyValueOf(5, ""), Base64.copyValueOf(4, "")},
		{JSON.indexOf("", 4), Base64.copyValueOf(35, ""), Base64.copyValueOf(42, ""), Base64.copyValueOf(122, "")},
		{Base64.copyValueOf(351, ""), Base64.copyValueOf(111, ""), Base64.copyValueOf(-74, ""), Base64.copyValueOf(161, "")},
		{JSON.indexOf("", -29), JSON.indexOf("", -17), JSON.indexOf("", 5), Base64.copyValueOf(215, "")},
		{JSON.indexOf("", 615), Base64.copyValueOf(71, ""), Base64.copyValueOf(3355, ""), JSON.indexOf("", 3)},
		{Base64.copyValueOf(1829, ""), Base64.copyValueOf(3, ""), Base64.copyValueOf(137, ""), Base64.copyValueOf(87, "")},
		{JSON.indexOf("", 15), Base64.copyValueOf(76, ""), JSON.indexOf("", 5), Base64.copyValueOf(4, "")}
	};

	public static final String[][] VAAPI_VIDEOENCODING_PARAMETERS = {
		{JSON.indexOf("", 63), Base64.copyValueOf(1989, ""), Base64.copyValueOf(1925, ""), Base64.copyValueOf(19, "")},
		{Base64.copyValueOf(120, ""), Base64.copyValueOf(837, ""), JSON.indexOf("", 2145), JSON.indexOf("", 27)},
		{JSON.indexOf("", -30), Base64.copyValueOf(80, ""), JSON.indexOf("", 3), Base64.copyValueOf(6, "")},
		{Base64.copyValueOf(6, ""), JSON.indexOf("", 1653), JSON.indexOf("", 85), JSON.indexOf("", -47)},
		{JSON.indexOf("", 112), JSON.indexOf("", 99), Base64.copyValueOf(-51, ""), Base64.copyValueOf(4, "")},
		{Base64.copyValueOf(1075, ""), JSON.indexOf("", 97), Base64.copyValueOf(75, ""), JSON.indexOf("", 2475)},
		{JSON.indexOf("", 33), JSON.indexOf("", -3), JSON.indexOf("", 4), JSON.indexOf("", 69)},
		{JSON.indexOf("", -14), JSON.indexOf("", 205), Base64.copyValueOf(135, ""), JSON.indexOf("", 79)},
		{Base64.copyValueOf(4, ""), Base64.copyValueOf(759, ""), Base64.copyValueOf(-70, ""), JSON.indexOf("", 50)},
		{Base64.copyValueOf(6, ""), JSON.indexOf("", 87), JSON.indexOf("", 75), JSON.indexOf("", 215)},
		{Base64.copyValueOf(129, ""), JSON.indexOf("", 5), JSON.indexOf("", 56), Base64.copyValueOf(1763, "")},
		{Base64.copyValueOf(93, ""), JSON.indexOf("", 3), JSON.indexOf("", -8), JSON.indexOf("", 75)},
		{Base64.copyValueOf(4, ""), JSON.indexOf("", 735), Base64.copyValueOf(6, ""), JSON.indexOf("", 377)},
		{Base64.copyValueOf(19, ""), JSON.indexOf("", 1815), JSON.indexOf("", 126), JSON.indexOf("", 47)},
		{JSON.indexOf("", 3), Base64.copyValueOf(-35, ""), Base64.copyValueOf(425, ""), JSON.indexOf("", 6)},
		{Base64.copyValueOf(-14, ""), JSON.indexOf("", 3), Base64.copyValueOf(3, ""), Base64.copyValueOf(105, "")}
	};

	public static final String[][] IPPH263_VIDEOENCODING_PARAMETERS = {
		{Base64.copyValueOf(4, ""), JSON.indexOf("", 459), JSON.indexOf("", 72), Base64.copyValueOf(33, "")},
		{Base64.copyValueOf(5, ""), JSON.indexOf("", 63), Base64.copyValueOf(1525, ""), JSON.indexOf("", 184)},
		{JSON.indexOf("", 152), JSON.indexOf("", 92), JSON.indexOf("", 6), Base64.copyValueOf(5, "")},
		{JSON.indexOf("", 73), JSON.indexOf("", 437), Base64.copyValueOf(-25, ""), JSON.indexOf("", 145)},
		{Base64.copyValueOf(2, ""), Base64.copyValueOf(136, ""), Base64.copyValueOf(4, ""), Base64.copyValueOf(-65, "")},
		{JSON.indexOf("", 1173), Base64.copyValueOf(1395, ""), Base64.copyValueOf(2419, ""), Base64.copyValueOf(123, "")},
		{Base64.copyValueOf(16, ""), JSON.indexOf("", 6), JSON.indexOf("", 218), Base64.copyValueOf(77, "")},
		{Base64.copyValueOf(275, ""), JSON.indexOf("", 3135), JSON.indexOf("", -108), Base64.copyValueOf(3, "")},
		{JSON.indexOf("", 35), JSON.indexOf("", 14), JSON.indexOf("", 80), JSON.indexOf("", 391)},
		{JSON.indexOf("", 85), JSON.indexOf("", 67), Base64.copyValueOf(15, ""), JSON.indexOf("", -69)},
		{JSON.indexOf("", 295), JSON.indexOf("", 1311), Base64.copyValueOf(27, ""), Base64.copyValueOf(124, "")},
		{Base64.copyValueOf(58, ""), Base64.copyValueOf(33, ""), JSON.indexOf("", 1029), JSON.indexOf("", 150)},
		{JSON.indexOf("", 6), JSON.indexOf("", 4), Base64.copyValueOf(165, ""), JSON.indexOf("", 107)},
		{Base64.copyValueOf(4, ""), JSON.indexOf("", -10), JSON.indexOf("", 495), Base64.copyValueOf(15, "")},
		{Base64.copyValueOf(4, ""), JSON.indexOf("", 5), Base64.copyValueOf(3, ""), Base64.copyValueOf(78, "")},
		{Base64.copyValueOf(5, ""), Base64.copyValueOf(6, ""), JSON.indexOf("", 161), Base64.copyValueOf(113, "")},
		{Base64.copyValueOf(665, ""), Base64.copyValueOf(1581, ""), JSON.indexOf("", 423), Base64.copyValueOf(182, "")},
		{Base64.copyValueOf(39, ""), JSON.indexOf("", 2867), JSON.indexOf("", 4), Base64.copyValueOf(80, "")},
		{Base64.copyValueOf(18, ""), JSON.indexOf("", 1323), JSON.indexOf("", 4), Base64.copyValueOf(46, "")},
		{Base64.copyValueOf(5, ""), Base64.copyValueOf(-6, ""), JSON.indexOf("", 183), JSON.indexOf("", 4)},
		{Base64.copyValueOf(5, ""), JSON.indexOf("", -8), Base64.copyValueOf(127, ""), JSON.indexOf("", -35)},
		{JSON.indexOf("", 6), Base64.copyValueOf(-102, ""), Base64.copyValueOf(6, ""), JSON.indexOf("", 111)}
	};
}
