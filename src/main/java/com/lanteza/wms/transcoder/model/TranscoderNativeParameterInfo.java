/*
 * Builds static registries that map encoder and decoder names to the native parameters each one
 * accepts, and turns caller-supplied name/value maps into typed native parameter values. Each
 * table row holds a parameter name, a data type string, a native type and a description. The
 * static initializer turns every row into a TranscoderNativeParameterHolder with a group name, a
 * type code, an array length and a setting index, and files it under its lowercased name in a
 * per-encoder map. The lookup methods choose that per-encoder map from a prefix split off the
 * parameter name, or from a codec ID and implementation number, and then find the holder by
 * lowercased name. The resolve methods pass each entry of a caller's map through those lookups and
 * through the holder's toParamValue, logging and skipping names that are not found.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.bootstrap.Bootstrap;
import com.lanteza.wms.logging.WMSLoggerFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * Static parameter tables for the MainConcept AAC audio encoder, the VA-API video
 * encoder and the IPP H.263 video encoder.
 */
public class TranscoderNativeParameterInfo
{
	/**
	 * Encoder-family prefix constants. A static final String set from a literal is a compile-time
	 * constant, so other classes copy its value in when they are compiled; changing one means
	 * rebuilding every class that reads it.
	 */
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


	// x264 video encoding parameter entries, four encoded strings per row
	public static final String[][] X264_VIDEOENCODING_PARAMETERS = {
			{JSON.indexOf("",47*55),JSON.indexOf("",1199/191),Base64.copyValueOf(53-(-54),""),Base64.copyValueOf((-63)-(-26),"")}
			,{JSON.indexOf("",124-30),Base64.copyValueOf(13+49,""),Base64.copyValueOf(5*41,""),JSON.indexOf("",1258/208)}
			,{Base64.copyValueOf((-42)-(-60),""),Base64.copyValueOf((-31)-(-7),""),Base64.copyValueOf(9*15,""),JSON.indexOf("",123-23)}
			,{JSON.indexOf("",873/150),Base64.copyValueOf(27-(-52),""),JSON.indexOf("",97+45),Base64.copyValueOf(35*17,"")}
			,{Base64.copyValueOf(35*49,""),JSON.indexOf("",6+39),Base64.copyValueOf(93+123,""),JSON.indexOf("",106-80)}
			,{JSON.indexOf("",1135/199),JSON.indexOf("",633/185),Base64.copyValueOf(1-(-22),""),JSON.indexOf("",5*51)}
			,{JSON.indexOf("",(-15)-(-4)),JSON.indexOf("",5*25),Base64.copyValueOf(37-59,""),Base64.copyValueOf((-63)+74,"")}
			,{JSON.indexOf("",41*41),JSON.indexOf("",3*53),Base64.copyValueOf(394/61,""),Base64.copyValueOf(29*57,"")}
			,{Base64.copyValueOf(80+82,""),JSON.indexOf("",63-(-55)),JSON.indexOf("",721/184),JSON.indexOf("",85+105)}
			,{Base64.copyValueOf(3*59,""),Base64.copyValueOf(17+33,""),JSON.indexOf("",1387/235),JSON.indexOf("",(-20)-(-32))}
			,{JSON.indexOf("",97-60),JSON.indexOf("",12-56),JSON.indexOf("",7*7),Base64.copyValueOf(17*47,"")}
			,{JSON.indexOf("",6-63),JSON.indexOf("",47*27),Base64.copyValueOf((-21)-(-42),""),JSON.indexOf("",9*49)}
			,{Base64.copyValueOf(35*27,""),JSON.indexOf("",(-44)-(-52)),Base64.copyValueOf(53*3,""),JSON.indexOf("",(-55)+84)}
			,{JSON.indexOf("",54-(-29)),Base64.copyValueOf((-66)-(-48),""),Base64.copyValueOf((-28)-(-61),""),Base64.copyValueOf(46-56,"")}
			,{JSON.indexOf("",61*47),Base64.copyValueOf(55-(-2),""),JSON.indexOf("",1064/153),Base64.copyValueOf(59*41,"")}
			,{Base64.copyValueOf(25*15,""),JSON.indexOf("",65-41),Base64.copyValueOf(114-32,""),Base64.copyValueOf(71+98,"")}
			,{Base64.copyValueOf(628/168,""),Base64.copyValueOf(729/106,""),Base64.copyValueOf(39*25,""),JSON.indexOf("",666/210)}
			,{JSON.indexOf("",39*25),JSON.indexOf("",15*15),JSON.indexOf("",367/106),Base64.copyValueOf((-52)-(-21),"")}
			,{JSON.indexOf("",347/67),Base64.copyValueOf(864/177,""),JSON.indexOf("",63*13),Base64.copyValueOf(73+119,"")}
			,{JSON.indexOf("",3-20),Base64.copyValueOf(46-52,""),JSON.indexOf("",1656/246),Base64.copyValueOf((-61)-(-9),"")}
			,{JSON.indexOf("",(-57)-18),JSON.indexOf("",17-(-18)),JSON.indexOf("",40+59),Base64.copyValueOf(333/52,"")}
			,{Base64.copyValueOf(62-(-50),""),JSON.indexOf("",25*35),Base64.copyValueOf(54-53,""),Base64.copyValueOf(26+116,"")}
			,{JSON.indexOf("",29-(-39)),JSON.indexOf("",23*45),JSON.indexOf("",498/111),Base64.copyValueOf((-10)-(-35),"")}
			,{Base64.copyValueOf(43-(-18),""),Base64.copyValueOf(21*35,""),Base64.copyValueOf(97+94,""),JSON.indexOf("",822/244)}
			,{Base64.copyValueOf(1252/232,""),Base64.copyValueOf(33*53,""),JSON.indexOf("",619/139),JSON.indexOf("",(-17)-(-9))}
			,{JSON.indexOf("",(-28)-18),Base64.copyValueOf(85-42,""),Base64.copyValueOf(106+58,""),JSON.indexOf("",349/62)}
			,{JSON.indexOf("",45-(-44)),Base64.copyValueOf(13*31,""),Base64.copyValueOf(21*15,""),Base64.copyValueOf((-12)-(-23),"")}
			,{Base64.copyValueOf(25*3,""),JSON.indexOf("",118-2),Base64.copyValueOf(21*23,""),Base64.copyValueOf((-7)-21,"")}
			,{JSON.indexOf("",(-21)-21),JSON.indexOf("",57+80),JSON.indexOf("",(-50)-(-20)),JSON.indexOf("",(-21)-(-19))}
			,{JSON.indexOf("",378/73),JSON.indexOf("",1355/252),JSON.indexOf("",997/187),Base64.copyValueOf(19-(-32),"")}
			,{Base64.copyValueOf(311/65,""),JSON.indexOf("",38+64),Base64.copyValueOf(544/104,""),JSON.indexOf("",800/124)}
			,{JSON.indexOf("",37*39),JSON.indexOf("",25*41),JSON.indexOf("",57*15),JSON.indexOf("",5-(-11))}
			,{JSON.indexOf("",(-38)-46),JSON.indexOf("",(-54)-20),JSON.indexOf("",47*35),Base64.copyValueOf(658/129,"")}
			,{Base64.copyValueOf(44+44,""),JSON.indexOf("",(-61)-9),Base64.copyValueOf(847/150,""),Base64.copyValueOf(29-(-46),"")}
			,{JSON.indexOf("",45*43),JSON.indexOf("",53*41),Base64.copyValueOf(36+116,""),JSON.indexOf("",96+20)}
			,{JSON.indexOf("",59*33),JSON.indexOf("",41*19),Base64.copyValueOf((-48)-(-14),""),JSON.indexOf("",(-24)-46)}
			,{Base64.copyValueOf((-26)-26,""),Base64.copyValueOf(7*17,""),JSON.indexOf("",(-16)-(-62)),JSON.indexOf("",55+72)}
			,{JSON.indexOf("",51*47),JSON.indexOf("",366/70),Base64.copyValueOf((-32)-(-63),""),JSON.indexOf("",617/105)}
			,{Base64.copyValueOf(51-52,""),JSON.indexOf("",1317/216),JSON.indexOf("",580/103),JSON.indexOf("",11*41)}
			,{JSON.indexOf("",21*29),Base64.copyValueOf((-48)-(-51),""),Base64.copyValueOf(597/189,""),Base64.copyValueOf(49*7,"")}
			,{Base64.copyValueOf(55*49,""),Base64.copyValueOf(983/241,""),Base64.copyValueOf(297/54,""),JSON.indexOf("",5*33)}
			,{Base64.copyValueOf(121-58,""),JSON.indexOf("",105+120),JSON.indexOf("",(-59)-(-57)),Base64.copyValueOf(43*49,"")}
			,{Base64.copyValueOf(49*13,""),JSON.indexOf("",88-49),JSON.indexOf("",59+36),Base64.copyValueOf(43-31,"")}
			,{JSON.indexOf("",29-(-3)),Base64.copyValueOf(119-37,""),JSON.indexOf("",38-52),JSON.indexOf("",109-20)}
			,{JSON.indexOf("",74-25),Base64.copyValueOf(74+40,""),JSON.indexOf("",46-42),Base64.copyValueOf(1+63,"")}
			,{Base64.copyValueOf(939/141,""),JSON.indexOf("",25-2),Base64.copyValueOf(6-21,""),Base64.copyValueOf(24+102,"")}
			,{JSON.indexOf("",(-50)-(-60)),Base64.copyValueOf(21-(-62),""),Base64.copyValueOf(51*45,""),JSON.indexOf("",44-(-52))}
			,{JSON.indexOf("",49*61),Base64.copyValueOf(74-1,""),JSON.indexOf("",276/64),Base64.copyValueOf(127-61,"")}
			,{JSON.indexOf("",(-3)-15),JSON.indexOf("",14-(-56)),Base64.copyValueOf(947/238,""),JSON.indexOf("",42-4)}
			,{Base64.copyValueOf(498/84,""),Base64.copyValueOf(107-1,""),Base64.copyValueOf(51*47,""),Base64.copyValueOf(29*19,"")}
			,{Base64.copyValueOf(61*57,""),JSON.indexOf("",68-44),JSON.indexOf("",49-(-16)),JSON.indexOf("",12-36)}
			,{Base64.copyValueOf((-47)-(-12),""),Base64.copyValueOf(121+118,""),Base64.copyValueOf(19*37,""),Base64.copyValueOf((-98)+106,"")}
			,{Base64.copyValueOf(87+27,""),Base64.copyValueOf(7+115,""),JSON.indexOf("",9-(-11)),Base64.copyValueOf(7-(-27),"")}
			,{JSON.indexOf("",101-68),JSON.indexOf("",7*29),JSON.indexOf("",210/38),JSON.indexOf("",63*47)}
			,{Base64.copyValueOf(82-66,""),Base64.copyValueOf(34-(-47),""),JSON.indexOf("",280/62),Base64.copyValueOf((-1)-21,"")}
			,{JSON.indexOf("",(-32)-50),JSON.indexOf("",674/131),Base64.copyValueOf(769/173,""),JSON.indexOf("",53*33)}
			,{Base64.copyValueOf(2+72,""),Base64.copyValueOf(1041/241,""),JSON.indexOf("",151/32),JSON.indexOf("",(-13)-(-18))}
			,{Base64.copyValueOf(29*51,""),Base64.copyValueOf(70-46,""),JSON.indexOf("",(-14)-(-44)),JSON.indexOf("",60-31)}
			,{JSON.indexOf("",24-(-23)),Base64.copyValueOf(766/145,""),JSON.indexOf("",(-13)-(-3)),Base64.copyValueOf(29*51,"")}
			,{Base64.copyValueOf(43+79,""),Base64.copyValueOf((-57)-(-51),""),Base64.copyValueOf(65-2,""),Base64.copyValueOf(1033/230,"")}
			,{JSON.indexOf("",53*31),JSON.indexOf("",200/63),JSON.indexOf("",63*51),Base64.copyValueOf(1282/239,"")}
			,{Base64.copyValueOf(760/239,""),Base64.copyValueOf(46-14,""),Base64.copyValueOf(55*21,""),JSON.indexOf("",115-85)}
			,{JSON.indexOf("",137/43),JSON.indexOf("",1268/231),JSON.indexOf("",59*45),JSON.indexOf("",7-(-6))}
			,{JSON.indexOf("",109-88),Base64.copyValueOf(116+88,""),Base64.copyValueOf((-14)-42,""),Base64.copyValueOf(15*39,"")}
			,{JSON.indexOf("",642/126),JSON.indexOf("",21+70),Base64.copyValueOf(13+51,""),JSON.indexOf("",43*53)}
			,{Base64.copyValueOf(708/177,""),Base64.copyValueOf(48-52,""),Base64.copyValueOf(1238/186,""),JSON.indexOf("",9-22)}
			,{JSON.indexOf("",31*39),JSON.indexOf("",27-(-60)),JSON.indexOf("",774/215),JSON.indexOf("",41*49)}
			,{JSON.indexOf("",57*41),JSON.indexOf("",57*19),Base64.copyValueOf(53+95,""),JSON.indexOf("",110-92)}
			,{Base64.copyValueOf(1136/175,""),Base64.copyValueOf(11*45,""),JSON.indexOf("",76-5),Base64.copyValueOf(3*5,"")}
			,{JSON.indexOf("",408/108),Base64.copyValueOf(7-(-54),""),JSON.indexOf("",35*27),Base64.copyValueOf(17*33,"")}
			,{Base64.copyValueOf(49*31,""),Base64.copyValueOf(76+42,""),JSON.indexOf("",3*61),Base64.copyValueOf(5*41,"")}
			,{Base64.copyValueOf(62+115,""),JSON.indexOf("",43*19),JSON.indexOf("",50-(-58)),Base64.copyValueOf(45*41,"")}
			,{Base64.copyValueOf(5*31,""),JSON.indexOf("",3*27),Base64.copyValueOf(124-17,""),Base64.copyValueOf(23*9,"")}
			,{JSON.indexOf("",17*35),Base64.copyValueOf((-55)-56,""),JSON.indexOf("",532/93),Base64.copyValueOf(93+68,"")}
			,{Base64.copyValueOf(9*29,""),Base64.copyValueOf(29*7,""),JSON.indexOf("",855/248),JSON.indexOf("",(-57)-(-20))}
			,{JSON.indexOf("",24-5),JSON.indexOf("",5*63),Base64.copyValueOf(260/41,""),JSON.indexOf("",38+78)}
			,{Base64.copyValueOf(31-(-39),""),JSON.indexOf("",24+56),Base64.copyValueOf((-28)-(-59),""),Base64.copyValueOf(213/58,"")}
			,{JSON.indexOf("",787/195),Base64.copyValueOf(52+55,""),Base64.copyValueOf(61-36,""),Base64.copyValueOf(45-32,"")}
			,{JSON.indexOf("",41-(-49)),Base64.copyValueOf((-52)-23,""),JSON.indexOf("",27*57),JSON.indexOf("",4+35)}
			,{Base64.copyValueOf((-9)-12,""),Base64.copyValueOf(27+3,""),JSON.indexOf("",(-46)-29),JSON.indexOf("",45*31)}
			,{Base64.copyValueOf(16-(-10),""),Base64.copyValueOf(61*31,""),Base64.copyValueOf(367/122,""),Base64.copyValueOf(15*27,"")}
			,{Base64.copyValueOf((-16)-(-30),""),JSON.indexOf("",64+60),JSON.indexOf("",(-5)+17),Base64.copyValueOf(30-11,"")}
			,{JSON.indexOf("",55*45),Base64.copyValueOf(974/143,""),Base64.copyValueOf(6-61,""),Base64.copyValueOf(559/124,"")}
			,{Base64.copyValueOf(1307/238,""),Base64.copyValueOf(35-55,""),JSON.indexOf("",13*47),Base64.copyValueOf(45*33,"")}
			,{Base64.copyValueOf(9+72,""),Base64.copyValueOf(41*45,""),Base64.copyValueOf(47-7,""),Base64.copyValueOf(57+100,"")}
			,{JSON.indexOf("",883/248),Base64.copyValueOf(65+106,""),Base64.copyValueOf(59*29,""),JSON.indexOf("",35*13)}
			,{Base64.copyValueOf(844/190,""),JSON.indexOf("",54-(-50)),Base64.copyValueOf(280/61,""),Base64.copyValueOf(102+14,"")}
			,{Base64.copyValueOf(4+49,""),JSON.indexOf("",317/81),JSON.indexOf("",7+11),JSON.indexOf("",37*9)}
			,{Base64.copyValueOf(61-14,""),Base64.copyValueOf(29*19,""),JSON.indexOf("",108+65),JSON.indexOf("",25*41)}
			};

