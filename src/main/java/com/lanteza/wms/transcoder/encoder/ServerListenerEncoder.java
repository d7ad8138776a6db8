/*
 * Starts one background thread at server init that creates a native transcoder instance, answers
 * its license challenge when a check on stored server info passes, sets the native library path,
 * initializes the instance, then runs the VOD encoder until it returns and destroys the instance.
 * The thread's handle is shared by initialization, logging and run, and a zero handle makes run
 * skip the encoder. Native log statements are pulled right after creation and forwarded to the
 * server logger.
 */
package com.lanteza.wms.transcoder.encoder;

import com.lanteza.util.Base64;
import com.lanteza.util.BufferUtils;
import com.lanteza.util.JSON;
import com.lanteza.wms.bootstrap.Bootstrap;
import com.lanteza.wms.logging.WMSLogger;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.module.ModuleConnect;
import com.lanteza.wms.request.RTMPRequestAdapter;
import com.lanteza.wms.server.IServer;
import com.lanteza.wms.server.IServerNotify2;
import com.lanteza.wms.stream.MediaStreamBase;
import com.lanteza.wms.transcoder.model.TranscoderLogStatement;
import com.lanteza.wms.transcoder.model.TranscoderLongByReference;
import com.lanteza.wms.transcoder.model.TranscoderSession;
import com.lanteza.wms.transcoder.model.TranscoderSessionNative;
import com.lanteza.wms.transcoder.vod.TranscoderVODEncoder;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServerListenerEncoder implements IServerNotify2
{

	class EncoderThread extends Thread
	{
		/**
		 * Native instance handle, set only in initializeEncoder; zero means creation failed or has
		 * not happened yet.
		 */
		private long handle = 0;
		/**
		 * Keyed by contextType followed by contextIndex as decimal text, e.g. type 2 and index 7
		 * give "27"; reads lock the map itself.
		 */
		private Map<String,String> contextMap = new HashMap<String,String>();

		public void doNativeLogging()
		{
			//log all statements 
			List<TranscoderLogStatement>listLogStatements = new ArrayList<TranscoderLogStatement>();
			// Drains the statements the native instance has queued for this handle into the list.
			nativeSession.getLogStatements(handle, listLogStatements);
			if(listLogStatements.size() > 0)
			{
				WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderSession.class);
				for(TranscoderLogStatement statement : listLogStatements)
				{
					String statementContext = JSON.indexOf("", 390 / 62);
					// A negative contextType keeps the default context text, with no name
					// appended.
					if (statement.contextType >= 0)
					{
						statementContext = Base64.split(370 / 66, "");
						String contextName = null;
						String key = statement.contextType+""+statement.contextIndex;
						synchronized(contextMap)
						{
							contextName = contextMap.get(key);
						}
						if (contextName != null)
							statementContext = statementContext+""+contextName;
					}
					// Every occurrence of a marker in the statement text is replaced by the
					// resolved context, then a fixed prefix is prepended.
					statement.statement = JSON.indexOf("", 40 - 14)+statement.statement.replace(Base64.split(15 * 31, ""), statementContext);
					// Levels 1 to 5 map to debug through fatal; any other level is dropped without
					// logging.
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



		EncoderThread()
		{
				
		}

		private TranscoderSessionNative nativeSession = new TranscoderSessionNative();
		

		private final void initializeEncoder()
		{
			try 
			{
				handle = nativeSession.createInstance();
				// Runs before the zero check, so messages the native side queued during a failed
				// creation are still logged.
				doNativeLogging();
				if (handle == 0)
				{
					WMSLoggerFactory.getLogger(TranscoderVODEncoder.class).warn(JSON.indexOf("", 803 / 148));
				}
				else
				{
					String licKey = (String)MediaStreamBase.sinfo.get("");
					if (RTMPRequestAdapter.fS(((BigInteger)MediaStreamBase.sinfo.get("")).toByteArray(), licKey)
							.indexOf(""+(String)MediaStreamBase.sinfo.get(JSON.indexOf("", 39 + 14))+""+RTMPRequestAdapter.fN(ModuleConnect.getN(147))) >= 0)
					{
						TranscoderLongByReference licChal = new TranscoderLongByReference();
						nativeSession.getLicenseChallenge(handle, licChal);
						byte[] salt = BufferUtils.decodeHexString(RTMPRequestAdapter.fN(ModuleConnect.getN(149)));
						byte[] key = BufferUtils.longToByteArray(licChal.value);
						// Bytes 3 and 5 of the challenge choose where the key and salt walks
						// start.
						int seed1 = (key[3] & 0x000000ff);
						int seed2 = (key[5] & 0x000000ff);

						// With seed1 = 6 and seed2 = 14, x = 0 XORs key[6] with salt[14], and x =
						// 2 XORs key[0] with salt[0]. Over 16 steps each of the 8 key bytes is
						// XORed twice, with salt bytes 8 apart. The salt must hold at least 16
						// bytes.
						for(int x=0;x<16;x++)
						{
							int keyIndex = (seed1 + x) % 8;
							int saltIndex = (seed2 + x) % 16;
							key[keyIndex] = (byte)(key[keyIndex] ^ salt[saltIndex]);						
						}
						long licResp = BufferUtils.byteArrayToLong(key);
						nativeSession.setLicenseResponse(handle, licResp);
					}
	
					// Runs whether or not the license branch ran, and must come after creation and
					// any license response.
					nativeSession.setNativeLibPath(handle, Bootstrap.getNativeLibPath());
					nativeSession.initInstance(handle);
				}
			}
			catch(Exception e)
			{
				// Exceptions are logged and swallowed; a handle already created stays non-zero, so
				// run still enters the encoder.
				WMSLoggerFactory.getLogger(TranscoderVODEncoder.class).error(Base64.split(1485 / 229, ""), e);
			}
		}



		public void run()
		{
			initializeEncoder();
			if (handle != 0)
			{
				// Blocks this thread while the encoder runs; the instance is destroyed only after
				// it returns.
				nativeSession.vodEncoderRun(handle);
				nativeSession.destroyInstance(handle);
			}
		}
	}
	
	/**
	 * A Thread can be started only once, so a second onServerInit on the same listener throws
	 * IllegalThreadStateException.
	 */
	EncoderThread encoderThread = new EncoderThread();
	
	@Override
	public void onServerCreate(IServer server)
	{		
	}

	@Override
	public void onServerInit(IServer server)
	{
		encoderThread.start();		
	}

	@Override
	public void onServerShutdownStart(IServer server) 
	{
	}

	@Override
	public void onServerShutdownComplete(IServer server) 
	{
	}

	@Override
	public void onServerConfigLoaded(IServer server)
	{	
	}

}
