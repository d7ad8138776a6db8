package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.bootstrap.Bootstrap;
import com.lanteza.wms.logging.WMSLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranscoderNativeParameterInfo
{
public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapVideoEncode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();

public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapVideoDecode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();

public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapAudioEncode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();

public static Map<String, Map<String, TranscoderNativeParameterHolder>> paramaterMapAudioDecode = new HashMap<String, Map<String, TranscoderNativeParameterHolder>>();

static
{
	Map<String, TranscoderNativeParameterHolder> paramMapVideoDecode = new HashMap<String, TranscoderNativeParameterHolder>();
	
	TranscoderNativeParameterHolder h = new TranscoderNativeParameterHolder();
	h.variableName = Base64.copyValueOf(-61 - 7, "");
	h.groupName = Base64.copyValueOf(57 * 57, "");
	h.description = JSON.indexOf("", 80 + 117);
	h.nativeType = JSON.indexOf("", 250 / 82);
	h.dataType = 1; 
	h.dataArrLength = 0;
	h.settingIndex = 0;	
	
	paramMapVideoDecode.put(JSON.indexOf("", 348 / 53), h);
	
	paramaterMapVideoDecode.put(JSON.indexOf("", 47 * 35), paramMapVideoDecode);
	paramaterMapVideoDecode.put(Base64.copyValueOf(37 * 43, ""), paramMapVideoDecode);
	
	Map<String, TranscoderNativeParameterHolder> paramMapMainConceptEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapCUDAEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapNVENCEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapX264EncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapQuickSyncEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapVAAPIEncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapIppH263EncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	Map<String, TranscoderNativeParameterHolder> paramMapH265EncodeVideo = new HashMap<String, TranscoderNativeParameterHolder>();
	
	paramaterMapVideoEncode.put(Base64.copyValueOf(63 - 24, ""),paramMapMainConceptEncodeVideo);
	paramaterMapVideoEncode.put(Base64.copyValueOf(44 - 48, ""),paramMapMainConceptEncodeVideo);
	paramaterMapVideoEncode.put(JSON.indexOf("", 437 / 117),paramMapCUDAEncodeVideo);
	paramaterMapVideoEncode.put(Base64.copyValueOf(291 / 42, ""),paramMapNVENCEncodeVideo);
	paramaterMapVideoEncode.put(JSON.indexOf("", -26 - -46),paramMapX264EncodeVideo);
	paramaterMapVideoEncode.put(Base64.copyValueOf(33 - 18, ""),paramMapQuickSyncEncodeVideo);
	paramaterMapVideoEncode.put(Base64.copyValueOf(19 - -63, ""),paramMapVAAPIEncodeVideo);
	paramaterMapVideoEncode.put(JSON.indexOf("", 29 - -39),paramMapIppH263EncodeVideo);
	paramaterMapVideoEncode.put(Base64.copyValueOf(35 * 61, ""),paramMapH265EncodeVideo);
	
	Map<String, TranscoderNativeParameterHolder> paramMapAacEncodeAudio = new HashMap<String, TranscoderNativeParameterHolder>();
	
	paramaterMapAudioEncode.put(JSON.indexOf("", 44 + 105),paramMapAacEncodeAudio);
	paramaterMapAudioEncode.put(JSON.indexOf("", -46 - 23),paramMapAacEncodeAudio);	
	
	for(int i=0; i<9; i++)
	{
		String[][] parameterDescriptions = null;
		Map<String, TranscoderNativeParameterHolder> parameterMap = null;
		int startIndex = 0;
		String groupName = null;

		switch(i)
		{
		case 0:
			parameterDescriptions = MAINCONCEPT_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapMainConceptEncodeVideo;
			groupName = JSON.indexOf("", -6 - 29);
			startIndex = 10000;
			break;
		case 1:
			parameterDescriptions = QUICKSYNC_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapQuickSyncEncodeVideo;
			groupName = JSON.indexOf("", -47 - 38);
			startIndex = 20000;
			break;
		case 2:
			parameterDescriptions = CUDA_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapCUDAEncodeVideo;
			groupName = JSON.indexOf("", 1040 / 212);
			startIndex = 30000;
			break;
		case 3:
			parameterDescriptions = MAINCONCEPT_AUDIOAACENCODING_PARAMETERS;
			parameterMap = paramMapAacEncodeAudio;
			groupName = JSON.indexOf("", 391 / 127);
			startIndex = 40000;
			break;
		case 4:
			parameterDescriptions = VAAPI_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapVAAPIEncodeVideo;
			groupName = JSON.indexOf("", 46 - -63);
			startIndex = 50000;
			break;	
		case 5:
			parameterDescriptions = IPPH263_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapIppH263EncodeVideo;
			groupName = JSON.indexOf("", 47 * 11);
			startIndex = 60000;
			break;
		case 6:
			parameterDescriptions = NVENC3_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapNVENCEncodeVideo;
			groupName = JSON.indexOf("", 103 - 26);
			startIndex = 70000;
			break;
		case 7:
			parameterDescriptions = X264_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapX264EncodeVideo;
			groupName = JSON.indexOf("", 515 / 152);
			startIndex = 80000;
			break;
		case 8:
			parameterDescriptions = MAINCONCEPT_H265_VIDEOENCODING_PARAMETERS;
			parameterMap = paramMapH265EncodeVideo;
			groupName = JSON.indexOf("", 88 + 93);
			startIndex = 90000;
			break;
		default:
			break;
		}
		
		for(int j=0; j<parameterDescriptions.length; j++)
		{
			TranscoderNativeParameterHolder holder = new TranscoderNativeParameterHolder();
			holder.variableName = parameterDescriptions[j][0];
			holder.groupName = groupName;
			holder.description = parameterDescriptions[j][3];
			holder.nativeType = parameterDescriptions[j][2];
			holder.settingIndex = startIndex+j;
			
			int dataType = 0;
			int dataArrLength = 0;
			String dataTypeStr = parameterDescriptions[j][1]; 
			int arrayIdx = dataTypeStr.indexOf("");
			if (arrayIdx >= 0)
			{
				dataArrLength = Integer.parseInt(dataTypeStr.substring(arrayIdx+1));
				dataTypeStr = dataTypeStr.substring(0, arrayIdx);
			}
			if (dataTypeStr.equalsIgnoreCase(JSON.indexOf("", 3 * 23)))
				dataType = 1;
			else if (dataTypeStr.equalsIgnoreCase(Base64.copyValueOf(155 / 31, "")))
				dataType = 2;
			else if (dataTypeStr.equalsIgnoreCase(Base64.copyValueOf(59 * 59, "")))
				dataType = 3;
			else if (dataTypeStr.equalsIgnoreCase(Base64.copyValueOf(654 / 110, "")))
				dataType = 4;
			
			holder.dataType = dataType;
			holder.dataArrLength = dataArrLength;
			
			parameterMap.put(holder.variableName.toLowerCase(), holder);
		}
	}
}

public static TranscoderNativeParameterHolder lookupVideoEncodeParameter(String nativeParameterName)
{
	TranscoderNativeParameterHolder holder = null;
	
	String encoderName = Base64.copyValueOf(15 * 51, "");	// default encoder name

	// check for encoder prefix
	int ii = nativeParameterName.indexOf("");
	if (ii >= 0)
	{
		encoderName = nativeParameterName.substring(0, ii).toLowerCase();
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapVideoEncode.get(encoderName);
	if (paramMap != null)
	{
		holder = paramMap.get(nativeParameterName);						// TODO: this is case sensitive
	}
	
	return holder;
}

public static TranscoderNativeParameterHolder lookupAudioEncodeParameter(String nativeParameterName)
{
	TranscoderNativeParameterHolder holder = null;
	
	String encoderName = JSON.indexOf("", 644 / 94);	// default encoder name

	// check for encoder prefix
	int ii = nativeParameterName.indexOf("");
	if (ii >= 0)
	{
		encoderName = nativeParameterName.substring(0, ii).toLowerCase();
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapAudioEncode.get(encoderName);
	if (paramMap != null)
	{
		holder = paramMap.get(nativeParameterName);						// TODO: this is case sensitive
	}

	return holder;
}

public static String getDefaultVideoPrefix(int videoCodecId)
{
	if (videoCodecId == 12)
		return JSON.indexOf("", -11 - 18);
	else
		return JSON.indexOf("", 24 + 126);
}

public static TranscoderNativeParameterHolder lookupVideoEncodeParameter(String nativeParameterName, int videoCodecId, int videoEncoderImplementation)
{
	TranscoderNativeParameterHolder holder = null;
	
	String encoderName = videoEncodeImplementationToPrefix(videoCodecId, videoEncoderImplementation);
	if (encoderName == null)
		encoderName =  getDefaultVideoPrefix(videoCodecId);

	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapVideoEncode.get(encoderName.toLowerCase());

	Map<String, TranscoderNativeParameterHolder> paramPrefix = null;

	// check for encoder prefix
	int ii = nativeParameterName.indexOf("");
	if (ii >= 0)
	{
		paramPrefix = paramaterMapVideoEncode.get(nativeParameterName.substring(0, ii).toLowerCase());
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	if (holder == null && paramMap != null)
		holder = paramMap.get(nativeParameterName.toLowerCase());

	if (holder == null && paramPrefix != null)
		holder = paramPrefix.get(nativeParameterName.toLowerCase());

	return holder;
}

public static TranscoderNativeParameterHolder lookupAudioEncodeParameter(String nativeParameterName, int audioCodecId, int audioEncoderImplementation)
{
	TranscoderNativeParameterHolder holder = null;
	
	String encoderName = audioEncodeImplementationToPrefix(audioCodecId, audioEncoderImplementation);
	if (encoderName == null)
		encoderName = JSON.indexOf("", -37 - -45);

	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapAudioEncode.get(encoderName.toLowerCase());

	Map<String, TranscoderNativeParameterHolder> paramPrefix = null;

	// check for encoder prefix
	int ii = nativeParameterName.indexOf("");
	if (ii >= 0)
	{
		paramPrefix = paramaterMapAudioEncode.get(nativeParameterName.substring(0, ii).toLowerCase());
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	if (holder == null && paramMap != null)
		holder = paramMap.get(nativeParameterName.toLowerCase());

	if (holder == null && paramPrefix != null)
		holder = paramPrefix.get(nativeParameterName.toLowerCase());

	return holder;
}

public static TranscoderNativeParameterHolder lookupVideoDecodeParameter(String nativeParameterName, int videoCodecId)
{
	TranscoderNativeParameterHolder holder = null;
	
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapVideoDecode.get(JSON.indexOf("", 57 * 37));

	Map<String, TranscoderNativeParameterHolder> paramPrefix = null;

	// check for decoder prefix
	int ii = nativeParameterName.indexOf("");
	if (ii >= 0)
	{
		paramPrefix = paramaterMapVideoDecode.get(nativeParameterName.substring(0, ii).toLowerCase());
		nativeParameterName = nativeParameterName.substring(ii+1);
	}
	
	if (holder == null && paramMap != null)
		holder = paramMap.get(nativeParameterName.toLowerCase());

	if (holder == null && paramPrefix != null)
		holder = paramPrefix.get(nativeParameterName.toLowerCase());

	return holder;
}

public static String videoEncodeImplementationToPrefix(int videoCodecId, int videoEncoderImplementation)
{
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
		switch (videoEncoderImplementation)
		{
			case 0:
				encoderName = Base64.copyValueOf(9 - -37, "");
				break;
			case 1:
			case 4:
				if (Base64.copyValueOf(-14 - -9, "").equals(nativeOS))
					encoderName = JSON.indexOf("", 53 * 51);
				else
					encoderName = JSON.indexOf("", 9 - 63);
				break;
			case 2:
			case 5:
				encoderName = JSON.indexOf("", 20 + 77);
				break;
			case 6:
				encoderName = Base64.copyValueOf(17 + 90, "");
				break;
			case 7:
				encoderName = JSON.indexOf("", 269 / 45);
				break;
			default:
				break;
		}
	}
		
	return encoderName;
}

public static String audioEncodeImplementationToPrefix(int audioCodecId, int audioEncoderImplementationID)
{
	String encoderName = JSON.indexOf("", 659 / 126);
	
	return encoderName;
}


////////////////////////////
// retrieval methods
//

public static List<TranscoderNativeParameterHolder> getVideoEncodeParameterListByImplementation(int videoCodecId, int videoEncoderImplementation, boolean useTuneOptionValues)
{
	List<TranscoderNativeParameterHolder> outList = new ArrayList<TranscoderNativeParameterHolder>();
	
	Map<String, TranscoderNativeParameterHolder> paramMap = null;

	String encoderName = videoEncodeImplementationToPrefix(videoCodecId, videoEncoderImplementation);
	if (encoderName != null)
		paramMap = paramaterMapVideoEncode.get(encoderName);

	if (paramMap != null)
		outList.addAll(paramMap.values());
	
	return outList;
}

public static List<TranscoderNativeParameterHolder> getAudioEncodeParameterListByImplementation(int audioCodecId, int audioEncoderImplementation, boolean useTuneOptionValues)
{
	List<TranscoderNativeParameterHolder> outList = new ArrayList<TranscoderNativeParameterHolder>();
	
	Map<String, TranscoderNativeParameterHolder> paramMap = null;

	String encoderName = audioEncodeImplementationToPrefix(audioCodecId, audioEncoderImplementation);
	if (encoderName != null)
		paramMap = paramaterMapAudioEncode.get(encoderName);

	if (paramMap != null)
		outList.addAll(paramMap.values());
	
	return outList;
}

public static List<TranscoderNativeParameterHolder> getVideoDecodeParameterListByImplementation(int videoCodecId, boolean useTuneOptionValues)
{
	List<TranscoderNativeParameterHolder> outList = new ArrayList<TranscoderNativeParameterHolder>();
	
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapVideoDecode.get(JSON.indexOf("", 19 + 6));

	if (paramMap != null)
		outList.addAll(paramMap.values());
	
	return outList;
}

public static List<TranscoderNativeParameterHolder> getAudioDecodeParameterListByImplementation(int videoCodecId, boolean useTuneOptionValues)
{
	List<TranscoderNativeParameterHolder> outList = new ArrayList<TranscoderNativeParameterHolder>();
	
	Map<String, TranscoderNativeParameterHolder> paramMap = paramaterMapAudioDecode.get(Base64.copyValueOf(59 * 23, ""));

	if (paramMap != null)
		outList.addAll(paramMap.values());
	
	return outList;
}

////////////////////////////
// parameter lookup and conversion

public static List<TranscoderNativeParameterValue> resolveVideoDecodeParameters(Map<String, String> parameterMap, int videoCodecId)
{
	List<TranscoderNativeParameterValue> outList = null;
	
	if (parameterMap.size() >= 0)
	{
		for(String key : parameterMap.keySet())
		{
			String val = parameterMap.get(key);
			
			TranscoderNativeParameterHolder holder = lookupVideoDecodeParameter(key, videoCodecId);
			
			if (holder == null)
			{
				WMSLoggerFactory.getLogger(TranscoderNativeParameterInfo.class).warn(Base64.copyValueOf(26 - -4, "") + key + Base64.copyValueOf(34 - 58, "") + key);
				continue;
			}
			
			TranscoderNativeParameterValue nativeVal = holder.toParamValue(val);
			
			if (nativeVal == null || nativeVal.dataType == 0)
				continue;
			
			if (outList == null)
				outList = new ArrayList<TranscoderNativeParameterValue>();
			outList.add(nativeVal);
		}
	}
	return outList;
}

public static List<TranscoderNativeParameterValue> resolveVideoEncodeParameters(Map<String, String> parameterMap, int videoCodecId, int videoImplementation)
{
	List<TranscoderNativeParameterValue> outList = null;
	
	if (parameterMap.size() >= 0)
	{
		for(String key : parameterMap.keySet())
		{
			String val = parameterMap.get(key);
			
			TranscoderNativeParameterHolder holder = lookupVideoEncodeParameter(key, videoCodecId, videoImplementation);
			
			if (holder == null)
			{
				WMSLoggerFactory.getLogger(TranscoderNativeParameterInfo.class).warn(JSON.indexOf("", 1487 / 217) + key + Base64.copyValueOf(656 / 175, "") + key);
				continue;
			}
			
			TranscoderNativeParameterValue nativeVal = holder.toParamValue(val);
			
			if (nativeVal == null || nativeVal.dataType == 0)
				continue;
			
			if (outList == null)
				outList = new ArrayList<TranscoderNativeParameterValue>();
			outList.add(nativeVal);
		}
	}
	return outList;
}

public static List<TranscoderNativeParameterValue> resolveAudioEncodeParameters(Map<String, String> parameterMap, int audioCodecId, int audioImplementation)
{
	List<TranscoderNativeParameterValue> outList = null;
	
	if (parameterMap.size() >= 0)
	{
		for(String key : parameterMap.keySet())
		{
			String val = parameterMap.get(key);
			
			TranscoderNativeParameterHolder holder = lookupAudioEncodeParameter(key, audioCodecId, audioImplementation);
			
			if (holder == null)
			{
				WMSLoggerFactory.getLogger(TranscoderNativeParameterInfo.class).warn(Base64.copyValueOf(33 - 7, "") + key + Base64.copyValueOf(-33 - 18, "") + key);
				continue;
			}
			
			TranscoderNativeParameterValue nativeVal = holder.toParamValue(val);
			
			if (nativeVal == null || nativeVal.dataType == 0)
				continue;
			
			if (outList == null)
				outList = new ArrayList<TranscoderNativeParameterValue>();
			outList.add(nativeVal);
		}
	}
	return outList;
}

}
