/*
 * Stand-in for the native codec library behind
 * com.lanteza.wms.transcoder.model.TranscoderSessionNative (JNI). It is not a codec: it decodes,
 * scales and encodes nothing.
 *
 * It creates and destroys instances and hands out a licence challenge, but it accepts no licence
 * response, so no instance ever becomes licensed. Every call that needs a licensed instance
 * (initInstance, the VOD calls, vodEncoderRun and every codec call) is refused at once with
 * TN_ERROR; callers treat any result other than 0 as an error. nativeInitialize,
 * setNativeLibPath and getLogStatements (which hands back no statements) answer 0.
 *
 * Build: gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *            -o libtranscodernative.so transcoder_native.c
 */

#define _POSIX_C_SOURCE 200809L

#include <jni.h>
#include <pthread.h>
#include <stdint.h>
#include <stdlib.h>
#include <time.h>

#define TN_OK    ((jlong)0)
#define TN_ERROR ((jlong)-1)

/* An instance: its handle (a positive id) and its licence challenge. */
struct tn_instance
{
	jlong id;
	jlong challenge;
	struct tn_instance *next;
};

static pthread_mutex_t tn_lock = PTHREAD_MUTEX_INITIALIZER;
static struct tn_instance *tn_instances = NULL;
static jlong tn_lastId = 0;

/* A 64-bit challenge from the clock and the instance id (splitmix64 mixing). */
static jlong tn_makeChallenge(jlong id)
{
	struct timespec ts;
	uint64_t x;

	clock_gettime(CLOCK_REALTIME, &ts);
	x = (uint64_t)ts.tv_sec * 1000000000u + (uint64_t)ts.tv_nsec;
	x ^= (uint64_t)id * 0x9E3779B97F4A7C15u;
	x = (x ^ (x >> 30)) * 0xBF58476D1CE4E5B9u;
	x = (x ^ (x >> 27)) * 0x94D049BB133111EBu;
	x = x ^ (x >> 31);
	return (jlong)x;
}

/* instance life */

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_nativeInitialize(JNIEnv *env, jobject self)
{
	return TN_OK;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_createInstance(JNIEnv *env, jobject self)
{
	struct tn_instance *inst = malloc(sizeof(struct tn_instance));
	if (inst == NULL)
		return 0;

	pthread_mutex_lock(&tn_lock);
	inst->id = ++tn_lastId;
	inst->challenge = tn_makeChallenge(inst->id);
	inst->next = tn_instances;
	tn_instances = inst;
	pthread_mutex_unlock(&tn_lock);
	return inst->id;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_destroyInstance(JNIEnv *env, jobject self, jlong instancePtr)
{
	struct tn_instance **link;
	struct tn_instance *inst = NULL;

	pthread_mutex_lock(&tn_lock);
	for (link = &tn_instances; *link != NULL; link = &(*link)->next)
	{
		if ((*link)->id == instancePtr)
		{
			inst = *link;
			*link = inst->next;
			break;
		}
	}
	pthread_mutex_unlock(&tn_lock);

	if (inst == NULL)
		return TN_ERROR;
	free(inst);
	return TN_OK;
}

/* licence */

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_getLicenseChallenge(JNIEnv *env, jobject self, jlong instancePtr, jobject nativeMemPtr)
{
	struct tn_instance *inst;
	jlong challenge = 0;
	int found = 0;
	jfieldID valueField;

	if (nativeMemPtr == NULL)
		return TN_ERROR;

	pthread_mutex_lock(&tn_lock);
	for (inst = tn_instances; inst != NULL; inst = inst->next)
	{
		if (inst->id == instancePtr)
		{
			challenge = inst->challenge;
			found = 1;
			break;
		}
	}
	pthread_mutex_unlock(&tn_lock);

	if (!found)
		return TN_ERROR;

	/* TranscoderLongByReference.value */
	valueField = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, nativeMemPtr), "value", "J");
	if (valueField == NULL)
		return TN_ERROR;
	(*env)->SetLongField(env, nativeMemPtr, valueField, challenge);
	return TN_OK;
}

