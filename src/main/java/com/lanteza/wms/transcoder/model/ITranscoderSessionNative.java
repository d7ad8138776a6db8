/*
 * Declares the contract between the Java side of a transcoder and a native library: constants
 * shared by both sides, and methods that each return a long and carry richer data through holder
 * objects, arrays and lists. Calls fall into groups: library setup and shutdown, a capture manager
 * with devices addressed by a long deviceId, transcoder instances addressed by a long
 * transcoderSession, and per-session pipeline, scaler, video and audio decoder and encoder calls.
 * Most component groups are declared in the same order: create or add, set and get parameters,
 * apply, initialize, then per-frame work.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceAudioChannelMap;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceAudioLevelData;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceAudioLevelDataAll;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceAudioLevelDataSingle;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceAudioLevelParams;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceAudioVolume;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceCaptureInputVideo;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceCaptureParamsAudio;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceCaptureParamsVideo;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceInfo;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureDeviceStateInfo;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureSessionInfo;
import com.lanteza.wms.transcoder.capture.TranscoderCaptureTargetVideo;
import com.lanteza.wms.transcoder.capture.TranscoderVideoDecoderCaptureInfo;
import com.lanteza.wms.transcoder.thumbnailer.ThumbnailerRequest;
import com.lanteza.wms.transcoder.thumbnailer.ThumbnailerResponse;

import java.util.List;

public interface ITranscoderSessionNative
{
	/**
	 * CLASS tracks renames automatically because it is a class literal, but CLASSNAME is a plain
	 * string literal and must be edited by hand to keep matching the interface's simple name.
	 */
	Class<ITranscoderSessionNative> CLASS = ITranscoderSessionNative.class;
	String CLASSNAME = "ITranscoderSessionNative";
	
	/**
	 * Per-codec sizes as long, the same type as the bufferSamples argument of
	 * audioEncoderAddSampleBuffer. MP3 and OPUS share 5760, G711, SPEEX, AC3 and VORBIS share
	 * 2048, and AAC alone uses 1024.
	 */
	long AAC_SAMPLEBUFFER_SIZE = 1024;
	long MP3_SAMPLEBUFFER_SIZE = 5760;
	long G711_SAMPLEBUFFER_SIZE = 2048;
	long SPEEX_SAMPLEBUFFER_SIZE = 2048;
	long AC3_SAMPLEBUFFER_SIZE = 2048;
	long VORBIS_SAMPLEBUFFER_SIZE = 2048;
	long OPUS_SAMPLEBUFFER_SIZE = 5760;
	
	/**
	 * Zero here, so an implType or implId argument left at 0 equals this default.
	 */
	long CODEC_IMPL_DEFAULT = 0;

	/**
	 * The video and audio decoder type pairs use the same values, 0 and 1, so a value from either
	 * pair passes type-checking in both videoDecoderCreate and audioDecoderCreate.
	 */
	long VIDEO_DECODER_TYPE_COMPRESSED = 0;
	long VIDEO_DECODER_TYPE_CAPTURE = 1;
	
	long AUDIO_DECODER_TYPE_COMPRESSED = 0;
	long AUDIO_DECODER_TYPE_CAPTURE = 1;
	
	/**
	 * The DECODERESULT values are distinct single bits, so several can be OR'd into one long and
	 * tested with a bitwise AND. For example, DONE | VALID gives 0x05; 0x05 &
	 * DECODERESULT_FRAMEVALID is nonzero, while 0x05 & DECODERESULT_FRAMEERROR is 0.
	 */
	long DECODERESULT_FRAMEDONE = 0x01;
	long DECODERESULT_FRAMEREADY = 0x02;
	long DECODERESULT_FRAMEVALID = 0x04;
	long DECODERESULT_FRAMESKIP = 0x08;
	long DECODERESULT_FRAMEERROR = 0x10;
	long DECODERESULT_SEQHEADER = 0x20;
	long DECODERESULT_ERROR = 0x40;

	/**
	 * Values 0 through 26 run without gaps. H264_LAST_H264_TYPE is 27, one past H264_SILVERLIGHT,
	 * so a bound of v < H264_LAST_H264_TYPE covers that run. H264_HD_DVD_BD_MV at 64 falls outside
	 * such a bound and must be handled separately.
	 */
	long H264_BASELINE = 0;
	long H264_CIF = 1;
	long H264_MAIN = 2;
	long H264_SVCD = 3;
	long H264_D1 = 4;
	long H264_HIGH = 5;
	long H264_DVD = 6;
	long H264_HD_DVD = 7;
	long H264_BD = 8;
	long H264_BD_HDMV = 9;
	long H264_PSP = 10;
	long H264_HDTV_720p = 11;
	long H264_HDTV_1080i = 12;
	long H264_iPOD = 13;
	long H264_AVCHD = 14;
	long H264_iPOD_640x480 = 15;
	long H264_1SEG = 16;
	long H264_INTRA_HIGH_10 = 17;
	long H264_INTRA_CLASS_50 = 18;
	long H264_INTRA_CLASS_100 = 19;
	long H264_PSP_480x270 = 20;
	long H264_PSP_640x480 = 21;
	long H264_DIVX = 22;
	long H264_FLASH_LOWRES = 23;
	long H264_FLASH_HIGHRES = 24;
	long H264_3GP = 25;
	long H264_SILVERLIGHT = 26;
	/**
	 * Keep this one greater than the last consecutive entry if a value is added to the run above.
	 */
	long H264_LAST_H264_TYPE = 27;
	long H264_HD_DVD_BD_MV = 64;
	
	/**
	 * These are ints, while setNativeLibPath takes a long pathType. Java widens them implicitly at
	 * the call.
	 */
	int NATIVELIBPATH_BASEPATH = 0;
	int NATIVELIBPATH_QUICKSYNCPATH = 1;
	int NATIVELIBPATH_VAAPIPATH = 2;
	
	/**
	 * Only the active value is defined here. Any other state value must come from elsewhere.
	 */
	int CAPTUREDEVICE_ACTIVESTATE_ACTIVE = 1;
	
	/**
	 * UNKNOWN is 0, so a pixel-format field that is never set reads as unknown, not as either YUV
	 * depth.
	 */
	int CAPTUREDEVICE_CAPTURE_PIXELFORMAT_UNKNOWN = 0;
	int CAPTUREDEVICE_CAPTURE_PIXELFORMAT_YUV8BIT = 1;
	int CAPTUREDEVICE_CAPTURE_PIXELFORMAT_YUV10BIT = 2;
	
	/**
	 * These are separate bits and can be OR'd together. Setting both gives 0x03.
	 */
	int CAPTUREDEVICE_CAPTURE_FLAGS_BLACKMAGIC_ENABLEFORMATDETECTION = 0x01;
	int CAPTUREDEVICE_CAPTURE_FLAGS_BLACKMAGIC_DUALSTREAM3D = 0x02;
	
	// Blackmagic display mode four-character codes
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODENTSC = 0x6e747363; // 'ntsc' -- 480i59.94
	/**
	 * Each value in this set starts with a byte below 0x80, so every code is a positive int. Some
	 * pairs, such as the 2K and 2KDCI modes, share the same listed resolution and rate but have
	 * distinct codes, so compare against the constant, not the resolution.
	 */
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODENTSC2398 = 0x6e743233;  // 'nt23' -- 480i23.98 PsF
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEPAL = 0x70616c20; // 'pal ' -- 576i50
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODENTSCP = 0x6e747370;  // 'ntsp' -- 480p59.94 PsF
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEPALP = 0x70616c70;  // 'palp' -- 576p50 PsF
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080P2398 = 0x32337073;  // '23ps' -- 1080p23.98
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080P24 = 0x32347073;  // '24ps' -- 1080p24
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080P25 = 0x48703235;  // 'Hp25' -- 1080p25
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080P2997 = 0x48703239;  // 'Hp29' -- 1080p29.97
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080P30 = 0x48703330;  // 'Hp30' -- 1080p30
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080I50 = 0x48693530;  // 'Hi50' -- 1080i50
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080I5994 = 0x48693539;  // 'Hi59' -- 1080i59.94
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080I6000 = 0x48693630;  // 'Hi60' -- 1080i60
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080P50 = 0x48703530;  // 'Hp50' -- 1080p50
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080P5994 = 0x48703539;  // 'Hp59' -- 1080p59.94
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD1080P6000 = 0x48703630;  // 'Hp60' -- 1080p60
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD720P50 = 0x68703530;  // 'hp50' -- 720p50
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD720P5994 = 0x68703539;  // 'hp59' -- 720p59.94
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEHD720P60 = 0x68703630;   // 'hp60' -- 720p60
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE2K2398 = 0x326b3233;  // '2k23' -- 2048 x 1080 at 23.98 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE2K24 = 0x326b3234;    // '2k24' -- 2048 x 1080 at 24 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE2K25 = 0x326b3235;    // '2k25' -- 2048 x 1080 at 25 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE2KDCI2398 = 0x32643233;   // '2d23' -- 2048 x 1080 at 23.98 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE2KDCI24 = 0x32643234;   // '2d24' -- 2048 x 1080 at 24 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE2KDCI25 = 0x32643235;   // '2d25' -- 2048 x 1080 at 25 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4K2160P2398 = 0x346b3233;  // '4k23' -- 3840 x 2160 at 23.98 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4K2160P24 = 0x346b3234;    // '4k24' -- 3840 x 2160 at 24 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4K2160P25 = 0x346b3235;    // '4k25' -- 3840 x 2160 at 25 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4K2160P2997 = 0x346b3239;  // '4k29' -- 3840 x 2160 at 29.97 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4K2160P30 = 0x346b3330;     // '4k30' -- 3840 x 2160 at 30 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4K2160P50 = 0x346b3530;    // '4k50' -- 3840 x 2160 at 50 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4K2160P5994 = 0x346b3539;  // '4k59' -- 3840 x 2160 at 59.94 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4K2160P60 = 0x346b3630;    // '4k60' -- 3840 x 2160 at 60 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4KDCI2398 = 0x34643233;    // '4d23' -- 4096 x 2160 at 23.98 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4KDCI24 = 0x34643234;   // '4d24' -- 4096 x 2160 at 24 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODE4KDCI25 = 0x34643235;   // '4d25' -- 4096 x 2160 at 25 fps
	int CAPTUREDEVICE_RENDITIONIDS_BLACKMAGIC_BMDMODEUNKNOWN = 0x69756e6b; // 'iunk' -- Unknown mode
	

	long setNativeLibPath(long pathType, String path);
	
	/**
	 * The return slot is a long, so the JSON text can only come back through the jsonData holder.
	 */
	long getHardwareInfoJSON(TranscoderStringByReference jsonData); 

	/**
	 * Takes no handle and is paired with nativeShutdown. Neither is tied to a session or device.
	 */
	long nativeInitialize();

	long nativeShutdown();
	
	long captureManagerInit();
	
	/**
	 * The only capture-manager call that takes a videoCaptureHandle. The other manager calls are
	 * argument-free or take a single holder.
	 */
	long captureManagerSetPath(long videoCaptureHandle, String path);
	
	long captureManagerInspectHardware();

	long captureManagerGetHardwareInfoJSON(TranscoderStringByReference jsonData);

	/**
	 * Device ids are delivered through the array holder. Each id is then the deviceId key for the
	 * captureDevice calls below.
	 */
	long captureManagerGetDeviceIds(TranscoderNativeArrayLong arrayLong);

	long captureManagerShutdown();
	
	/**
	 * Unlike the other captureDevice calls, this one needs the videoCaptureHandle as well as the
	 * deviceId.
	 */
	long captureDeviceGetInfo(long videoCaptureHandle, long deviceId, TranscoderCaptureDeviceInfo captureInfo);
	
	long captureDeviceGetSessionInfo(long deviceId, TranscoderCaptureSessionInfo captureInfo);
	
	long captureDeviceSetActiveState(long deviceId, TranscoderCaptureDeviceStateInfo captureStateInfo);
	
	long captureDeviceResetTimecodeSyncToWallClock(long deviceId);
		
	long captureDeviceSetAncillaryDataLineNumberRange(long deviceId, long SDLine1, long HDLine1, long SDLine2, long HDLine2);
	
	long captureDeviceAddAncillaryDataFilter(long deviceId, TranscoderNativeCaptureAncillaryDataFilter captureAncillaryDataFilter);
	
	/**
	 * The sessionId comes back through the holder. The Set, Get and Save calls take that same
	 * sessionId, and captureDeviceEndSessionParameterValues takes it to close it.
	 */
	long captureDeviceStartSessionParameterValues(long deviceId, TranscoderLongByReference sessionId);
	
	long captureDeviceEndSessionParameterValues(long deviceId, long sessionId);
	
	/**
	 * Set and Get take the same TranscoderNativeParameterValue[] type, so one array can describe
	 * the values both written and read.
	 */
	long captureDeviceSetParameterValues(long deviceId, long sessionId, TranscoderNativeParameterValue[] captureParameterArray);
	
	long captureDeviceGetParameterValues(long deviceId, long sessionId, TranscoderNativeParameterValue[] captureParameterArray);
	
	long captureDeviceSaveParameterValues(long deviceId, long sessionId);
	
	long captureDeviceSetVideoCaptureParams(long deviceId, TranscoderCaptureDeviceCaptureParamsVideo videoInfo);

	long captureDeviceGetVideoFrame(long deviceId, TranscoderNativeVideoFrame videoFrame);

	/**
	 * Each input and target setter has a getter taking the same holder type, so a caller can read
	 * the current setting into the object it would later pass back.
	 */
	long captureDeviceSetVideoCaptureInput(long deviceId, TranscoderCaptureDeviceCaptureInputVideo captureVideoInputInfo);

	long captureDeviceGetVideoCaptureInput(long deviceId, TranscoderCaptureDeviceCaptureInputVideo captureVideoInputInfo);
	
	long captureDeviceSetVideoCaptureTarget(long deviceId, TranscoderCaptureTargetVideo captureTargetInfo);

	long captureDeviceGetVideoCaptureTarget(long deviceId, TranscoderCaptureTargetVideo captureTargetInfo);
	
	long captureDeviceSetAudioCaptureParams(long deviceId, TranscoderCaptureDeviceCaptureParamsAudio captureInputAudioInfo);
	
	long captureDeviceSetAudioLevelParams(long deviceId, TranscoderCaptureDeviceAudioLevelParams captureLevelInfo);
	
	long captureDeviceGetAudioLevelData(long deviceId, TranscoderCaptureDeviceAudioLevelData captureLevelInfo);
	
	/**
	 * Comes in three shapes, each with its own holder type: the general level data, the single
	 * last reading, and all last readings at once.
	 */
	long captureDeviceGetAudioLevelDataLast(long deviceId, TranscoderCaptureDeviceAudioLevelDataSingle captureLevelInfo);	
	
	long captureDeviceSetAudioVolume(long deviceId, TranscoderCaptureDeviceAudioVolume captureAudioLevelInfo);
	
	long captureDeviceSetAudioChannelMap(long deviceId, TranscoderCaptureDeviceAudioChannelMap captureAudioChannelMapInfo);
	
	long captureDeviceGetAudioChannelMap(long deviceId, TranscoderCaptureDeviceAudioChannelMap captureAudioChannelMapInfo);
	
	long captureDeviceGetAudioAllLevelDataLast(long deviceId, TranscoderCaptureDeviceAudioLevelDataAll captureAudioAllLevelDataInfo);
	
	long captureDeviceSetOverlayInfo(long deviceId,TranscoderCaptureDeviceOverlayInfo deviceOverlayInfo);
	
	/**
	 * Returns the long handle that destroyInstance, getLicenseChallenge, setLicenseResponse,
	 * initInstance and most calls below take as transcoderSession.
	 */
	long createInstance();

	long destroyInstance(long transcoderSession);

	/**
	 * The challenge comes back through a holder, while setLicenseResponse takes a plain long.
	 */
	long getLicenseChallenge(long transcoderSession, TranscoderLongByReference transcoderLicenseChallenge);

	long setLicenseResponse(long transcoderSession, long transcoderLicenseChallenge); 

	long initInstance(long transcoderSession);

	/**
	 * Input packets are a fixed-size array, while output goes into a List, so the caller need not
	 * know the output count in advance.
	 */
	long vodTranscoderTranscodeFrames(long transcoderSession, TranscoderNativeVODTranscoderSettings transcoderVODTranscoderSettings, TranscoderPacket[] inPackets, List<TranscoderPacket> outPackets);

	long vodTranscoderGetCodecConfig(long transcoderSession, TranscoderNativeVODTranscoderSettings transcoderVODTranscoderSettings, TranscoderPacket outCodecConfig);
	
	/**
	 * Its handle parameter is named instanceHandle rather than transcoderSession, unlike its
	 * neighbours.
	 */
	long thumbnailerGetVideoFrame(long instanceHandle, ThumbnailerRequest request, ThumbnailerResponse response);

	long vodEncoderRun(long transcoderSession);
	
	
	
	/**
	 * Pipeline, scaler, decoder and encoder groups each follow the create, set-values, apply,
	 * initialize layout shown here.
	 */
	long videoPipelineCreate(long transcoderSession, long pipelineId);
	
	long videoPipelineSetGPUID(long transcoderSession, long GPUID);
	
	long videoPipelineSetParameterValues(long transcoderSession, TranscoderNativeParameterValue[] transcoderParameterArray);
	
	long videoPipelineGetParameterValues(long transcoderSession, TranscoderNativeParameterValue[] transcoderParameterArray);
	
	long videoPipelineApplyParameters(long transcoderSession);
	
	long videoPipelineInitialize(long transcoderSession);
	
	
	
	long videoScalerCreate(long transcoderSession);

	/**
	 * Both scalerId and scalerImplId are chosen by the caller. CODEC_IMPL_DEFAULT may serve where
	 * an implementation id of 0 is wanted.
	 */
	long videoScalerSetImplementation(long transcoderSession, long scalerId, long scalerImplId);
	
	long videoScalerSetFlags(long transcoderSession, long flags);
	
	long videoScalerInitialize(long transcoderSession);
	
	
	
	/**
	 * The decoderType argument takes the VIDEO_DECODER_TYPE values, and implType can be
	 * CODEC_IMPL_DEFAULT. Only one video decoder is keyed per session, since later decoder calls
	 * take no decoder id.
	 */
	long videoDecoderCreate(long transcoderSession, long decoderType, long codecType, long implType, long gpuId, long flags);
	
	/**
	 * Buffers made here are addressed later by index, through frameIndex in
	 * videoDecoderBufferGetVideoFrame and bufferIndex in the transfer calls.
	 */
	long videoDecoderBuffersCreate(long transcoderSession, long maxNumBuffers);

	long videoDecoderBufferGetVideoFrame(long transcoderSession, long frameIndex, TranscoderNativeVideoFrame videoFrame);
	
	long videoDecoderBufferSetOverlayVideoFrame(long transcoderSession, long frameIndex, TranscoderNativeVideoFrame videoFrame);
	
	long videoDecoderSetGPUID(long transcoderSession, long GPUID);
	
	long videoDecoderApplyParameters(long transcoderSession);
	
	long videoDecoderSetParameterValues(long transcoderSession, TranscoderNativeParameterValue[] transcoderParameterArray);
	
	long videoDecoderGetParameterValues(long transcoderSession, TranscoderNativeParameterValue[] transcoderParameterArray);
	
	long videoDecoderInitialize(long transcoderSession);
	
	/**
	 * Offset and size are long, but a Java byte[] is indexed by int, so only values up to
	 * Integer.MAX_VALUE can name real positions in the buffer.
	 */
	long videoDecoderDecodeCodecConfig(long transcoderSession, byte[] buffer, long offset, long size);
	
	long videoDecoderAddFrame(long transcoderSession, byte[] buffer, long offset, long size, long timecode, long flags);
	
	/**
	 * The decode outcome arrives through the result and frameInfo1 holders and the frameInfo
	 * object, while the return slot stays a long.
	 */
	long videoDecoderDecode(long transcoderSession, long timeout, TranscoderLongByReference result, TranscoderLongByReference frameInfo1, TranscoderNativeVideoDecodeFrameInfo frameInfo);
	
	/**
	 * frameFlags selects the frame, and its index comes back through the holder for use as
	 * frameIndex in the transfer calls.
	 */
	long videoDecoderGetFrame(long transcoderSession, long frameFlags, TranscoderLongByReference frameIndex);
	
	long videoDecoderTransferFrame(long transcoderSession, long frameIndex, long bufferIndex);
	
	/**
	 * Start and Done take the same frameIndex and bufferIndex, bracketing a transfer. Single adds
	 * a flags argument.
	 */
	long videoDecoderTransferFrameStart(long transcoderSession, long frameIndex, long bufferIndex);
	
	long videoDecoderTransferFrameSingle(long transcoderSession, long frameIndex, long bufferIndex, long flags);
	
	long videoDecoderTransferFrameDone(long transcoderSession, long frameIndex, long bufferIndex);
	
	/**
	 * The order is min width, min height, max width, max height. All four are long, so a reversed
	 * order still compiles.
	 */
	long videoDecoderSetFrameSizeLimits(long transcoderSession, long minWidth, long minHeight, long maxWidth, long maxHeight);
	
	long videoDecoderSetCaptureDevice(long transcoderSession, long deviceId);
	
	long videoDecoderGetCaptureInfo(long transcoderSession, TranscoderVideoDecoderCaptureInfo videoCaptureInfo); 
	
	
	
	long videoEncoderBufferSetsCreate(long transcoderSession, long maxNumBufferSets);
	
	/**
	 * Buffers are keyed by the pair (bufferSetId, bufferId). The bufferId is returned through the
	 * holder, while bufferSetId is supplied by the caller.
	 */
	long videoEncoderBufferAdd(long transcoderSession, long bufferSetId, long width, long height, long pixelFormat, long gpuId, TranscoderLongByReference bufferId);
		
	long videoEncoderBufferGetVideoFrame(long transcoderSession, long bufferSetId, long bufferId, TranscoderNativeVideoFrame videoFrame);
		
	long videoEncoderBufferSetOverlayVideoFrame(long transcoderSession, long bufferSetId, long bufferId, TranscoderNativeVideoFrame videoOverlayFrame);
	
	/**
	 * The crop, source, padding and destination arrays are plain long[]. Their length and element
	 * order are not fixed by these signatures.
	 */
	long videoEncoderBufferSetCrop(long transcoderSession, long bufferSetId, long[] videoCropInfo);
	
	long videoEncoderBufferSetSourceRect(long transcoderSession, long bufferSetId, long[] videoSourceRect);
	
	long videoEncoderBufferSetPadding(long transcoderSession, long bufferSetId, long[] videoPaddingInfo);
	
	long videoEncoderBufferSetDestinationRect(long transcoderSession, long bufferSetId, long[] videoDestinationRect);
	
	
	
	/**
	 * The caller picks encoderId, and every later encoder call is keyed by (transcoderSession,
	 * encoderId), so one session can hold several encoders.
	 */
	long videoEncoderAdd(long transcoderSession, long encoderId, long implId, long gpuId, TranscoderLongByReference encoderParameters);
	
	long videoEncoderSetDefaults(long transcoderSession, long encoderId, long cbrMode, long signalFormat);
	
	long videoEncoderSetBitrate(long transcoderSession, long encoderId, long bitrate);
	
	/**
	 * Separate from videoEncoderSetBitrate, with the same argument shape.
	 */
	long videoEncoderUpdateBitrate(long transcoderSession, long encoderId, long updatedBitrate);
	
	long videoEncoderSetFrameSize(long transcoderSession, long encoderId, long frameWidth, long frameHeight);
	
	long videoEncoderSetFrameIndex(long transcoderSession, long encoderId, long frameIndex);
	
	long videoEncoderSetKeyFrameFollow(long transcoderSession, long encoderId, long keyFrameFollow);
	
	/**
	 * The frame rate is the only double here, so fractional rates such as 29.97 can be passed
	 * without scaling.
	 */
	long videoEncoderSetFrameRate(long transcoderSession, long encoderId, double frameRate);
	
	long videoEncoderSetGPUID(long transcoderSession, long encoderId, long GPUID);
	
	long videoEncoderApplyParameters(long transcoderSession, long encoderId);
	
	long videoEncoderGetParameterValues(long transcoderSession, long encoderId, TranscoderNativeParameterValue[] transcoderParameterArray);
	
	long videoEncoderSetParameterValues(long transcoderSession, long encoderId, TranscoderNativeParameterValue[] transcoderParameterArray);
	
	long videoEncoderInitialize(long transcoderSession, long encoderId);
	
	long videoEncoderPreprocessFrame(long transcoderSession, long encoderId, long frameIndex, long assignOrder);
	
	long videoEncoderAddFrame(long transcoderSession, long encoderId, long frameIndex, long timecode, long flags);
	
	/**
	 * Encoded output is added to the caller's List, the same pattern as the audio encoder header
	 * and sample calls.
	 */
	long videoEncoderGetEncodedFrames(long transcoderSession, long encoderId, List<TranscoderPacket> packetList);
	
	
	
	/**
	 * Unlike videoDecoderCreate, this takes no implementation type or flags.
	 */
	long audioDecoderCreate(long transcoderSession, long decoderType, long codecType, long gpuId);

	long audioDecoderApplyParameters(long transcoderSession);
	
	long audioDecoderSetParameterValues(long transcoderSession, TranscoderNativeParameterValue[] transcoderParameterArray);
	
	long audioDecoderGetParameterValues(long transcoderSession, TranscoderNativeParameterValue[] transcoderParameterArray);
		
	long audioDecoderInitialize(long transcoderSession);
	
	/**
	 * Takes no offset, so the data is expected at the start of pCodecConfig.
	 * audioDecoderDecodeFirstFrame has the same shape.
	 */
	long audioDecoderDecodeCodecConfig(long transcoderSession, byte[] pCodecConfig, long codecConfigSize, long flags);
	
	/**
	 * Takes only the session, so its answer can come back only in the long return value.
	 */
	long audioDecoderIsFirstFrameDecoded(long transcoderSession);
	
	long audioDecoderDecodeFirstFrame(long transcoderSession, byte[] pFrame, long frameSize, long flags);
	
	/**
	 * The only audio decode call with a frameOffset, so a frame can sit at any position in a
	 * larger array.
	 */
	long audioDecoderDecodeFrame(long transcoderSession, byte[] pFrame, long frameOffset, long frameSize, long timecode, long flags);
	
	long audioDecoderGetAudioFrame(long transcoderSession, long frameFlags, TranscoderNativeAudioFrame audioFrameInfo);
	
	long audioDecoderUpdateAudioFrame(long transcoderSession, long frameIndex, TranscoderNativeAudioFrame audioFrameInfo);
	
	/**
	 * The timecode and result both come back through holders, and timeout bounds the wait.
	 */
	long audioDecoderCaptureFrame(long transcoderSession, long timeout, TranscoderLongByReference timecode, TranscoderLongByReference result);
	
	long audioDecoderResetDecodedFrameState(long transcoderSession);
	
	long audioDecoderGetSampleRate(long transcoderSession, TranscoderLongByReference sampleRate);
	
	long audioDecoderGetChannels(long transcoderSession, TranscoderLongByReference numChannels);

	long audioDecoderSetCaptureDevice(long transcoderSession, long deviceId);
	
	long audioDecoderAddAudioResampler(long transcoderSession, TranscoderNativeAudioResamplerParameters resamplerParameters);
	
	long audioDecoderBuffersCreate(long transcoderSession, long numBuffers);
	
	/**
	 * Differs from audioDecoderBuffersCreate by also taking a per-buffer size and an alignment.
	 */
	long audioDecoderBuffersAllocate(long transcoderSession, long numBuffers, long bufferSize, long alignment);
	
	
	
	/**
	 * Takes no gpuId, unlike videoEncoderAdd. Parameters come back through the holder, and later
	 * calls are keyed by encoderId.
	 */
	long audioEncoderAdd(long transcoderSession, long encodeId, long implId, TranscoderLongByReference hAudioEncoderParameters);
	
	long audioEncoderSetSampleRate(long transcoderSession, long encoderId, long encodeSampleRate);
	
	long audioEncoderSetChannels(long transcoderSession, long encoderId, long encodeChannels);
	
	/**
	 * Quality is a double, while the bitrate, sample rate and channels are long.
	 */
	long audioEncoderSetQuality(long transcoderSession, long encoderId, double quality);
	
	long audioEncoderSetBitrate(long transcoderSession, long encoderId, long EncoderBitrate);
	
	long audioEncoderApplyParameters(long transcoderSession, long encoderId);
	
	long audioEncoderSetParameterValues(long transcoderSession, long encoderId, TranscoderNativeParameterValue[] transcoderParameterArray);
	
	long audioEncoderGetParameterValues(long transcoderSession, long encoderId, TranscoderNativeParameterValue[] transcoderParameterArray);
	
	long audioEncoderInitialize(long transcoderSession, long encoderId);
	
	long audioEncoderGetHeaders(long transcoderSession, long encoderId, List<TranscoderPacket> packetList);
	
	/**
	 * bufferSamples is a long, the same type as the *_SAMPLEBUFFER_SIZE constants. Packets
	 * produced are added to packetList.
	 */
	long audioEncoderAddSampleBuffer(long transcoderSession, long encoderId, long bufferSamples, List<TranscoderPacket> packetList);
	
	long audioEncoderAddAudioResampler(long transcoderSession, long encoderId, TranscoderNativeAudioResamplerParameters resamplerParameters);
	
	/**
	 * Log statements are added to the caller's List for the given session.
	 */
	long getLogStatements(long transcoderSession, List<TranscoderLogStatement> logStatements);
}
