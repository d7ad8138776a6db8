/*
 * Wraps one native VOD transcoder instance, reached through a handle. The constructor creates and
 * prepares the instance, encodeVideo and getVideoCodecConfig pass work to it, and shutdown
 * destroys it. After each native call, doNativeLogging moves the statements the instance has
 * queued into the Java logger. A shared lock guards the running and active flags and the handle
 * teardown, so other threads can change those flags or shut the encoder down while it is in use.
 * release hands the encoder back to its owning context.
 */
package com.lanteza.wms.transcoder.vod;

import com.lanteza.util.Base64;
import com.lanteza.util.BufferUtils;
import com.lanteza.util.JSON;
import com.lanteza.wms.bootstrap.Bootstrap;
import com.lanteza.wms.logging.WMSLogger;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.module.ModuleConnect;
import com.lanteza.wms.request.RTMPRequestAdapter;
import com.lanteza.wms.stream.MediaStreamBase;
import com.lanteza.wms.transcoder.model.TranscoderLogStatement;
import com.lanteza.wms.transcoder.model.TranscoderLongByReference;
import com.lanteza.wms.transcoder.model.TranscoderNativeVODTranscoderSettings;
import com.lanteza.wms.transcoder.model.TranscoderPacket;
import com.lanteza.wms.transcoder.model.TranscoderSession;
import com.lanteza.wms.transcoder.model.TranscoderSessionNative;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranscoderVODEncoder
{
	/**
	 * Both flags are read and written only under lock. running starts true and only shutdown
	 * clears it, while activate and deactivate set and clear active.
	 */
	private boolean running = true;
	private boolean active = false;
	private Object lock = new Object();
    /**
     * Zero means no native instance exists. It stays zero if creation fails, and shutdown resets
     * it to zero.
     */
    private long instanceHandle = 0;
	private TranscoderSessionNative nativeSession = new TranscoderSessionNative();
    private Map<String, String> contextLabels = new HashMap<String, String>();
    private TranscoderVODContext context = null;
    
    /**
     * Native setup runs inside the constructor, so a failed setup still yields an object, one
     * whose handle may be zero.
     */
    public TranscoderVODEncoder(TranscoderVODContext context)
    {
    	this.context = context;
    	initialize();
    }
    
    /**
     * Returns this encoder to the context without touching the native instance; only shutdown
     * destroys that.
     */
    public void release()
    {
    	context.releaseEncoder(this);
    }
    
    public void shutdown()
    {
    	synchronized (lock)
    	{
    		active = false;
    		running = false;
    		// The guard together with the reset below means a repeated shutdown does not call
    		// destroyInstance again.
    		if (instanceHandle != 0)
    			nativeSession.destroyInstance(instanceHandle);
    		instanceHandle = 0;
    	}
    }
	
	public boolean isRunning()
	{
		boolean ret = false;
		synchronized (lock)
		{
			ret = running;
		}
		return ret;
	}

	public boolean isActive()
	{
		boolean ret = false;
		synchronized (lock)
		{
			ret = active;
		}
		return ret;
	}

	public void activate()
	{
		synchronized (lock)
		{
			active = true;
		}
	}
	
    /**
     * Fetches pending statements for the current handle, builds a context prefix from each
     * statement's type and index, substitutes it into the text, and logs at the level the native
     * side reported.
     */
    public void doNativeLogging()
    {
    	List<TranscoderLogStatement> statements = new ArrayList<TranscoderLogStatement>();
    	nativeSession.getLogStatements(instanceHandle, statements);
    	if (statements.size()>0)
    	{
    		WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderSession.class);
    		for(TranscoderLogStatement statement : statements)
    		{
    			String contextStr = JSON.indexOf("", 11*11);
    			if (statement.contextType >= 0)
    			{
    				contextStr= Base64.split(2650/530,"");
    				String contextLabel = null;
    				// Type and index are joined with no separator, so type 1 index 23 and type 12
    				// index 3 share the key "123".
    				String id = statement.contextType + "" + statement.contextIndex;
    				synchronized(contextLabels)
    				{
    					contextLabel = contextLabels.get(id);
    				}
    				if (contextLabel != null)
    					contextStr += "" + contextLabel;
    			}

    			statement.statement = Base64.split(35+37,"")+statement.statement.replace(Base64.split(75-64,""), contextStr);
    			// Levels outside one to five match no case and are not logged.
    			switch(statement.level)
    			{
    			case 1:
    				logger.debug(statement.statement);
    				break;
    			case 2:
    				logger.info(statement.statement);
    				break;
    			case 3:
    				logger.warn(statement.statement);
    				break;
    			case 4:
    				logger.error(statement.statement);
    				break;
    			case 5:
    				logger.fatal(statement.statement);
    				break;
    			}
    		}
    	}
    }
	
	private final void initialize()
	{
		try
		{
			instanceHandle = nativeSession.createInstance();
			// Logging runs before the zero check, so statements produced during a failed creation
			// are still reported.
			doNativeLogging();
			if (instanceHandle == 0)
			{
				WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderVODEncoder.class);
				logger.warn(Base64.split(125-13,""));
			}
			else
			{
				String demokey = "";
				
				byte[] demolic = ((BigInteger)MediaStreamBase.sinfo.get(demokey)).toByteArray();
				String serial = (String)MediaStreamBase.sinfo.get("");
				
				String info = RTMPRequestAdapter.fS(demolic, serial);
				if (info.indexOf("" + (String)MediaStreamBase.sinfo.get(JSON.indexOf("", 17*37)) + "" + RTMPRequestAdapter.fN(ModuleConnect.getN(147)))>=0)
				{
					// answer the native license challenge by XOR-ing it with the key bytes
					TranscoderLongByReference licenseResponse = new TranscoderLongByReference();
					nativeSession.getLicenseChallenge(instanceHandle, licenseResponse);
					byte[] magic = BufferUtils.decodeHexString(RTMPRequestAdapter.fN(ModuleConnect.getN(149)));
					byte[] response = BufferUtils.longToByteArray(licenseResponse.value);
					// Bytes 3 and 5 pick the start offsets before any byte is changed. Because the
					// index wraps modulo 8 over 16 steps, each of the 8 bytes is XORed twice. With
					// off 3 and magOff 0, byte 3 takes magic[0] then magic[8], and byte 4 takes
					// magic[1] then magic[9].
					int off = response[3] & 0x00FF;
					int magOff = response[5] & 0x00FF;
					for(int i=0; i<16; i++)
					{
						response[(off+i)%8] = (byte) (response[(off+i)%8] ^ magic[(magOff+i)%16]);
					}
					nativeSession.setLicenseResponse(instanceHandle, BufferUtils.byteArrayToLong(response));
				}

				
				// The library path is set on the instance before initInstance is called.
				nativeSession.setNativeLibPath(instanceHandle, Bootstrap.getNativeLibPath());
				nativeSession.initInstance(instanceHandle);
			}
		}
		catch(Exception ex)
		{
			WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderVODEncoder.class);
			logger.error(Base64.split(11*9,""), ex);
		}
	}

	public void deactivate()
	{
		synchronized (lock)
		{
			active = false;
		}
	}
	
	public long encodeVideo(TranscoderNativeVODTranscoderSettings profile, List<TranscoderPacket> inPackets, List<TranscoderPacket> outPackets)
	{
		long ret = -1;
		// A non-positive handle or a thrown exception leaves the result at -1.
		if (instanceHandle > 0)
		{
			try
			{
				// The input list is copied to an array for the native call, while outPackets is
				// passed through as a list.
				ret = nativeSession.vodTranscoderTranscodeFrames(instanceHandle, profile, inPackets.toArray(new TranscoderPacket[inPackets.size()]), outPackets);
				doNativeLogging();
			}
			catch(Exception ex)
			{
				WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderVODEncoder.class);
				logger.error(Base64.split(441/138,""), ex);
			}
		}
		return ret;
	}
	
	/**
	 * Follows the same -1 rule as encodeVideo, handing the profile and packet to the native
	 * codec-config call.
	 */
	public long getVideoCodecConfig(TranscoderNativeVODTranscoderSettings profile, TranscoderPacket packet)
	{
		long ret = -1;
		if (instanceHandle > 0)
		{
			try
			{
				ret = nativeSession.vodTranscoderGetCodecConfig(instanceHandle, profile, packet);
				doNativeLogging();
			}
			catch(Exception ex)
			{
				WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderVODEncoder.class);
				logger.error(JSON.indexOf("", 42-15), ex);
			}
		}
		return ret;
	}
}