/* The licence server's stand-in: it accepts no response, the instance stays unlicensed. */
JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_setLicenseResponse(JNIEnv *env, jobject self, jlong instancePtr, jlong nativeMemPtr)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_setNativeLibPath(JNIEnv *env, jobject self, jlong instancePtr, jstring libPath)
{
	return TN_OK;
}

/* Needs a licensed instance, which there never is: refused. So is every call below. */
JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_initInstance(JNIEnv *env, jobject self, jlong instancePtr)
{
	return TN_ERROR;
}

/* VOD transcoding */

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_vodTranscoderTranscodeFrames(JNIEnv *env, jobject self, jlong instancePtr, jobject vodTranscoder, jobjectArray inputPacket, jobject outputPackets)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_vodTranscoderGetCodecConfig(JNIEnv *env, jobject self, jlong instancePtr, jobject vodTranscoder, jobject packet)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_vodEncoderRun(JNIEnv *env, jobject self, jlong instancePtr)
{
	return TN_ERROR;
}

/* video decoder */

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderCreate__JJJJ(JNIEnv *env, jobject self, jlong instancePtr, jlong decoderIndex, jlong codecType, jlong implementationType)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderCreate__JJJ(JNIEnv *env, jobject self, jlong instancePtr, jlong decoderIndex, jlong codecType)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderBuffersCreate(JNIEnv *env, jobject self, jlong instancePtr, jlong decoderIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderBufferGetVideoFrame(JNIEnv *env, jobject self, jlong instancePtr, jlong decoderBufferIndex, jobject videoFrame)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderBufferSetOverlayVideoFrame(JNIEnv *env, jobject self, jlong instancePtr, jlong decoderBufferIndex, jobject videoFrame)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderSetGPUID(JNIEnv *env, jobject self, jlong instancePtr, jlong gpuId)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderApplyParameters(JNIEnv *env, jobject self, jlong instancePtr)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderSetParameterValues(JNIEnv *env, jobject self, jlong instancePtr, jobjectArray paramValues)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderGetParameterValues(JNIEnv *env, jobject self, jlong instancePtr, jobjectArray paramValues)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderInitialize(JNIEnv *env, jobject self, jlong instancePtr)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderDecodeCodecConfig(JNIEnv *env, jobject self, jlong instancePtr, jbyteArray data, jlong dataOffset, jlong dataLength)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderAddFrame(JNIEnv *env, jobject self, jlong instancePtr, jbyteArray data, jlong dataOffset, jlong dataLength, jlong timecode, jlong flags)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderDecode(JNIEnv *env, jobject self, jlong instancePtr, jlong minVideoFrames, jobject framesDecodedFlags, jobject decodedFrames)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderGetFrame(JNIEnv *env, jobject self, jlong instancePtr, jlong frameIndex, jobject bufferIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderTransferFrame(JNIEnv *env, jobject self, jlong instancePtr, jlong frameIndex, jlong bufferIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderTransferFrameSingle(JNIEnv *env, jobject self, jlong instancePtr, jlong frameIndex, jlong bufferIndex, jlong bufSetIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoDecoderSetFrameSizeLimits(JNIEnv *env, jobject self, jlong instancePtr, jlong minWidth, jlong minHeight, jlong maxWidth, jlong maxHeight)
{
	return TN_ERROR;
}

/* video encoder */

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderBufferSetsCreate(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderBufferAdd(JNIEnv *env, jobject self, jlong instancePtr, jlong width, jlong height, jlong fitMode, jlong fourcc, jobject bufferIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderBufferGetVideoFrame(JNIEnv *env, jobject self, jlong instancePtr, jlong bufferSetIndex, jlong bufferIndex, jobject videoFrame)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderBufferSetOverlayVideoFrame(JNIEnv *env, jobject self, jlong instancePtr, jlong bufferSetIndex, jlong bufferIndex, jobject videoFrame)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderBufferSetCrop(JNIEnv *env, jobject self, jlong instancePtr, jlong bufferSetIndex, jlongArray crop)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderBufferSetSourceRect(JNIEnv *env, jobject self, jlong instancePtr, jlong bufferSetIndex, jlongArray sourceRect)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderBufferSetPadding(JNIEnv *env, jobject self, jlong instancePtr, jlong bufferSetIndex, jlongArray padding)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderBufferSetDestinationRect(JNIEnv *env, jobject self, jlong instancePtr, jlong bufferSetIndex, jlongArray destinationRect)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderAdd(JNIEnv *env, jobject self, jlong instancePtr, jlong codecType, jlong implementationType, jobject encoderIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderSetDefaults(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong codecType, jlong defaultType)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderSetBitrate(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong videoBitrate)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderSetFrameSize(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong videoWidth, jlong videoHeight)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderSetKeyFrameFollow(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong keyFrameFollow)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderSetFrameRate(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jdouble frameRate)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderSetGPUID(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong gpuId)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderApplyParameters(JNIEnv *env, jobject self, jlong instancePtr, jlong index)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderGetParameterValues(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jobjectArray paramValues)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderSetParameterValues(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jobjectArray paramValues)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderInitialize(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderPreprocessFrame(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong buffer, jlong bufLen)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderAddFrame(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong flags, jlong bufferIndex, jlong timecode)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_videoEncoderGetEncodedFrames(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jobject packets)
{
	return TN_ERROR;
}

/* audio decoder */

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderCreate__JJJJ(JNIEnv *env, jobject self, jlong instancePtr, jlong decoderIndex, jlong codecType, jlong implementationType)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderCreate__JJJ(JNIEnv *env, jobject self, jlong instancePtr, jlong decoderIndex, jlong codecType)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderBuffersCreate(JNIEnv *env, jobject self, jlong instancePtr, jlong decoderIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderBuffersAllocate(JNIEnv *env, jobject self, jlong instancePtr, jlong samples, jlong channels, jlong sampleSize)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderApplyParameters(JNIEnv *env, jobject self, jlong instancePtr)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderSetParameterValues(JNIEnv *env, jobject self, jlong instancePtr, jobjectArray paramValues)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderGetParameterValues(JNIEnv *env, jobject self, jlong instancePtr, jobjectArray paramValues)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderInitialize(JNIEnv *env, jobject self, jlong instancePtr)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderDecodeCodecConfig(JNIEnv *env, jobject self, jlong instancePtr, jbyteArray data, jlong dataOffset, jlong dataLength)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderIsFirstFrameDecoded(JNIEnv *env, jobject self, jlong instancePtr)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderDecodeFirstFrame(JNIEnv *env, jobject self, jlong instancePtr, jbyteArray data, jlong dataOffset, jlong dataLength)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderDecodeFrame(JNIEnv *env, jobject self, jlong instancePtr, jbyteArray data, jlong dataOffset, jlong dataLength, jlong timecode, jlong bufferIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderResetDecodedFrameState(JNIEnv *env, jobject self, jlong instancePtr)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderGetSampleRate(JNIEnv *env, jobject self, jlong instancePtr, jobject sampleRate)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioDecoderGetChannels(JNIEnv *env, jobject self, jlong instancePtr, jobject channels)
{
	return TN_ERROR;
}

/* audio encoder */

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderAdd(JNIEnv *env, jobject self, jlong instancePtr, jlong codecType, jlong implementationType, jobject encoderIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderSetSampleRate(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong sampleRate)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderSetChannels(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong channels)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderSetQuality(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jdouble quality)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderSetBitrate(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong bitrate)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderApplyParameters(JNIEnv *env, jobject self, jlong instancePtr, jlong index)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderSetParameterValues(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jobjectArray paramValues)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderGetParameterValues(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jobjectArray paramValues)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderInitialize(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderGetHeaders(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jobject packets)
{
	return TN_ERROR;
}

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_audioEncoderAddSampleBuffer(JNIEnv *env, jobject self, jlong instancePtr, jlong encoderIndex, jlong sampleCount, jobject packets)
{
	return TN_ERROR;
}

/* log messages: there are none, the list stays empty */

JNIEXPORT jlong JNICALL Java_com_lanteza_wms_transcoder_model_TranscoderSessionNative_getLogStatements(JNIEnv *env, jobject self, jlong instancePtr, jobject logStatements)
{
	return TN_OK;
}