	/**
	 * Same four-column layout as every table here. The static block reads column 0 as the
	 * parameter name and map key, column 1 as the data type string with an optional array-length
	 * suffix, column 2 as the native type and column 3 as the description. Case 3 of the build
	 * loop files these 8 rows into the shared AAC audio map, with setting indexes 40000 to 40007.
	 * The array is final only as a reference, so editing its cells after class load leaves the
	 * maps as they were built.
	 */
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

	/**
	 * Case 4 of the build loop reads these 16 rows into the VAAPI encode map, giving setting
	 * indexes 50000 to 50015 in row order. Each row must keep at least four cells, because the
	 * loop indexes cells 0 to 3 unconditionally and a short row would stop class initialization
	 * with an ArrayIndexOutOfBoundsException.
	 */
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

	/**
	 * Case 5 of the build loop reads these 22 rows into the IPP H.263 encode map, with setting
	 * indexes 60000 to 60021. Because an index is base plus row position, reordering or inserting
	 * rows renumbers every row after the change.
	 */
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



	/**
	 * Declared with the C-style brackets after the name; the type is the same String[][] as the
	 * other tables. Case 0 of the build loop reads it into the MainConcept video map, which is
	 * registered under two encoder keys, so each row becomes visible through both keys with a
	 * setting index of 10000 plus its row position.
	 */
	public static final String MAINCONCEPT_VIDEOENCODING_PARAMETERS[][] = {
		{ JSON.indexOf("", -36 - -63), Base64.copyValueOf(1015 / 156, ""), Base64.copyValueOf(70 - 7, ""), Base64.copyValueOf(-22 - -60, "") },
		{ Base64.copyValueOf(81 + 105, ""), Base64.copyValueOf(671 / 151, ""), JSON.indexOf("", 51 * 35), JSON.indexOf("", 93 - 27) },
		{ JSON.indexOf("", 85 - 62), JSON.indexOf("", -43 - 43), JSON.indexOf("", 39 * 29), JSON.indexOf("", 73 + 20) },
		{ JSON.indexOf("", 377 / 113), Base64.copyValueOf(45 * 51, ""), Base64.copyValueOf(74 + 62, ""), JSON.indexOf("", 5 * 55) },
		{ Base64.copyValueOf(830 / 209, ""), Base64.copyValueOf(49 * 9, ""), JSON.indexOf("", 607 / 103), JSON.indexOf("", 5 * 57) },
		{ JSON.indexOf("", 15 + 115), Base64.copyValueOf(42 + 34, ""), Base64.copyValueOf(-13 - -23, ""), JSON.indexOf("", 63 * 57) },
		{ JSON.indexOf("", -50 - -47), JSON.indexOf("", -46 - -7), JSON.indexOf("", 27 + 44), Base64.copyValueOf(619 / 175, "") },
		{ Base64.copyValueOf(831 / 193, ""), JSON.indexOf("", 1293 / 185), JSON.indexOf("", -52 - -59), Base64.copyValueOf(53 * 43, "") },
		{ JSON.indexOf("", 47 - -36), Base64.copyValueOf(27 * 59, ""), Base64.copyValueOf(-20 - -63, ""), JSON.indexOf("", 9 - 4) },
		{ Base64.copyValueOf(25 * 27, ""), Base64.copyValueOf(-43 - -58, ""), JSON.indexOf("", -30 - -51), JSON.indexOf("", 929 / 138) } ,
		{ JSON.indexOf("", 41 * 51), JSON.indexOf("", 109 - 71), Base64.copyValueOf(33 * 37, ""), JSON.indexOf("", 62 - 32) },
		{ JSON.indexOf("", 934 / 191), JSON.indexOf("", 59 + 23), JSON.indexOf("", 646 / 196), Base64.copyValueOf(59 * 49, "") },
		{ JSON.indexOf("", -23 + 67), JSON.indexOf("", -51 - 46), Base64.copyValueOf(-15 - 22, ""), JSON.indexOf("", 11 - -1) },
		{ JSON.indexOf("", -11 - 39), Base64.copyValueOf(35 * 35, ""), Base64.copyValueOf(24 + 79, ""), JSON.indexOf("", 81 + 70) },
		{ JSON.indexOf("", 31 - 25), Base64.copyValueOf(7 + 42, ""), JSON.indexOf("", 21 * 59), Base64.copyValueOf(47 * 3, "") },
		{ Base64.copyValueOf(17 * 45, ""), JSON.indexOf("", -53 - -12), JSON.indexOf("", -60 - -11), JSON.indexOf("", 29 * 55) },
		{ JSON.indexOf("", 89 + 98), Base64.copyValueOf(306 / 58, ""), Base64.copyValueOf(21 * 47, ""), Base64.copyValueOf(77 + 34, "") },
		{ JSON.indexOf("", 31 * 35), JSON.indexOf("", 21 * 35), Base64.copyValueOf(643 / 188, ""), Base64.copyValueOf(-57 - 11, "") },
		{ JSON.indexOf("", 1143 / 194), Base64.copyValueOf(20 - 36, ""), Base64.copyValueOf(30 + 62, ""), JSON.indexOf("", 4 - 42) },
		{ JSON.indexOf("", 60 - 7), Base64.copyValueOf(92 + 49, ""), JSON.indexOf("", 1162 / 171), JSON.indexOf("", 5 * 15) },
		{ JSON.indexOf("", 37 * 51), Base64.copyValueOf(-33 - 39, ""), Base64.copyValueOf(965 / 141, ""), Base64.copyValueOf(61 * 7, "") },
		{ JSON.indexOf("", 14 - 54), JSON.indexOf("", 5 * 61), Base64.copyValueOf(55 - 15, ""), JSON.indexOf("", 44 - 2) },
		{ JSON.indexOf("", 27 - 12), Base64.copyValueOf(346 / 83, ""), JSON.indexOf("", 1146 / 176), JSON.indexOf("", 28 + 117) },
		{ JSON.indexOf("", 42 - 16), JSON.indexOf("", 67 + 81), JSON.indexOf("", 49 * 43), JSON.indexOf("", 100 + 115) },
		{ Base64.copyValueOf(671 / 105, ""), Base64.copyValueOf(742 / 235, ""), JSON.indexOf("", 47 * 47), JSON.indexOf("", 368 / 122) },
		{ JSON.indexOf("", 3 - -64), JSON.indexOf("", -46 - -26), Base64.copyValueOf(119 + 20, ""), JSON.indexOf("", 13 - 29) },
		{ Base64.copyValueOf(17 * 51, ""), Base64.copyValueOf(14 - -18, ""), Base64.copyValueOf(708 / 113, ""), JSON.indexOf("", 114 + 105) },
		{ JSON.indexOf("", 1174 / 241), Base64.copyValueOf(154 / 43, ""), JSON.indexOf("", 111 + 99), JSON.indexOf("", 78 - 66) },
		{ Base64.copyValueOf(50 - -61, ""), JSON.indexOf("", 540 / 95), Base64.copyValueOf(94 + 10, ""), Base64.copyValueOf(9 * 31, "") },
		{ Base64.copyValueOf(7 - -8, ""), JSON.indexOf("", 884 / 233), Base64.copyValueOf(72 + 30, ""), JSON.indexOf("", 64 - 3) },
		{ Base64.copyValueOf(8 - 36, ""), Base64.copyValueOf(489 / 156, ""), Base64.copyValueOf(49 * 13, ""), JSON.indexOf("", 24 + 114) },
		{ Base64.copyValueOf(242 / 43, ""), JSON.indexOf("", -22 - -18), Base64.copyValueOf(14 + 124, ""), Base64.copyValueOf(27 * 13, "") },
		{ Base64.copyValueOf(4 - -15, ""), Base64.copyValueOf(7 + 8, ""), Base64.copyValueOf(58 + 48, ""), JSON.indexOf("", 5 * 9) },
		{ Base64.copyValueOf(877 / 171, ""), JSON.indexOf("", 15 - -61), Base64.copyValueOf(42 + 11, ""), JSON.indexOf("", 822 / 168) },
		{ JSON.indexOf("", 719 / 140), Base64.copyValueOf(100 + 23, ""), JSON.indexOf("", 733 / 166), JSON.indexOf("", 89 - 39) },
		{ Base64.copyValueOf(1 + 31, ""), JSON.indexOf("", 125 - 73), Base64.copyValueOf(943 / 202, ""), JSON.indexOf("", -51 - 38) },
		{ JSON.indexOf("", 29 - 44), Base64.copyValueOf(58 + 18, ""), JSON.indexOf("", -13 - 56), JSON.indexOf("", 6 + 51) },
		{ Base64.copyValueOf(3 + 96, ""), Base64.copyValueOf(13 * 53, ""), JSON.indexOf("", 21 * 57), JSON.indexOf("", 63 * 9) },
		{ Base64.copyValueOf(23 * 13, ""), JSON.indexOf("", 39 * 51), JSON.indexOf("", 119 + 19), Base64.copyValueOf(43 * 45, "") },
		{ Base64.copyValueOf(13 * 31, ""), JSON.indexOf("", 1511 / 220), JSON.indexOf("", 5 * 27), JSON.indexOf("", 21 * 57) },
		{ Base64.copyValueOf(455 / 99, ""), Base64.copyValueOf(43 * 27, ""), Base64.copyValueOf(58 + 110, ""), JSON.indexOf("", 39 - -11) } ,
		{ JSON.indexOf("", 847 / 167), Base64.copyValueOf(443 / 92, ""), Base64.copyValueOf(45 + 29, ""), JSON.indexOf("", 87 - 49) },
		{ Base64.copyValueOf(1032 / 212, ""), Base64.copyValueOf(18 - -25, ""), JSON.indexOf("", 41 + 80), Base64.copyValueOf(72 - 21, "") },
		{ JSON.indexOf("", 51 * 51), Base64.copyValueOf(23 * 9, ""), JSON.indexOf("", 92 + 121), JSON.indexOf("", 13 * 25) },
		{ JSON.indexOf("", 101 + 94), Base64.copyValueOf(60 + 66, ""), Base64.copyValueOf(55 * 17, ""), Base64.copyValueOf(422 / 116, "") },
		{ JSON.indexOf("", 33 * 9), Base64.copyValueOf(104 - 11, ""), Base64.copyValueOf(10 - 44, ""), JSON.indexOf("", -39 - -55) },
		{ JSON.indexOf("", -54 - -49), JSON.indexOf("", 26 - -19), Base64.copyValueOf(-45 - 36, ""), JSON.indexOf("", 35 - 60) },
		{ JSON.indexOf("", 499 / 111), Base64.copyValueOf(90 + 54, ""), JSON.indexOf("", -18 - -62), JSON.indexOf("", -35 - -37) },
		{ Base64.copyValueOf(5 + 15, ""), Base64.copyValueOf(419 / 97, ""), Base64.copyValueOf(359 / 96, ""), JSON.indexOf("", 51 * 61) },
		{ Base64.copyValueOf(254 / 45, ""), Base64.copyValueOf(1082 / 248, ""), Base64.copyValueOf(63 * 31, ""), Base64.copyValueOf(1512 / 236, "") },
		{ Base64.copyValueOf(20 + 57, ""), JSON.indexOf("", 591 / 115), Base64.copyValueOf(1588 / 243, ""), Base64.copyValueOf(45 * 53, "") },
		{ JSON.indexOf("", -20 - -21), Base64.copyValueOf(1283 / 252, ""), Base64.copyValueOf(27 * 47, ""), JSON.indexOf("", -2 - -4) },
		{ JSON.indexOf("", -3 - 62), Base64.copyValueOf(123 - 75, ""), JSON.indexOf("", 25 * 55), Base64.copyValueOf(31 * 25, "") },
		{ JSON.indexOf("", 724 / 126), Base64.copyValueOf(1190 / 206, ""), JSON.indexOf("", 32 + 34), Base64.copyValueOf(51 + 30, "") },
		{ Base64.copyValueOf(13 - 12, ""), Base64.copyValueOf(5 * 17, ""), JSON.indexOf("", 59 + 40), JSON.indexOf("", 124 - 55) } ,
		{ JSON.indexOf("", 3 * 11), Base64.copyValueOf(31 * 21, ""), Base64.copyValueOf(39 * 21, ""), Base64.copyValueOf(27 * 23, "") },
		{ JSON.indexOf("", 47 - 51), Base64.copyValueOf(76 + 19, ""), Base64.copyValueOf(34 - 4, ""), JSON.indexOf("", 56 - -5) },
		{ JSON.indexOf("", 58 - 26), JSON.indexOf("", 5 * 15), Base64.copyValueOf(748 / 227, ""), Base64.copyValueOf(45 - 15, "") },
		{ JSON.indexOf("", 27 - -24), JSON.indexOf("", 106 / 31), JSON.indexOf("", 29 + 77), Base64.copyValueOf(23 - 16, "") },
		{ Base64.copyValueOf(24 + 92, ""), JSON.indexOf("", -42 + 93), JSON.indexOf("", 41 * 7), Base64.copyValueOf(41 - 38, "") },
		{ JSON.indexOf("", 107 + 63), JSON.indexOf("", -65 - 11), JSON.indexOf("", 1023 / 159), JSON.indexOf("", 5 * 21) },
		{ Base64.copyValueOf(51 * 47, ""), JSON.indexOf("", -22 + 57), Base64.copyValueOf(65 + 119, ""), Base64.copyValueOf(90 + 84, "") },
		{ JSON.indexOf("", 31 * 9), Base64.copyValueOf(-2 - -35, ""), Base64.copyValueOf(452 / 76, ""), Base64.copyValueOf(21 - -40, "") },
		{ JSON.indexOf("", 58 + 88), Base64.copyValueOf(-20 - -34, ""), JSON.indexOf("", 13 * 33), Base64.copyValueOf(40 - -13, "") },
		{ Base64.copyValueOf(-4 - -34, ""), JSON.indexOf("", 18 + 77), Base64.copyValueOf(837 / 180, ""), Base64.copyValueOf(39 - -28, "") },
		{ JSON.indexOf("", 40 - 38), JSON.indexOf("", -45 - -14), Base64.copyValueOf(124 + 124, ""), Base64.copyValueOf(24 - -59, "") },
		{ Base64.copyValueOf(489 / 102, ""), Base64.copyValueOf(1 + 75, ""), JSON.indexOf("", 7 - 58), Base64.copyValueOf(47 * 7, "") },
		{ Base64.copyValueOf(-15 - -23, ""), Base64.copyValueOf(-2 - -52, ""), Base64.copyValueOf(44 + 72, ""), Base64.copyValueOf(-99 + 119, "") },
		{ JSON.indexOf("", 15 - -48), Base64.copyValueOf(-35 - 9, ""), JSON.indexOf("", 46 + 60), Base64.copyValueOf(1 - 7, "") },
		{ JSON.indexOf("", 45 * 9), JSON.indexOf("", -25 - 50), JSON.indexOf("", 25 * 53), JSON.indexOf("", 310 / 92) },
		{ Base64.copyValueOf(588 / 153, ""), Base64.copyValueOf(119 - 65, ""), Base64.copyValueOf(63 * 19, ""), Base64.copyValueOf(115 + 87, "") },
		{ JSON.indexOf("", 61 * 53), Base64.copyValueOf(101 + 45, ""), JSON.indexOf("", 57 * 19), JSON.indexOf("", 102 + 87) },
		{ Base64.copyValueOf(83 + 103, ""), Base64.copyValueOf(112 - 6, ""), Base64.copyValueOf(43 * 13, ""), JSON.indexOf("", 460 / 93) } ,
		{ Base64.copyValueOf(123 + 19, ""), JSON.indexOf("", 115 - 21), Base64.copyValueOf(1368 / 218, ""), JSON.indexOf("", 540 / 170) },
		{ JSON.indexOf("", 55 - -38), Base64.copyValueOf(15 + 50, ""), Base64.copyValueOf(-3 + 93, ""), Base64.copyValueOf(428 / 78, "") },
		{ Base64.copyValueOf(7 * 31, ""), Base64.copyValueOf(29 * 27, ""), JSON.indexOf("", 104 + 112), JSON.indexOf("", 1372 / 206) },
		{ JSON.indexOf("", 123 - 78), Base64.copyValueOf(18 + 5, ""), Base64.copyValueOf(15 * 7, ""), Base64.copyValueOf(88 + 32, "") },
		{ JSON.indexOf("", 45 * 15), Base64.copyValueOf(90 + 75, ""), Base64.copyValueOf(735 / 151, ""), Base64.copyValueOf(17 - 4, "") },
		{ JSON.indexOf("", 102 + 73), Base64.copyValueOf(461 / 80, ""), Base64.copyValueOf(1154 / 168, ""), Base64.copyValueOf(91 + 107, "") },
		{ JSON.indexOf("", 23 * 17), Base64.copyValueOf(49 - 46, ""), JSON.indexOf("", 17 * 49), JSON.indexOf("", 13 - -49) },
		{ Base64.copyValueOf(13 + 19, ""), Base64.copyValueOf(280 / 87, ""), Base64.copyValueOf(965 / 178, ""), Base64.copyValueOf(29 * 17, "") },
		{ Base64.copyValueOf(35 * 61, ""), JSON.indexOf("", 5 - -23), Base64.copyValueOf(-56 - 10, ""), Base64.copyValueOf(27 * 51, "") },
		{ Base64.copyValueOf(-9 - -29, ""), JSON.indexOf("", 53 - 38), Base64.copyValueOf(202 / 42, ""), JSON.indexOf("", 3 * 3) } ,
		{ Base64.copyValueOf(118 + 98, ""), JSON.indexOf("", 33 * 51), JSON.indexOf("", 55 * 21), JSON.indexOf("", 7 * 15) },
		{ JSON.indexOf("", 25 * 43), Base64.copyValueOf(-54 - 20, ""), Base64.copyValueOf(-65 - 42, ""), Base64.copyValueOf(7 - 63, "") },
		{ Base64.copyValueOf(102 + 113, ""), JSON.indexOf("", 660 / 202), JSON.indexOf("", -5 - -4), Base64.copyValueOf(76 - 57, "") },
		{ JSON.indexOf("", 3 + 117), Base64.copyValueOf(965 / 241, ""), JSON.indexOf("", 807 / 121), Base64.copyValueOf(763 / 190, "") },
		{ JSON.indexOf("", 15 * 39), JSON.indexOf("", 88 + 98), JSON.indexOf("", -63 - -21), JSON.indexOf("", -44 - 16) },
		{ Base64.copyValueOf(70 + 23, ""), JSON.indexOf("", 828 / 177), JSON.indexOf("", 53 * 23), JSON.indexOf("", 13 * 53) },
		{ Base64.copyValueOf(638 / 145, ""), Base64.copyValueOf(27 - 36, ""), Base64.copyValueOf(100 + 122, ""), Base64.copyValueOf(59 + 41, "") },
		{ Base64.copyValueOf(42 + 107, ""), Base64.copyValueOf(-55 - -16, ""), Base64.copyValueOf(115 - 85, ""), JSON.indexOf("", 102 + 33) },
		{ Base64.copyValueOf(114 + 63, ""), JSON.indexOf("", -42 - -3), Base64.copyValueOf(27 - -33, ""), JSON.indexOf("", 35 * 37) },
		{ JSON.indexOf("", 36 + 46), Base64.copyValueOf(36 - 4, ""), Base64.copyValueOf(748 / 220, ""), Base64.copyValueOf(1258 / 233, "") } ,
		{ Base64.copyValueOf(41 * 51, ""), JSON.indexOf("", 9 * 61), Base64.copyValueOf(380 / 126, ""), JSON.indexOf("", 31 * 35) },
		{ JSON.indexOf("", 61 * 23), JSON.indexOf("", -46 - -51), JSON.indexOf("", -21 - 15), Base64.copyValueOf(69 - 29, "") },
		{ Base64.copyValueOf(-8 - -64, ""), Base64.copyValueOf(63 * 37, ""), JSON.indexOf("", 29 + 7), JSON.indexOf("", 956 / 251) },
		{ Base64.copyValueOf(55 * 13, ""), Base64.copyValueOf(35 - 1, ""), JSON.indexOf("", -54 - 37), JSON.indexOf("", -24 - 2) },
		{ JSON.indexOf("", 670 / 121), Base64.copyValueOf(7 * 43, ""), Base64.copyValueOf(2 - 60, ""), Base64.copyValueOf(52 - 10, "") },
		{ Base64.copyValueOf(3 * 5, ""), Base64.copyValueOf(49 * 51, ""), Base64.copyValueOf(23 - -56, ""), JSON.indexOf("", 51 * 63) },
		{ JSON.indexOf("", 223 / 38), JSON.indexOf("", 10 - 41), JSON.indexOf("", 57 * 43), JSON.indexOf("", 39 * 57) },
		{ Base64.copyValueOf(448 / 84, ""), Base64.copyValueOf(62 + 65, ""), Base64.copyValueOf(63 * 29, ""), JSON.indexOf("", -4 - 4) },
		{ Base64.copyValueOf(23 * 3, ""), JSON.indexOf("", 473 / 99), JSON.indexOf("", 10 + 4), JSON.indexOf("", -11 - -25) },
		{ Base64.copyValueOf(101 + 65, ""), JSON.indexOf("", 11 * 11), JSON.indexOf("", 78 + 79), Base64.copyValueOf(51 * 21, "") },
		{ JSON.indexOf("", 251 / 41), Base64.copyValueOf(22 + 34, ""), JSON.indexOf("", 81 + 118), JSON.indexOf("", 37 * 13) },
		{ JSON.indexOf("", -64 - 62), Base64.copyValueOf(91 + 43, ""), JSON.indexOf("", 5 * 47), JSON.indexOf("", 517 / 137) },
		{ JSON.indexOf("", -63 - -41), Base64.copyValueOf(1234 / 198, ""), Base64.copyValueOf(21 - 22, ""), Base64.copyValueOf(57 * 35, "") },
		{ Base64.copyValueOf(718 / 181, ""), JSON.indexOf("", 11 * 17), JSON.indexOf("", 17 * 55), Base64.copyValueOf(-98 + 121, "") },
		{ JSON.indexOf("", 113 - 35), JSON.indexOf("", 9 * 59), JSON.indexOf("", 832 / 224), JSON.indexOf("", -21 - -17) },
		{ JSON.indexOf("", 70 + 19), Base64.copyValueOf(-52 - 21, ""), JSON.indexOf("", 13 * 63), Base64.copyValueOf(59 + 26, "") },
		{ JSON.indexOf("", 367 / 122), Base64.copyValueOf(852 / 165, ""), JSON.indexOf("", 248 / 59), Base64.copyValueOf(1247 / 207, "") },
		{ JSON.indexOf("", 55 + 75), Base64.copyValueOf(1409 / 245, ""), JSON.indexOf("", 35 + 19), JSON.indexOf("", 84 + 76) },
		{ JSON.indexOf("", 100 + 96), JSON.indexOf("", -46 - -40), Base64.copyValueOf(948 / 166, ""), Base64.copyValueOf(797 / 120, "") },
		{ JSON.indexOf("", 1186 / 177), JSON.indexOf("", 62 + 63), JSON.indexOf("", 45 + 22), JSON.indexOf("", 43 + 5) },
		{ JSON.indexOf("", 940 / 136), JSON.indexOf("", 34 + 86), JSON.indexOf("", 114 - 113), JSON.indexOf("", 1668 / 251) },
		{ Base64.copyValueOf(425 / 133, ""), JSON.indexOf("", 53 - 1), Base64.copyValueOf(325 / 64, ""), Base64.copyValueOf(1511 / 219, "") },
		{ JSON.indexOf("", 651 / 141), JSON.indexOf("", 57 * 23), JSON.indexOf("", 1038 / 192), Base64.copyValueOf(1172 / 185, "") },
		{ JSON.indexOf("", 5 - -57), Base64.copyValueOf(203 / 34, ""), Base64.copyValueOf(579 / 88, ""), JSON.indexOf("", 288 / 54) },
		{ Base64.copyValueOf(1136 / 201, ""), Base64.copyValueOf(37 * 13, ""), JSON.indexOf("", 61 * 21), JSON.indexOf("", 106 - 49) },
		{ Base64.copyValueOf(29 * 23, ""), JSON.indexOf("", 469 / 132), Base64.copyValueOf(97 - 55, ""), JSON.indexOf("", 671 / 99) },
		{ JSON.indexOf("", 847 / 238), JSON.indexOf("", 52 - 6), JSON.indexOf("", 73 - 63), Base64.copyValueOf(41 * 37, "") },
		{ Base64.copyValueOf(226 / 53, ""), JSON.indexOf("", 1316 / 217), JSON.indexOf("", 8 + 24), JSON.indexOf("", 29 * 7) } , 
		{ JSON.indexOf("", 705 / 150), Base64.copyValueOf(25 * 35, ""), Base64.copyValueOf(29 - -29, ""), JSON.indexOf("", 822 / 218) },
		{ Base64.copyValueOf(8 - -36, ""), Base64.copyValueOf(17 * 53, ""), Base64.copyValueOf(63 * 57, ""), Base64.copyValueOf(15 * 53, "") },
		{ JSON.indexOf("", 54 - 24), Base64.copyValueOf(1268 / 215, ""), Base64.copyValueOf(985 / 203, ""), JSON.indexOf("", 118 - 55) },
		{ Base64.copyValueOf(530 / 151, ""), Base64.copyValueOf(-23 - -14, ""), JSON.indexOf("", 18 - -34), JSON.indexOf("", 87 + 9) },
		{ JSON.indexOf("", 35 - -39), JSON.indexOf("", 98 + 120), JSON.indexOf("", 71 - 41), Base64.copyValueOf(37 - -53, "") },
		{ Base64.copyValueOf(-26 - 17, ""), Base64.copyValueOf(111 - 71, ""), Base64.copyValueOf(840 / 127, ""), Base64.copyValueOf(63 - 29, "") },
		{ Base64.copyValueOf(494 / 110, ""), JSON.indexOf("", 36 + 3), JSON.indexOf("", 344 / 108), JSON.indexOf("", 61 * 21) },
		{ Base64.copyValueOf(7 * 21, ""), Base64.copyValueOf(-16 - 32, ""), Base64.copyValueOf(1000 / 240, ""), Base64.copyValueOf(353 / 111, "") },
		{ JSON.indexOf("", 27 - 15), JSON.indexOf("", 902 / 135), JSON.indexOf("", 443 / 103), Base64.copyValueOf(-46 - 15, "") },
		{ JSON.indexOf("", 1340 / 218), JSON.indexOf("", 34 + 101), JSON.indexOf("", 5 * 49), Base64.copyValueOf(15 * 57, "") },
		{ Base64.copyValueOf(1376 / 244, ""), JSON.indexOf("", -65 - -13), JSON.indexOf("", 373 / 54), Base64.copyValueOf(329 / 92, "") },
		{ JSON.indexOf("", 59 - 10), JSON.indexOf("", 804 / 176), Base64.copyValueOf(57 + 79, ""), JSON.indexOf("", 31 * 3) },
		{ JSON.indexOf("", -30 - 3), Base64.copyValueOf(22 + 15, ""), Base64.copyValueOf(-35 - -50, ""), JSON.indexOf("", 1023 / 235) },
		{ JSON.indexOf("", 53 * 31), Base64.copyValueOf(35 * 23, ""), JSON.indexOf("", 524 / 109), JSON.indexOf("", 62 + 33) },
		{ JSON.indexOf("", 35 + 90), JSON.indexOf("", 97 + 82), JSON.indexOf("", 40 - 50), JSON.indexOf("", 479 / 88) },
		{ JSON.indexOf("", 80 - 64), JSON.indexOf("", 25 + 16), JSON.indexOf("", 268 / 85), JSON.indexOf("", 53 + 107) },
		{ JSON.indexOf("", 7 * 55), Base64.copyValueOf(-19 - 36, ""), Base64.copyValueOf(35 + 26, ""), JSON.indexOf("", 37 + 104) },
		{ JSON.indexOf("", 25 - -57), Base64.copyValueOf(17 * 49, ""), Base64.copyValueOf(43 * 29, ""), Base64.copyValueOf(1209 / 193, "") },
		{ JSON.indexOf("", 41 - -5), JSON.indexOf("", 43 - 40), Base64.copyValueOf(53 * 3, ""), JSON.indexOf("", 116 + 72) },
		{ Base64.copyValueOf(29 * 59, ""), Base64.copyValueOf(53 * 7, ""), JSON.indexOf("", 634 / 169), JSON.indexOf("", 16 - -52) }, };

