/*
 * Loads native transcoder libraries named in plain-text list files under the bootstrap native
 * library path, then exposes JNI entry points for video and audio decoding, encoding, licensing
 * and log retrieval. Loading happens once, in the static initializer: the main list file is read
 * first, then every other matching list file in that directory, and finally nativeInitialize is
 * called on a temporary instance. Each list file goes through loadLibraryList, which loads one
 * library per line with System.load. The native methods take a long instancePtr and the index of a
 * decoder, encoder or buffer set, so callers track these handles themselves.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.wms.bootstrap.Bootstrap;
import com.lanteza.wms.logging.WMSLoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.util.List;
import java.util.Locale;

public class TranscoderSessionNative
{
    // audio definitions
    public static final long AAC_SAMPLEBUFFER_SIZE      = 1024L;
    /**
     * AAC uses 1024 samples per buffer, while MP3, G.711, Speex and AC-3 all use 2048.
     */
    public static final long MP3_SAMPLEBUFFER_SIZE      = 2048L;
    public static final long G711_SAMPLEBUFFER_SIZE     = 2048L;
    public static final long SPEEX_SAMPLEBUFFER_SIZE    = 2048L;
    public static final long AC3_SAMPLEBUFFER_SIZE        = 2048L;

    // decoder instance 
    public static final long CODEC_IMPL_DEFAULT         = 0L;

    // decoder output flags
    public static final long DECODERESULT_FRAMEDONE     = 0x00000001L;
    /**
     * Each flag is a distinct single bit, so a decode result can hold several at once and is
     * tested with a bitwise AND, e.g. 0x02 | 0x04 = 0x06 means frame ready and frame valid, and
     * 0x06 & DECODERESULT_FRAMEERROR is 0.
     */
    public static final long DECODERESULT_FRAMEREADY    = 0x00000002L;
    public static final long DECODERESULT_FRAMEVALID    = 0x00000004L;
    public static final long DECODERESULT_FRAMESKIP     = 0x00000008L;
    public static final long DECODERESULT_FRAMEERROR    = 0x00000010L;
    public static final long DECODERESULT_SEQHEADER     = 0x00000020L;
    public static final long DECODERESULT_ERROR         = 0x00000040L;

    // Default Parameter Types
    public static final long H264_BASELINE              = 0;
    /**
     * Preset types run consecutively from 0 to 26, and H264_LAST_H264_TYPE (27) is one past the
     * highest of them.
     */
    public static final long H264_CIF                   = 1;
    public static final long H264_MAIN                  = 2;
    public static final long H264_SVCD                  = 3;
    public static final long H264_D1                    = 4;
    public static final long H264_HIGH                  = 5;
    public static final long H264_DVD                   = 6;
    public static final long H264_HD_DVD                = 7;
    public static final long H264_BD                    = 8;
    public static final long H264_BD_HDMV               = 9;
    public static final long H264_PSP                   = 10;
    public static final long H264_HDTV_720p             = 11;
    public static final long H264_HDTV_1080i            = 12;
    public static final long H264_iPOD                  = 13;
    public static final long H264_AVCHD                 = 14;
    public static final long H264_iPOD_640x480          = 15;
    public static final long H264_1SEG                  = 16;
    public static final long H264_INTRA_HIGH_10         = 17;
    public static final long H264_INTRA_CLASS_50        = 18;
    public static final long H264_INTRA_CLASS_100       = 19;
    public static final long H264_PSP_480x270           = 20;
    public static final long H264_PSP_640x480           = 21;
    public static final long H264_DIVX                  = 22;
    public static final long H264_FLASH_LOWRES          = 23;
    public static final long H264_FLASH_HIGHRES         = 24;
    public static final long H264_3GP                   = 25;
    public static final long H264_SILVERLIGHT           = 26;
    public static final long H264_LAST_H264_TYPE        = 27;
    
    /**
     * 64 lies outside the consecutive 0..27 block, so a range check against H264_LAST_H264_TYPE
     * does not cover this value.
     */
    public static final long H264_HD_DVD_BD_MV          = 64;

    /** Static native library initialization */
    private static boolean initPending = true;
    private static Object initLock = new Object();
    /**
     * The JVM runs a static initializer once per class loader, and the lock plus flag add a second
     * guard so the loading below runs at most once.
     */
    static
    {
        synchronized(initLock)
        {
            if (initPending)
            {
                // The flag is cleared before any loading starts, so a failure part-way through is
                // not retried.
                initPending = false;
    
                String nativePath = Bootstrap.getNativeLibPath();
                FileReader libListReader = null;
                
                try
                {
                    // load libraries from the main library list file
                    File libListFile = new File(nativePath + "" + JSON.indexOf("", 26 - 3));
                    // A missing main list only logs a warning, and the directory scan below still
                    // runs.
                    if (!libListFile.exists())
                        WMSLoggerFactory.getLogger(TranscoderSessionNative.class).warn(Base64.split(-39 - -49, "") + nativePath);
                    else
                        loadLibraryList(nativePath, libListFile);
    
                    // load libraries from the other list files in the native path
                    File nativePathFile = new File(nativePath);
                    // listFiles returns null if the directory cannot be read, and the resulting
                    // exception in the loop is caught below and logged.
                    if (nativePathFile.exists())
                    {
                        File[] moduleFiles = nativePathFile.listFiles(new FilenameFilter()
                        {
                            @Override
                            public boolean accept(File dir, String name)
                            {
                                String lName = name.toLowerCase(Locale.ENGLISH);
                                return lName.endsWith(JSON.indexOf("", 1537 / 233)) && !lName.equals(JSON.indexOf("", 793 / 127));
                            }
                        });
                                
                        // Directories that pass the name filter are skipped, so only regular list
                        // files are read.
                        for(File moduleFile : moduleFiles) {
                            if(!moduleFile.isDirectory())
                                loadLibraryList(nativePath, moduleFile);                        
                        }                    
                    }
                }
                catch(Exception e)
                {
                    // The error is logged and swallowed, so nativeInitialize below still runs even
                    // when some or all libraries failed to load.
                    WMSLoggerFactory.getLogger(TranscoderSessionNative.class).error(JSON.indexOf("", 53 * 35) + nativePath);
                }

                // nativeInitialize is an instance method, so a throwaway instance is built just to
                // make that one call during class setup.
                TranscoderSessionNative initInstance = new TranscoderSessionNative();
                initInstance.nativeInitialize();
            }
        }
    }
    
    /**
     * Reads one list file line by line and loads each named library in the order listed. Failures
     * are logged per line, so one bad entry does not stop the lines after it.
     */
    private static void loadLibraryList(String nativePath, File libListFile)
    {
        WMSLoggerFactory.getLogger(TranscoderSessionNative.class).info(Base64.split(100 - 36, "") + libListFile.getAbsolutePath());
        FileReader libListReader = null;
        BufferedReader reader = null;
        try
        {
            String libPath = null;
            // If the file cannot be opened, this throws before reader is set, and the close step
            // below finds reader null and does nothing.
            libListReader = new FileReader(libListFile);
            reader = new BufferedReader(libListReader);
            
            String libName = null;
            while ((libName = reader.readLine()) != null)
            {
                // Trimming lets lines with surrounding spaces or a trailing carriage return still
                // resolve to a path.
                libName = libName.trim();
                // Lines that are empty after trimming, or that start with the skip prefix, load
                // nothing.
                if (libName.startsWith("") || libName.length() == 0)
                    continue;
                
                // A line starting with this prefix is used as a complete path, while any other
                // line is treated as a name and joined onto nativePath.
                if (libName.startsWith(""))
                    libPath = libName;
                else
                    libPath = nativePath + "" + libName;
                 
                WMSLoggerFactory.getLogger(TranscoderSessionNative.class).debug(JSON.indexOf("", 44 - -54) + libPath);
                
                File test = new File(libPath);
                try
                {
                    // System.load needs an existing absolute path, and checking first turns a
                    // missing file into a warning instead of a thrown error.
                    if (!test.exists())
                        WMSLoggerFactory.getLogger(TranscoderSessionNative.class).warn(JSON.indexOf("", 59 * 61) + libPath);
                    else
                        System.load(libPath);
                }
                catch(Throwable t)
                {
                    WMSLoggerFactory.getLogger(TranscoderSessionNative.class).warn(Base64.split(80 + 42, "") + nativePath + "" + libName, t);
                }
            }
        }
        catch (Throwable t)
        {
            // Reaching this means the read loop stopped, and libraries already loaded stay loaded.
            WMSLoggerFactory.getLogger(TranscoderSessionNative.class).error(Base64.split(1070 / 241, ""), t);
        }
        // This close step runs after the outer catch on both paths because that catch never
        // rethrows. Closing the BufferedReader also closes the FileReader it wraps.
        try
        {
            if (reader != null)
                reader.close();
            libListReader = null;
        }
        catch (Exception e)
        {
            WMSLoggerFactory.getLogger(TranscoderSessionNative.class).error(JSON.indexOf("", -47 - 9), e);
        }
    }
    
    // The following methods are implemented natively.

    public static final String TRANSCODER_LIST_FILENAME = "";   
    public static final String TRANSCODER_LIST_EXTENSION = "";
    
    /**
     * Called once from the static initializer after library loading, before any instance method is
     * used.
     */
    public native long nativeInitialize();    
    public native long createInstance();
    public native long destroyInstance(long instancePtr);
    
    // license
    public native long getLicenseChallenge(long instancePtr, TranscoderLongByReference nativeMemPtr);
    public native long setLicenseResponse(long instancePtr, long nativeMemPtr);
    
    public native long setNativeLibPath(long instancePtr, String libPath);
    public native long initInstance(long instancePtr);
    
    // VOD transcoding
    public native long vodTranscoderTranscodeFrames(long instancePtr, TranscoderNativeVODTranscoderSettings vodTranscoder, TranscoderPacket[] inputPacket, List<TranscoderPacket> outputPackets);
    public native long vodTranscoderGetCodecConfig(long instancePtr, TranscoderNativeVODTranscoderSettings vodTranscoder, TranscoderPacket packet);
    public native long vodEncoderRun(long instancePtr);
    
    // video decoder methods
    public native long videoDecoderCreate(long instancePtr, long decoderIndex, long codecType, long implementationType);
    /**
     * Overload without implementationType, whereas the four-argument form takes one, for which
     * this class defines CODEC_IMPL_DEFAULT (0).
     */
    public native long videoDecoderCreate(long instancePtr, long decoderIndex, long codecType);
    public native long videoDecoderBuffersCreate(long instancePtr, long decoderIndex);
    public native long videoDecoderBufferGetVideoFrame(long instancePtr, long decoderBufferIndex, TranscoderNativeVideoFrame videoFrame);
    public native long videoDecoderBufferSetOverlayVideoFrame(long instancePtr, long decoderBufferIndex, TranscoderNativeVideoFrame videoFrame);
    public native long videoDecoderSetGPUID(long instancePtr, long gpuId);
    public native long videoDecoderApplyParameters(long instancePtr);
    public native long videoDecoderSetParameterValues(long instancePtr, TranscoderNativeParameterValue[] paramValues);
    public native long videoDecoderGetParameterValues(long instancePtr, TranscoderNativeParameterValue[] paramValues);
    public native long videoDecoderInitialize(long instancePtr);
    public native long videoDecoderDecodeCodecConfig(long instancePtr, byte[] data, long dataOffset, long dataLength);
    /**
     * The data array is read from dataOffset for dataLength bytes, so one shared buffer can hold
     * several frames.
     */
    public native long videoDecoderAddFrame(long instancePtr, byte[] data, long dataOffset, long dataLength, long timecode, long flags);
    /**
     * framesDecodedFlags and decodedFrames are passed as reference holders for long values, and
     * the DECODERESULT_* bits above are the flag values this class defines.
     */
    public native long videoDecoderDecode(long instancePtr, long minVideoFrames, TranscoderLongByReference framesDecodedFlags, TranscoderLongByReference decodedFrames);
    public native long videoDecoderGetFrame(long instancePtr, long frameIndex, TranscoderLongByReference bufferIndex);
    /**
     * A decoded frame is picked by frameIndex and sent into the buffer at bufferIndex, and the
     * Single variant also names a buffer set.
     */
    public native long videoDecoderTransferFrame(long instancePtr, long frameIndex, long bufferIndex);
    public native long videoDecoderTransferFrameSingle(long instancePtr, long frameIndex, long bufferIndex, long bufSetIndex);
    public native long videoDecoderSetFrameSizeLimits(long instancePtr, long minWidth, long minHeight, long maxWidth, long maxHeight);
    
    // video encoder methods  
    public native long videoEncoderBufferSetsCreate(long instancePtr, long encoderIndex);
    /**
     * bufferIndex is a reference holder, so the index of the added buffer can be handed back to
     * the caller and used as the buffer index in videoEncoderBufferGetVideoFrame and
     * videoEncoderAddFrame.
     */
    public native long videoEncoderBufferAdd(long instancePtr, long width, long height, long fitMode, long fourcc, TranscoderLongByReference bufferIndex);
    public native long videoEncoderBufferGetVideoFrame(long instancePtr, long bufferSetIndex, long bufferIndex, TranscoderNativeVideoFrame videoFrame);
    public native long videoEncoderBufferSetOverlayVideoFrame(long instancePtr, long bufferSetIndex, long bufferIndex, TranscoderNativeVideoFrame videoFrame);
    public native long videoEncoderBufferSetCrop(long instancePtr, long bufferSetIndex, long[] crop);
    public native long videoEncoderBufferSetSourceRect(long instancePtr, long bufferSetIndex, long[] sourceRect);
    public native long videoEncoderBufferSetPadding(long instancePtr, long bufferSetIndex, long[] padding);
    public native long videoEncoderBufferSetDestinationRect(long instancePtr, long bufferSetIndex, long[] destinationRect);
    /**
     * encoderIndex is a reference holder for the new encoder's index, which the per-encoder
     * setters below take as their second argument.
     */
    public native long videoEncoderAdd(long instancePtr, long codecType, long implementationType, TranscoderLongByReference encoderIndex);
    /**
     * defaultType takes one of the H264_* preset values defined above.
     */
    public native long videoEncoderSetDefaults(long instancePtr, long encoderIndex, long codecType, long defaultType);
    public native long videoEncoderSetBitrate(long instancePtr, long encoderIndex, long videoBitrate);
    public native long videoEncoderSetFrameSize(long instancePtr, long encoderIndex, long videoWidth, long videoHeight);
    public native long videoEncoderSetKeyFrameFollow(long instancePtr, long encoderIndex, long keyFrameFollow);
    /**
     * The frame rate is a double so fractional rates such as 29.97 can be set.
     */
    public native long videoEncoderSetFrameRate(long instancePtr, long encoderIndex, double frameRate);
    public native long videoEncoderSetGPUID(long instancePtr, long encoderIndex, long gpuId);
    public native long videoEncoderApplyParameters(long instancePtr, long index);
    public native long videoEncoderGetParameterValues(long instancePtr, long encoderIndex, TranscoderNativeParameterValue[] paramValues);
    public native long videoEncoderSetParameterValues(long instancePtr, long encoderIndex, TranscoderNativeParameterValue[] paramValues);
    public native long videoEncoderInitialize(long instancePtr, long encoderIndex);
    public native long videoEncoderPreprocessFrame(long instancePtr, long encoderIndex, long buffer, long bufLen);
    public native long videoEncoderAddFrame(long instancePtr,long encoderIndex, long flags, long bufferIndex, long timecode);
    /**
     * Encoded output is added to the caller's list, so the caller supplies the list and reads it
     * after the call.
     */
    public native long videoEncoderGetEncodedFrames(long instancePtr, long encoderIndex, List<TranscoderPacket> packets);
    
    // audio decoder methods
    public native long audioDecoderCreate(long instancePtr, long decoderIndex, long codecType, long implementationType);
    /**
     * Overload without implementationType, like videoDecoderCreate, and CODEC_IMPL_DEFAULT is the
     * implementation value this class defines.
     */
    public native long audioDecoderCreate(long instancePtr, long decoderIndex, long codecType);
    public native long audioDecoderBuffersCreate(long instancePtr, long decoderIndex);
    /**
     * Buffer size is set by three figures, samples, channels and sample size, e.g. 1024 AAC
     * samples across 2 channels at 2 bytes each.
     */
    public native long audioDecoderBuffersAllocate(long instancePtr, long samples, long channels, long sampleSize);
    public native long audioDecoderApplyParameters(long instancePtr);
    public native long audioDecoderSetParameterValues(long instancePtr, TranscoderNativeParameterValue[] paramValues);
    public native long audioDecoderGetParameterValues(long instancePtr, TranscoderNativeParameterValue[] paramValues);
    public native long audioDecoderInitialize(long instancePtr);
    public native long audioDecoderDecodeCodecConfig(long instancePtr, byte[] data, long dataOffset, long dataLength);
    public native long audioDecoderIsFirstFrameDecoded(long instancePtr);
    /**
     * Pairs with audioDecoderIsFirstFrameDecoded, which reports whether the first-frame step has
     * been done, and audioDecoderResetDecodedFrameState clears that state.
     */
    public native long audioDecoderDecodeFirstFrame(long instancePtr, byte[] data, long dataOffset, long dataLength);
    public native long audioDecoderDecodeFrame(long instancePtr, byte[] data, long dataOffset, long dataLength, long timecode, long bufferIndex);
    public native long audioDecoderResetDecodedFrameState(long instancePtr);
    /**
     * The sample rate and channel count come back through reference holders rather than the return
     * value, which stays a long like every other native method here.
     */
    public native long audioDecoderGetSampleRate(long instancePtr, TranscoderLongByReference sampleRate);
    public native long audioDecoderGetChannels(long instancePtr, TranscoderLongByReference channels);

    // audio encoder methods
    public native long audioEncoderAdd(long instancePtr, long codecType, long implementationType, TranscoderLongByReference encoderIndex);
    public native long audioEncoderSetSampleRate(long instancePtr, long encoderIndex, long sampleRate);
    public native long audioEncoderSetChannels(long instancePtr, long encoderIndex, long channels);
    public native long audioEncoderSetQuality(long instancePtr, long encoderIndex, double quality);
    public native long audioEncoderSetBitrate(long instancePtr, long encoderIndex, long bitrate);
    public native long audioEncoderApplyParameters(long instancePtr, long index);
    public native long audioEncoderSetParameterValues(long instancePtr, long encoderIndex, TranscoderNativeParameterValue[] paramValues);
    public native long audioEncoderGetParameterValues(long instancePtr, long encoderIndex, TranscoderNativeParameterValue[] paramValues);
    public native long audioEncoderInitialize(long instancePtr, long encoderIndex);
    /**
     * Header packets and encoded packets are both added to caller-supplied lists.
     */
    public native long audioEncoderGetHeaders(long instancePtr, long encoderIndex, List<TranscoderPacket> packets);
    /**
     * sampleCount gives how many samples to add, and the *_SAMPLEBUFFER_SIZE constants above give
     * per-codec buffer sizes of 1024 or 2048.
     */
    public native long audioEncoderAddSampleBuffer(long instancePtr, long encoderIndex, long sampleCount, List<TranscoderPacket> packets);

    // log messages
    public native long getLogStatements(long instancePtr, List<TranscoderLogStatement> logStatements);

}