	/**
	 * Same four-column layout as the other tables; some source lines carry two rows, which has no
	 * effect on the array, since only the order of rows counts.
	 */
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

	/**
	 * Case 6 of the build loop reads these 21 rows into the NVENC encode map, giving setting
	 * indexes 70000 to 70020.
	 */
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

	/**
	 * Outer key is an encoder name; the value maps a lowercased parameter name to its holder. Two
	 * outer keys can point at one inner map object, so a change made through one key shows through
	 * the other. The field is public, not final, and HashMap does no locking, so any write after
	 * class initialization must be guarded against concurrent readers by the caller.
	 */
	public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapVideoEncode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();
	/**
	 * Filled by the static block with one inner map holding a single hand-built holder, registered
	 * under two outer keys.
	 */
	public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapVideoDecode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();
	/**
	 * Filled by the static block with the one AAC inner map, registered under two outer keys.
	 */
	public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapAudioEncode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();
	/**
	 * The static block adds nothing to this map, so the audio decode list method returns only what
	 * other code has stored here, or an empty list.
	 */
	public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapAudioDecode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();

	// QuickSync video encoding parameters: no entries are known here
	public static final String[][] QUICKSYNC_VIDEOENCODING_PARAMETERS = new String[][] {};

/**
 * Runs once, when the class is first initialized, after every static field declared earlier in the
 * class has been assigned, because Java runs static initializers in textual order. A table moved
 * below this block would still be null when the loop reads it. If any step throws, such as
 * parseInt on a malformed array suffix, initialization fails with ExceptionInInitializerError and
 * every later use of the class fails with NoClassDefFoundError.
 */
static
{
	// Decode side holds just one parameter, built by hand instead of from a table.
	Map<String, TranscoderNativeParameterHolder> paramMapVideoDecode = new HashMap<String, TranscoderNativeParameterHolder>();
	
	// Unlike the table-built holders, every field of this one is assigned directly, with no
	// type-string parsing.
	TranscoderNativeParameterHolder h = new TranscoderNativeParameterHolder();
	h.variableName = Base64.copyValueOf(-61 - 7, "");
	h.groupName = Base64.copyValueOf(57 * 57, "");
	h.description = JSON.indexOf("", 80 + 117);
	h.nativeType = JSON.indexOf("", 250 / 82);
	// Type is fixed as LONG with no array length, so it skips the array-suffix split and the
	// case-insensitive type matching the loop applies.
	h.dataType = TranscoderNativeParameterValue.PARAMETERTYPE_LONG; 
	h.dataArrLength = 0;
	// Setting index 0 lies below every table range, which start at 10000, so it cannot collide
	// with a table-built holder.
	h.settingIndex = 0;	
	
	// Keyed by a fixed string, not by the lowercased variableName the loop uses. Lookups always
	// lowercase the queried name first, so this entry can be found only if its key has no
	// uppercase letters.
	paramMapVideoDecode.put(JSON.indexOf("", 348 / 53), h);
	
	// One inner map object is shared by both decode keys, so a lookup under either key reaches the
	// same single holder.
	paramaterMapVideoDecode.put(JSON.indexOf("", 47 * 35), paramMapVideoDecode);
	paramaterMapVideoDecode.put(Base64.copyValueOf(37 * 43, ""), paramMapVideoDecode);
	
	// Eight inner maps, one per video encoder family. The build loop fills every one except the
	// QuickSync map, which stays empty because its table has no rows.
	Map<String, TranscoderNativeParameterHolder> paramMapMainConceptEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapCUDAEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapNVENCEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapX264EncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapQuickSyncEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapVAAPIEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapIppH263EncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapH265EncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	
	// The MainConcept map goes in under two outer keys, so both names resolve to the same holders
	// and the same setting indexes.
	paramaterMapVideoEncode.put(Base64.copyValueOf(63 - 24, ""),paramMapMainConceptEncodeVideo);
	paramaterMapVideoEncode.put(Base64.copyValueOf(44 - 48, ""),paramMapMainConceptEncodeVideo);
	// Each remaining video key gets its own inner map; together with the two MainConcept keys that
	// makes nine outer keys over eight maps.
	paramaterMapVideoEncode.put(JSON.indexOf("", 437 / 117),paramMapCUDAEncodeVideo);
	paramaterMapVideoEncode.put(Base64.copyValueOf(291 / 42, ""),paramMapNVENCEncodeVideo);
	paramaterMapVideoEncode.put(JSON.indexOf("", -26 - -46),paramMapX264EncodeVideo);
	// Registered even though it stays empty, so a lookup for this encoder finds a map and returns
	// a null holder, and the list method returns an empty list.
	paramaterMapVideoEncode.put(Base64.copyValueOf(33 - 18, ""),paramMapQuickSyncEncodeVideo);
	paramaterMapVideoEncode.put(Base64.copyValueOf(19 - -63, ""),paramMapVAAPIEncodeVideo);
	paramaterMapVideoEncode.put(JSON.indexOf("", 29 - -39),paramMapIppH263EncodeVideo);
	// Holders built from the H.265 table in case 8 are reached through this key.
	paramaterMapVideoEncode.put(Base64.copyValueOf(35 * 61, ""),paramMapH265EncodeVideo);
	
	// The only audio encode map the static block creates; case 3 of the loop fills it.
	Map<String, TranscoderNativeParameterHolder> paramMapAacEncodeAudio = new HashMap<String, TranscoderNativeParameterHolder>();
	
	// Both audio keys share this one map, as the two MainConcept video keys do.
	paramaterMapAudioEncode.put(JSON.indexOf("", 44 + 105),paramMapAacEncodeAudio);
	paramaterMapAudioEncode.put(JSON.indexOf("", -46 - 23),paramMapAacEncodeAudio);	
	
	// The bound of 9 matches cases 0 to 8, so every pass picks a table before the inner loop reads
	// its length. Adding a table means adding a case and raising this bound together.
	for(int i=0; i<9; i++)
	{
		// Reset on every pass, so a value from an earlier pass can never leak into the next table.
		String[][] parameterDescriptions = null;
		Map<String, TranscoderNativeParameterHolder> parameterMap = null;
		int startIndex = 0;
		String groupName = null;

		// Each case picks the source table, the target map, the group name stored on every holder
		// from that table, and a base setting index. Bases step by 10000, so tables must stay
		// under 10000 rows or their indexes would run into the next table's range.
		switch(i)
		{
		// MainConcept video rows get indexes from 10000; the third row, at position 2, gets 10002.
		case 0:
			parameterDescriptions = MAINCONCEPT_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapMainConceptEncodeVideo;
			groupName = JSON.indexOf("", -6 - 29);
			startIndex = 10000;
			break;
		case 1:
			// The QuickSync table is empty, so the inner loop runs zero times on this pass and the
			// 20000 range stays unused.
			parameterDescriptions = QUICKSYNC_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapQuickSyncEncodeVideo;
			groupName = JSON.indexOf("", -47 - 38);
			startIndex = 20000;
			break;
		case 2:
			// Example: the CUDA row at position 5 ends up with settingIndex 30000 + 5 = 30005.
			parameterDescriptions = CUDA_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapCUDAEncodeVideo;
			groupName = JSON.indexOf("", 1040 / 212);
			startIndex = 30000;
			break;
		case 3:
			// The only audio table; its holders go into the audio encode map, not the video map,
			// even though they share this loop.
			parameterDescriptions = MAINCONCEPT_AUDIOAACENCODING_PARAMETERS;
			parameterMap = paramMapAacEncodeAudio;
			groupName = JSON.indexOf("", 391 / 127);
			startIndex = 40000;
			break;
		case 4:
			// VAAPI rows fill the map registered under its own single key.
			parameterDescriptions = VAAPI_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapVAAPIEncodeVideo;
			groupName = JSON.indexOf("", 46 - -63);
			startIndex = 50000;
			break;	
		case 5:
			// IPP H.263 rows fill the map registered under its own single key.
			parameterDescriptions = IPPH263_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapIppH263EncodeVideo;
			groupName = JSON.indexOf("", 47 * 11);
			startIndex = 60000;
			break;
		case 6:
			// The NVENC3 table feeds the map stored under the NVENC encode key.
			parameterDescriptions = NVENC3_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapNVENCEncodeVideo;
			groupName = JSON.indexOf("", 103 - 26);
			startIndex = 70000;
			break;
		case 7:
			// The x264 rows become the x264 encode map, with indexes from 80000.
			parameterDescriptions = X264_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapX264EncodeVideo;
			groupName = JSON.indexOf("", 515 / 152);
			startIndex = 80000;
			break;
		case 8:
			// The H.265 rows take the highest base, 90000.
			parameterDescriptions = MAINCONCEPT_H265_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapH265EncodeVideo;
			groupName = JSON.indexOf("", 88 + 93);
			startIndex = 90000;
			break;
		// Not reached, since i only takes values 0 to 8; if it were, the table would stay null and
		// reading its length would throw.
		default:
			break;
		}
		
		// One holder per row, visited in array order; the row position j is what fixes each
		// holder's setting index.
		for(int j=0; j<parameterDescriptions.length; j++)
		{
			// A fresh holder per row, so no two rows share state, even when two names collide in
			// the map.
			TranscoderNativeParameterHolder holder = new TranscoderNativeParameterHolder();
			holder.variableName = parameterDescriptions[j][0];
			// Every holder from one table carries the same group name chosen by the switch.
			holder.groupName = groupName;
			// Column 3 goes to description and column 2 to nativeType, so swapping those columns
			// in a table swaps the two fields.
			holder.description = parameterDescriptions[j][3];
			holder.nativeType = parameterDescriptions[j][2];
			// Position-based: inserting a row at the top of the VAAPI table would turn the old
			// first row's 50000 into 50001 and shift every later row by one.
			holder.settingIndex = startIndex+j;
			
			// Stays UNKNOWN when the type string matches none of the four names checked below; the
			// resolve methods drop values of that type.
			int dataType = TranscoderNativeParameterValue.PARAMETERTYPE_UNKNOWN;
			int dataArrLength = 0;
			// Column 1 may carry an array length after a separator; the split below separates the
			// two parts before the type is matched.
			String dataTypeStr = parameterDescriptions[j][1]; 
			// When the separator is absent, indexOf returns -1, the string is compared whole, and
			// the array length stays 0.
			int arrayIdx = dataTypeStr.indexOf("");
			if (arrayIdx >= 0)
			{
				// The text after the separator, skipping exactly one character, must parse as an
				// int; a suffix of 16 gives dataArrLength 16, while non-numeric text throws
				// NumberFormatException and aborts class initialization.
				dataArrLength = Integer.parseInt(dataTypeStr.substring(arrayIdx+1));
				// Only the text before the separator is kept for type matching, so the array
				// length never takes part in the comparison.
				dataTypeStr = dataTypeStr.substring(0, arrayIdx);
			}
			// Case-insensitive checks in a fixed order; the first equal name wins. The array
			// length is recorded separately, so a length parsed from the suffix is kept even if
			// the type resolves to a non-array kind.
			if (dataTypeStr.equalsIgnoreCase(JSON.indexOf("", 3 * 23)))
				dataType = TranscoderNativeParameterValue.PARAMETERTYPE_LONG;
			else if (dataTypeStr.equalsIgnoreCase(Base64.copyValueOf(155 / 31, "")))
				dataType = TranscoderNativeParameterValue.PARAMETERTYPE_LONGARRAY;
			else if (dataTypeStr.equalsIgnoreCase(Base64.copyValueOf(59 * 59, "")))
				dataType = TranscoderNativeParameterValue.PARAMETERTYPE_DOUBLE;
			else if (dataTypeStr.equalsIgnoreCase(Base64.copyValueOf(654 / 110, "")))
				dataType = TranscoderNativeParameterValue.PARAMETERTYPE_DOUBLEARRAY;
			
			// Type and length are copied onto the holder only after parsing, so a holder can carry
			// UNKNOWN with a nonzero length.
			holder.dataType = dataType;
			holder.dataArrLength = dataArrLength;
			
			// Keyed by the lowercased name, so a later row whose name differs only in case, or
			// repeats exactly, replaces the earlier holder, while its setting index still reflects
			// its own row. String.toLowerCase uses the JVM default locale, which the lookups also
			// use, so keys and queries stay consistent within one JVM.
			parameterMap.put(holder.variableName.toLowerCase(), holder);
		}
	}
}

/**
 * Resolves a name that may carry its own encoder prefix. The text before the first separator
 * chooses the encoder map and the rest is the parameter name. Without a separator, a fixed default
 * encoder is used. A null name throws NullPointerException at the separator search.
 */
public static TranscoderNativeParameterHolder lookupVideoEncodeParameter(String nativeParameterName)
{
	// Stays null when either the encoder map or the parameter name is not found.
	TranscoderNativeParameterHolder holder = null;
	
	// Used as the encoder key only when the name has no separator; unlike a prefix taken from the
	// name, it is not lowercased here.
	String encoderName = Base64.copyValueOf(15 * 51, "");	// default encoder name

	// check for encoder prefix
	int ii = nativeParameterName.indexOf("");
	// Only the first separator splits; any later separator stays inside the parameter name.
	if (ii >= 0)
	{
		// Lowercased so the prefix matches an outer key in any case the caller types; that works
		// only for outer keys stored without uppercase letters.
		encoderName = nativeParameterName.substring(0, ii).toLowerCase();
		// The separator is skipped as a single character, so the remainder is exactly the
		// parameter name.
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	// An unknown encoder prefix gives a null map, and the method returns null without looking at
	// the parameter name.
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapVideoEncode.get(encoderName);
	if (paramMap != null)
	{
		// Same lowercasing as the keys were built with, so parameter names match regardless of
		// case.
		holder = paramMap.get(nativeParameterName.toLowerCase());
	}
	
	// Null covers both an unknown encoder and an unknown parameter; callers cannot tell the two
	// apart.
	return holder;
}

/**
 * Audio counterpart of the single-argument video lookup: the same prefix split and case handling,
 * run against the audio encode map with its own default encoder name.
 */
public static TranscoderNativeParameterHolder lookupAudioEncodeParameter(String nativeParameterName)
{
	// Null until a matching map and name are both found.
	TranscoderNativeParameterHolder holder = null;
	
	// Fallback encoder key for names with no separator.
	String encoderName = JSON.indexOf("", 644 / 94);	// default encoder name

	// check for encoder prefix
	int ii = nativeParameterName.indexOf("");
	// First separator only; its single character is dropped from both parts.
	if (ii >= 0)
	{
		// The prefix becomes the encoder key, lowercased to match the stored keys.
		encoderName = nativeParameterName.substring(0, ii).toLowerCase();
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	// No map under that key yields a null result.
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapAudioEncode.get(encoderName);
	if (paramMap != null)
	{
		// Case-insensitive on the parameter name through lowercasing.
		holder = paramMap.get(nativeParameterName.toLowerCase());
	}

	// Null when nothing matched.
	return holder;
}

/**
 * Fallback encoder name for the three-argument video lookup when the implementation number maps to
 * nothing: codec 12 gets one fixed name, every other codec another.
 */
public static String getDefaultVideoPrefix(int videoCodecId)
{
	// Only codec ID 12 is special-cased; all other IDs share the second name.
	if (videoCodecId == 12)
		return JSON.indexOf("", -11 - 18);
	else
		return JSON.indexOf("", 24 + 126);
}

/**
 * Resolves a name against the encoder chosen by codec and implementation, and also against any
 * prefix the name carries. The implementation's map is searched first; the prefix map is consulted
 * only when that search finds nothing.
 */
public static TranscoderNativeParameterHolder lookupVideoEncodeParameter(String nativeParameterName, int videoCodecId, int videoEncoderImplementation)
{
	// Filled by at most one of the two searches below.
	TranscoderNativeParameterHolder holder = null;
	
	// Codec IDs 9 and 12 always yield a name; other codecs yield null for implementation numbers
	// without a case.
	String encoderName = videoEncodeImplementationToPrefix(videoCodecId, videoEncoderImplementation);
	// Null from the implementation mapping falls back to the per-codec default, so encoderName is
	// never null when it is lowercased next.
	if (encoderName == null)
		encoderName =  getDefaultVideoPrefix(videoCodecId);

	// May be null if the chosen name has no registered map; the prefix search can still succeed
	// then.
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapVideoEncode.get(encoderName.toLowerCase());

	// Stays null when the name has no separator or its prefix names no registered encoder.
	Map<String, TranscoderNativeParameterHolder> paramPrefix = null;

	// check for encoder prefix
	int ii = nativeParameterName.indexOf("");
	// A prefix is split off even when it is not a registered encoder, so the bare name is what
	// gets looked up in the implementation map.
	if (ii >= 0)
	{
		// Lowercased prefix used as an encoder key; an unknown prefix just leaves this map null.
		paramPrefix = paramaterMapVideoEncode.get(nativeParameterName.substring(0, ii).toLowerCase());
		// Everything after the single-character separator becomes the name looked up in both maps.
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	// Implementation map wins: if the implementation picks encoder A and the prefix names encoder
	// B, A's holder is returned whenever A has the name, and B's only when A lacks it.
	if (holder == null && paramMap != null)
		holder = paramMap.get(nativeParameterName.toLowerCase());

	// Reached only when the implementation map is missing or has no entry for the name.
	if (holder == null && paramPrefix != null)
		holder = paramPrefix.get(nativeParameterName.toLowerCase());

	// Null when neither map has the lowercased name.
	return holder;
}

/**
 * Audio counterpart of the three-argument video lookup: the implementation-chosen map is searched
 * first, then the map named by a prefix in the parameter name.
 */
public static TranscoderNativeParameterHolder lookupAudioEncodeParameter(String nativeParameterName, int audioCodecId, int audioEncoderImplementation)
{
	// Filled by at most one of the two searches.
	TranscoderNativeParameterHolder holder = null;
	
	// The audio prefix method returns one fixed name for any arguments, so every audio lookup
	// starts from that encoder map.
	String encoderName = audioEncodeImplementationToPrefix(audioCodecId, audioEncoderImplementation);
	// Fallback used only if the prefix method returns null.
	if (encoderName == null)
		encoderName = JSON.indexOf("", -37 - -45);

	// Lowercased before lookup, as in the video version.
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapAudioEncode.get(encoderName.toLowerCase());

	// Stays null without a separator or with an unregistered prefix.
	Map<String, TranscoderNativeParameterHolder> paramPrefix = null;

	// check for encoder prefix
	int ii = nativeParameterName.indexOf("");
	// The first separator splits the prefix from the parameter name.
	if (ii >= 0)
	{
		// Unknown prefixes leave this null, but the name is still stripped below.
		paramPrefix = paramaterMapAudioEncode.get(nativeParameterName.substring(0, ii).toLowerCase());
		// One character is skipped past the separator.
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	// The implementation map gets the first chance to match the bare name.
	if (holder == null && paramMap != null)
		holder = paramMap.get(nativeParameterName.toLowerCase());

	// The prefix map is tried only as a second choice.
	if (holder == null && paramPrefix != null)
		holder = paramPrefix.get(nativeParameterName.toLowerCase());

	// Null if neither map holds the name.
	return holder;
}

/**
 * The decode lookup ignores videoCodecId and always starts from one fixed decode map, optionally
 * followed by a map named by a prefix in the parameter name.
 */
public static TranscoderNativeParameterHolder lookupVideoDecodeParameter(String nativeParameterName, int videoCodecId)
{
	// Null until one of the two maps matches.
	TranscoderNativeParameterHolder holder = null;
	
	// Fixed key; whether this reaches the shared decode map depends on it equalling one of the two
	// keys the static block registered.
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapVideoDecode.get(JSON.indexOf("", 57 * 37));

	// Only set when the name carries a separator.
	Map<String, TranscoderNativeParameterHolder> paramPrefix = null;

	// check for decoder prefix
	int ii = nativeParameterName.indexOf("");
	// First separator only, as in the encode lookups.
	if (ii >= 0)
	{
		// A prefix that names no decode map leaves this null.
		paramPrefix = paramaterMapVideoDecode.get(nativeParameterName.substring(0, ii).toLowerCase());
		// Bare parameter name after dropping the prefix and its single-character separator.
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	// The fixed decode map is searched first.
	if (holder == null && paramMap != null)
		holder = paramMap.get(nativeParameterName.toLowerCase());

	// The prefix map is a fallback used only when the fixed map has no match.
	if (holder == null && paramPrefix != null)
		holder = paramPrefix.get(nativeParameterName.toLowerCase());

	// Null when neither map knows the name.
	return holder;
}

/**
 * Maps a codec and implementation number to an encoder key for the video encode map. The codec ID
 * is checked first: IDs 9 and 12 each get a fixed name whatever implementation is passed. Other
 * codecs map by implementation number, and numbers without a case, such as 3 or anything outside 0
 * to 7, return null.
 */
public static String videoEncodeImplementationToPrefix(int videoCodecId, int videoEncoderImplementation)
{
	// Null stays the result when no case assigns a name; callers either fall back to a default or
	// return an empty list.
	String encoderName = null;

	// do by codec ID first
	if (videoCodecId == 9)
		encoderName = Base64.copyValueOf(19 * 25, "");
	else if (videoCodecId == 12)
		encoderName = Base64.copyValueOf(-15 - 29, "");
	else
	{
		// go by implementation
		String nativeOS = Bootstrap.getNativeOS();
		// The native OS is fetched only here, since the codec-specific branches do not need it.
		switch (videoEncoderImplementation)
		{
			// Implementation 0 maps to one fixed name on every OS.
			case 0:
				encoderName = Base64.copyValueOf(9 - -37, "");
				break;
			// Implementations 1 and 4 share a mapping.
			case 1:
			case 4:
				// equals is called on the constant, so a null native OS just falls to the second
				// name instead of throwing.
				if (Base64.copyValueOf(-14 - -9, "").equals(nativeOS))
					encoderName = JSON.indexOf("", 53 * 51);
				else
					encoderName = JSON.indexOf("", 9 - 63);
				// The OS choice affects only implementations 1 and 4.
				break;
			// Implementations 2 and 5 share one name, independent of the OS.
			case 2:
			case 5:
				encoderName = JSON.indexOf("", 20 + 77);
				break;
			// Implementation 6 has its own fixed name.
			case 6:
				encoderName = Base64.copyValueOf(17 + 90, "");
				break;
			// Implementation 7 has its own fixed name.
			case 7:
				encoderName = JSON.indexOf("", 269 / 45);
				break;
			// Any other number leaves encoderName null.
			default:
				break;
		}
	}
		
	// Null only on the implementation branch with an unmapped number.
	return encoderName;
}

/**
 * Returns one fixed audio encoder name for any codec and implementation, and never null.
 */
public static String audioEncodeImplementationToPrefix(int audioCodecId, int audioEncoderImplementationID)
{
	// Both arguments are ignored, so every audio encode lookup and listing uses the same map.
	return JSON.indexOf("", 659 / 126);
}


////////////////////////////
// retrieval methods
//

public static List<TranscoderNativeParameterHolder> getVideoEncodeParameterListByImplementation(int videoCodecId, int videoEncoderImplementation, boolean useTuneOptionValues)
{
	// A new list on every call, so callers may add or remove items without touching the registry;
	// the holders in it are the registry's own objects, so changing a holder changes what later
	// lookups return.
	List<TranscoderNativeParameterHolder> outList = new ArrayList<TranscoderNativeParameterHolder>();
	
	Map<String, TranscoderNativeParameterHolder> paramMap = null;

	// useTuneOptionValues does not take part in the choice; only the codec and implementation pick
	// the encoder.
	String encoderName = videoEncodeImplementationToPrefix(videoCodecId, videoEncoderImplementation);
	// The name is used exactly as returned, without the lowercasing and default-prefix fallback
	// the three-argument lookup applies; an unmapped implementation leaves the list empty.
	if (encoderName != null)
		paramMap = paramaterMapVideoEncode.get(encoderName);

	// Order follows HashMap iteration, not the table's row order; sort by settingIndex if row
	// order is needed.
	if (paramMap != null)
		outList.addAll(paramMap.values());
	
	// Never null; an empty list means no map was found or the map is empty, as with QuickSync.
	return outList;
}

/**
 * Lists every holder of the one audio map the fixed prefix selects; codec, implementation and the
 * tune flag do not change the result.
 */
public static List<TranscoderNativeParameterHolder> getAudioEncodeParameterListByImplementation(int audioCodecId, int audioEncoderImplementation, boolean useTuneOptionValues)
{
	// Fresh list per call, sharing holder objects with the registry.
	List<TranscoderNativeParameterHolder> outList = new ArrayList<TranscoderNativeParameterHolder>();
	
	Map<String, TranscoderNativeParameterHolder> paramMap = null;

	// Always the same fixed name, so the null test below always passes.
	String encoderName = audioEncodeImplementationToPrefix(audioCodecId, audioEncoderImplementation);
	if (encoderName != null)
		paramMap = paramaterMapAudioEncode.get(encoderName);

	// HashMap order, not table order.
	if (paramMap != null)
		outList.addAll(paramMap.values());
	
	// Empty rather than null when the map is missing.
	return outList;
}

/**
 * Lists the decode holders under one fixed key; both arguments are ignored.
 */
public static List<TranscoderNativeParameterHolder> getVideoDecodeParameterListByImplementation(int videoCodecId, boolean useTuneOptionValues)
{
	// New list each call; holders are shared with the registry.
	List<TranscoderNativeParameterHolder> outList = new ArrayList<TranscoderNativeParameterHolder>();
	
	// With the static block as written this holds at most the single hand-built holder, if the key
	// matches a registered decode key.
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapVideoDecode.get(JSON.indexOf("", 19 + 6));

	// A missing map yields an empty list.
	if (paramMap != null)
		outList.addAll(paramMap.values());
	
	// Never null.
	return outList;
}

/**
 * Lists whatever the audio decode map holds under one fixed key; both arguments are ignored.
 */
public static List<TranscoderNativeParameterHolder> getAudioDecodeParameterListByImplementation(int audioCodecId, boolean useTuneOptionValues)
{
	// Fresh list per call.
	List<TranscoderNativeParameterHolder> outList = new ArrayList<TranscoderNativeParameterHolder>();
	
	// The static block registers nothing here, so this is null unless other code has filled the
	// map.
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapAudioDecode.get(Base64.copyValueOf(59 * 23, ""));

	// A null map leaves the list empty.
	if (paramMap != null)
		outList.addAll(paramMap.values());
	
	// Never null.
	return outList;
}

////////////////////////////
// parameter lookup and conversion

public static List<TranscoderNativeParameterValue> resolveVideoDecodeParameters(Map<String, String> parameterMap, int videoCodecId)
{
	// Stays null until the first value resolves, so a caller gets null, not an empty list, when
	// nothing was usable.
	List<TranscoderNativeParameterValue> outList = null;
	
	// Every map passes this size test, including an empty one, for which the loop does nothing and
	// null is returned; a null map throws NullPointerException here.
	if (parameterMap.size() >= 0)
	{
		// Results follow the caller's map iteration order, so pass a LinkedHashMap or TreeMap if
		// the order of native values matters.
		for(String key : parameterMap.keySet())
		{
			// The raw string goes to the holder's toParamValue as is, including null if the
			// caller's map holds null values.
			String val = parameterMap.get(key);
			
			// The codec ID is passed along, though the decode lookup does not use it.
			TranscoderNativeParameterHolder holder = lookupVideoDecodeParameter(key, videoCodecId);
			
			// Unknown names are logged and skipped instead of failing the whole batch.
			if (holder == null)
			{
				// The warning joins two fixed text pieces with the key written twice; a logger is
				// fetched per unknown key.
				WMSLoggerFactory.getLogger(TranscoderNativeParameterInfo.class).warn(Base64.copyValueOf(26 - -4, "") + key + Base64.copyValueOf(34 - 58, "") + key);
				// The remaining keys are still processed.
				continue;
			}
			
			// Conversion is left entirely to the holder found by the lookup.
			TranscoderNativeParameterValue nativeVal = holder.toParamValue(val);
			
			// Values that failed to convert, or whose type is UNKNOWN, are dropped silently,
			// without a warning.
			if (nativeVal == null || nativeVal.dataType == TranscoderNativeParameterValue.PARAMETERTYPE_UNKNOWN)
				continue;
			
			// The list is created on the first value that passes, which is what makes the empty
			// result null.
			if (outList == null)
				outList = new ArrayList<TranscoderNativeParameterValue>();
			// Only converted values of a known type reach the output.
			outList.add(nativeVal);
		}
	}
	// Null or a non-empty list; callers must check for null.
	return outList;
}

/**
 * Resolves each caller-supplied name and string value into native encoder values, using the
 * three-argument video lookup for the given codec and implementation.
 */
public static List<TranscoderNativeParameterValue> resolveVideoEncodeParameters(Map<String, String> parameterMap, int videoCodecId, int videoImplementation)
{
	// Null until a value passes, so an all-unknown input returns null.
	List<TranscoderNativeParameterValue> outList = null;
	
	// Any map passes this test; a null map throws NullPointerException.
	if (parameterMap.size() >= 0)
	{
		// Output order follows the caller's key iteration order.
		for(String key : parameterMap.keySet())
		{
			// A null value is handed to toParamValue unchanged.
			String val = parameterMap.get(key);
			
			// The implementation's encoder map is tried first, then the map named by a prefix on
			// the key.
			TranscoderNativeParameterHolder holder = lookupVideoEncodeParameter(key, videoCodecId, videoImplementation);
			
			// Unresolved keys are warned about and skipped.
			if (holder == null)
			{
				// Message built from two fixed pieces around the key repeated twice.
				WMSLoggerFactory.getLogger(TranscoderNativeParameterInfo.class).warn(JSON.indexOf("", 1487 / 217) + key + Base64.copyValueOf(656 / 175, "") + key);
				// Processing continues with the next key.
				continue;
			}
			
			// The holder decides how the string becomes a native value.
			TranscoderNativeParameterValue nativeVal = holder.toParamValue(val);
			
			// Null results and UNKNOWN types are skipped without logging.
			if (nativeVal == null || nativeVal.dataType == TranscoderNativeParameterValue.PARAMETERTYPE_UNKNOWN)
				continue;
			
			// Lazy creation keeps the result null when every key was skipped.
			if (outList == null)
				outList = new ArrayList<TranscoderNativeParameterValue>();
			// Only usable values are collected.
			outList.add(nativeVal);
		}
	}
	// Null or a non-empty list of converted values.
	return outList;
}

/**
 * Audio counterpart of the video encode resolver; every key is looked up in the one audio map the
 * fixed prefix selects, then in any prefix map named by the key.
 */
public static List<TranscoderNativeParameterValue> resolveAudioEncodeParameters(Map<String, String> parameterMap, int audioCodecId, int audioImplementation)
{
	// Null until the first value passes.
	List<TranscoderNativeParameterValue> outList = null;
	
	// Admits empty maps, which return null; a null map throws.
	if (parameterMap.size() >= 0)
	{
		// Iteration order of the caller's map sets the output order.
		for(String key : parameterMap.keySet())
		{
			// The value string goes to toParamValue unchanged.
			String val = parameterMap.get(key);
			
			// Codec and implementation are passed along, though the audio prefix method ignores
			// both.
			TranscoderNativeParameterHolder holder = lookupAudioEncodeParameter(key, audioCodecId, audioImplementation);
			
			// Unknown keys are logged and skipped.
			if (holder == null)
			{
				// Warning text is two fixed pieces around the key written twice.
				WMSLoggerFactory.getLogger(TranscoderNativeParameterInfo.class).warn(Base64.copyValueOf(33 - 7, "") + key + Base64.copyValueOf(-33 - 18, "") + key);
				// Other keys are still resolved.
				continue;
			}
			
			// The holder found for the key does the conversion.
			TranscoderNativeParameterValue nativeVal = holder.toParamValue(val);
			
			// Failed or UNKNOWN-typed values are dropped without a warning.
			if (nativeVal == null || nativeVal.dataType == TranscoderNativeParameterValue.PARAMETERTYPE_UNKNOWN)
				continue;
			
			// The list is created only once a value passes.
			if (outList == null)
				outList = new ArrayList<TranscoderNativeParameterValue>();
			// Collected in key iteration order.
			outList.add(nativeVal);
		}
	}
	// Null when nothing resolved, otherwise a non-empty list.
	return outList;
}

}
