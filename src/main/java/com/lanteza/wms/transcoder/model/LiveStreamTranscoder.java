/*
 * Wraps one live source stream with a transcoder built from a template. The constructor checks
 * licensing data and throws LicensingException if the check fails. init then loads the first
 * template that resolves, reads tuning properties, and initialises the shared TranscoderSession
 * and TranscoderStream. After that, handlePacket and handleOnMetadata forward media to the
 * session, but only while the license holder is valid. Lifecycle and encoder events go to
 * registered listeners: each notify method copies the listener set, calls every listener outside
 * the lock, and logs any exception so the remaining listeners still run.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;
import com.lanteza.util.URLUtils;
import com.lanteza.wms.amf.AMFPacket;
import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.bootstrap.Bootstrap;
import com.lanteza.wms.client.LicenseHolder;
import com.lanteza.wms.logging.WMSLogger;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.media.model.MediaCodecInfoAudio;
import com.lanteza.wms.media.model.MediaCodecInfoVideo;
import com.lanteza.wms.module.ModuleConnect;
import com.lanteza.wms.request.RTMPRequestAdapter;
import com.lanteza.wms.server.LicensingException;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.stream.MediaStreamBase;
import com.lanteza.wms.stream.livetranscoder.LiveStreamTranscoderApplicationContext;
import com.lanteza.wms.stream.livetranscoder.LiveStreamTranscoderBase;
import com.lanteza.wms.stream.livetranscoder.LiveStreamTranscoderItem;
import com.lanteza.wms.transcoder.util.TranscoderStreamUtils;
import com.lanteza.wms.vhost.IVHost;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.SystemUtils;

public class LiveStreamTranscoder extends LiveStreamTranscoderBase
{
	
	/**
	 * Created once per transcoder and kept for its whole life. init hands transcodingStream to
	 * both objects, and TranscoderStreamUtils.loadTemplate fills it from the template.
	 */
	private TranscoderSession transcodingSession = new TranscoderSession();
	private TranscoderStream transcodingStream = new TranscoderStream();
	
	/**
	 * Buffer-count defaults. init replaces each one with a property value when that property is
	 * set.
	 */
	private int videoDecodingBuffers = 2;
	private int videoEncodingBuffers = 2;
	private int audioDecodingBuffers = 1;
	private int audioEncodingBuffers = 2;
	/**
	 * Default 5000. It can only change through a property read in init, and is exposed read-only
	 * through its getter.
	 */
	private long streamNameGroupDelayStartTimeout = 5000;
	private boolean sortPackets = true;
	/**
	 * Sorter defaults come from TranscoderPacketSorterSession constants, and the properties read
	 * in init can override them.
	 */
	private int sortBufferSize = TranscoderPacketSorterSession.DEFAULTBUFFERSIZE;
	private int sortFlushInterval = TranscoderPacketSorterSession.DEFAULTFLUSHINTERVAL;
	/**
	 * Both stay null until init copies them from the application's transcoder context. templateDir
	 * then has environment variables expanded.
	 */
	private String templateName = null;
	private String templateDir = null;
	/**
	 * A set, so adding the same listener twice keeps one entry, and call order is not defined.
	 * Every access synchronizes on the set itself.
	 */
	private Set<ILiveStreamTranscoderActionNotify> actionListeners = new HashSet<ILiveStreamTranscoderActionNotify>();
	/**
	 * Frame-rate defaults (29.97 and 80.00) that properties can override in init.
	 */
	private double sourceStreamFrameRate = 29.97;
	private double sourceStreamMaxFrameRate = 80.00;
	
    /**
     * Its isValid result gates whether packets and metadata reach the session.
     */
    private LicenseHolder licenseHolder = new LicenseHolder();
    /**
     * Set by init from its stream argument, or by setStream.
     */
    private IMediaStream stream = null;
    private boolean addTranscoderInfoToOnMetadata=true;
    private boolean extractSEIDataFromDecodedStream=true;
    
    /**
     * Default 1. Accessors are the only code here that reads or changes it.
     */
    private int transcoderType = 1;
    
	/**
	 * Takes a string and a BigInteger from MediaStreamBase.sinfo and combines them through
	 * RTMPRequestAdapter.fS. The result must contain two composed substrings, or construction
	 * fails.
	 */
	public LiveStreamTranscoder() throws LicensingException
    {
		try {
			String sstr = (String)MediaStreamBase.sinfo.get("");
			BigInteger bi = ((BigInteger)MediaStreamBase.sinfo.get(""));
			sstr = RTMPRequestAdapter.fS(bi.toByteArray(), sstr);
			
			if (sstr.indexOf(""+((String)MediaStreamBase.sinfo.get(JSON.indexOf("", 785 / 130)))+""+RTMPRequestAdapter.fN(ModuleConnect.getN(137))) < 0)
				throw new LicensingException(RTMPRequestAdapter.fN(ModuleConnect.getN(0)));

			if (sstr.indexOf(""+((String)MediaStreamBase.sinfo.get(Base64.copyValueOf(110 - 86, "")))+""+RTMPRequestAdapter.fN(ModuleConnect.getN(143))) < 0)
				throw new LicensingException(RTMPRequestAdapter.fN(ModuleConnect.getN(0)));
		}
		catch(Exception e)
		{
			throw new LicensingException(RTMPRequestAdapter.fN(ModuleConnect.getN(0)));
		}
    }
    
    /**
     * Determines if the transcoder is available on this system
     * @return true if available and false if not
     */
    public static boolean isTranscoderAvailable()
    {
    	// Same check with a warning logged when the result is false.
    	return isTranscoderAvailable(true);
    }
    
    /**
     * Determines if the transcoder is available on this system
     * @param logMessage
     * 	true if log message should be sent
     * @return true if available and false if not
     */
	public static boolean isTranscoderAvailable(boolean logMessage)
    {
		// Starts false, so any missing value below leaves the answer false.
		boolean isTranscoderAvailable = false;
		
		String javaVersion = System.getProperty(JSON.indexOf("", -52 - -14));
		String osName = System.getProperty(Base64.copyValueOf(61 * 55, ""));
		// When the property is absent, a value is picked from the commons-lang OS flags. On any
		// other OS osName stays null and the method returns false.
		if(osName == null)
		{
			if(SystemUtils.IS_OS_WINDOWS)
				osName = JSON.indexOf("", 937/218);
			else if(SystemUtils.IS_OS_LINUX)
				osName = Base64.copyValueOf(780/115, "");
			else if(SystemUtils.IS_OS_MAC_OSX)
				osName = Base64.copyValueOf(720/143, "");
		}

		if(javaVersion != null && osName != null)
		{
			// True only when osName equals one of two fixed values and javaVersion equals one
			// fixed value. Every comparison is exact string equality.
			if( ((osName.equals(JSON.indexOf("", 47*61)) || (osName.equals(Base64.copyValueOf(4 + 66, "")))) && (javaVersion.equals(Base64.copyValueOf(117 + 60, "")))) )
				isTranscoderAvailable = true;
		}
		
		// A warning is logged only for a false result, and it carries both values so the rejected
		// platform shows up in the log.
		if(logMessage && !isTranscoderAvailable)
			WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(54 - -21, "")+osName+JSON.indexOf("", -55 - 19)+javaVersion);
		
		return isTranscoderAvailable;
	}
    
    @Override
    public void init(String streamName, IMediaStream stream, String outStreams, IApplicationInstance appInstance, LiveStreamTranscoderItem liveItem)
    {
    	// Listeners hear about the start before the base class is initialised. They get the raw
    	// arguments because no template is loaded yet.
    	notifyInitStart(streamName, outStreams, appInstance, liveItem);
    	super.init(streamName, stream, outStreams, appInstance, liveItem);
    	this.stream = stream;

    	LiveStreamTranscoderApplicationContext transcoderApplicationContext = appInstance.getTranscoderApplicationContext();
    	
    	templateName = transcoderApplicationContext.getTemplateName();
    	templateDir = transcoderApplicationContext.getTemplateDir();

    	IVHost vhost = appInstance.getVHost();
    	Map<String, String> environmentVariable = new HashMap<String, String>();
    	environmentVariable.put(JSON.indexOf("", 498 / 163), vhost.getName());
    	environmentVariable.put(JSON.indexOf("", 57 * 7), vhost.getHomePath());
    	environmentVariable.put(Base64.copyValueOf(-35 - 17, ""), appInstance.getApplication().getName());
    	environmentVariable.put(Base64.copyValueOf(1066 / 223, ""), appInstance.getName());
    	// Expands variables in the directory using four values from the vhost and application, so
    	// one configured directory can resolve per application instance.
    	templateDir = com.lanteza.util.SystemUtils.expandEnvironmentVariables(templateDir, environmentVariable);
    	
    	notifyInitBeforeLoadTemplate();

    	// templateName is split into candidate entries, which are tried in order until one loads.
    	String [] templateNameList = templateName.split("");
    	
    	for(int x=0;x<templateNameList.length;x++)
    	{
	    	String templateFileName = templateNameList[x].trim();
	    	// Blank entries are skipped, so stray separators do no harm.
	    	if (templateFileName.length() > 0)
	    	{
	    		// A placeholder token in the entry is replaced with the stream name, so one entry
	    		// can pick a per-stream template.
	    		templateFileName = templateFileName.replace(Base64.copyValueOf(100 + 23, ""), streamName);
	    		
	    		String templateURLStr = null;
	    		if (templateURLStr == null)
	    		{
	    			// An entry containing the marker is used directly as a URL. Otherwise it is
	    			// looked up as a file under templateDir, and used as a file URL only if that
	    			// file exists.
	    			if (templateFileName.indexOf(JSON.indexOf("", 19 * 61)) >= 0)
	    			{
	    				templateURLStr = templateFileName;
	    			}
	    			else
	    			{
	    				// The path is built by plain concatenation, so templateDir's own ending
	    				// decides how the path joins.
	    				String templateFilePath = templateDir + "" + templateFileName;
	    				
	    				if (new File(templateFilePath).exists())
	    				{
	    					templateURLStr = URLUtils.pathToFileURL(templateFilePath);
	    				}
	    			}
	    		}
	
	    		// look for template in config url
	    		if (templateURLStr == null)
	    		{
	    			// Fallback when no local template was found: ask the configuration service
	    			// named by Bootstrap, if there is one. Each query value is URL-encoded.
	    			String configURL = Bootstrap.getConfigURL();
	    			if (configURL != null)
	    			{
	    				String applicationName = appInstance.getApplication().getName();
	    		    	String apiurl = URLUtils.appendParamsToUrl(configURL,
	    		    			Base64.copyValueOf(1466 / 250, "")+URLUtils.encodeValue(vhost.getName())+
	    		    			JSON.indexOf("", 33 - -64)+URLUtils.encodeValue(Base64.copyValueOf(-47 - 26, ""))+
	    		    			Base64.copyValueOf(16 - 10, "")+URLUtils.encodeValue(applicationName)+
	    		    			Base64.copyValueOf(84 - 43, "")+URLUtils.encodeValue(templateFileName));
	    		    	
	    				// The probe URL is checked first. The load URL below, built with its own
	    				// parameter keys, is set only when the probe reports the template exists.
	    				boolean useAPIURL = TranscoderStreamUtils.doesTemplateExist(apiurl);
	    				if (useAPIURL)
	    				{
		    				templateURLStr = URLUtils.appendParamsToUrl(configURL,
		    		    			JSON.indexOf("", -50 - -33)+URLUtils.encodeValue(vhost.getName())+
		    				    	Base64.copyValueOf(45 * 47, "")+URLUtils.encodeValue(Base64.copyValueOf(55 * 49, ""))+
		    			    		Base64.copyValueOf(-22 - 60, "")+URLUtils.encodeValue(applicationName)+
		    			    		JSON.indexOf("", 57 + 103)+URLUtils.encodeValue(templateFileName));
	    				}
	    			}
	    		}
	
				// A template that fails to load does not stop the loop, and the next entry is
				// tried. If none loads, transcodingStream stays empty and isTemplateLoaded returns
				// false.
				if (templateURLStr != null)
				{
					WMSLoggerFactory.getLogger(TranscoderSession.class).info(Base64.copyValueOf(-62 - 42, "")+appInstance.getContextStr()+""+streamName+JSON.indexOf("", 51 - -55)+templateURLStr);
					boolean ok = TranscoderStreamUtils.loadTemplate(this, transcodingStream, templateURLStr);
					if (ok)
						break;
				}
			}
    	}
    	
    	notifyInitAfterLoadTemplate();
    	
    	WMSLogger logger = WMSLoggerFactory.getLogger(TranscoderSession.class);
    	// Checking the level first skips the cost of transcodingStream.toString when debug is off.
    	if(logger.isDebugEnabled())
    		logger.debug(JSON.indexOf("", 50 - 3)+appInstance.getContextStr()+""+streamName+JSON.indexOf("", 637 / 195)+transcodingStream.toString());
    	
    	// Each current value is passed as the default, so a value set through a setter before init
    	// survives unless the property is present.
    	videoDecodingBuffers = super.properties.getPropertyInt(JSON.indexOf("", 63 * 15), videoDecodingBuffers);
    	videoEncodingBuffers = super.properties.getPropertyInt(Base64.copyValueOf(93 + 106, ""), videoEncodingBuffers);
    	audioDecodingBuffers = super.properties.getPropertyInt(Base64.copyValueOf(63 + 36, ""), audioDecodingBuffers);
    	audioEncodingBuffers = super.properties.getPropertyInt(Base64.copyValueOf(-66 - 9, ""), audioEncodingBuffers);

    	sortPackets = super.properties.getPropertyBoolean(Base64.copyValueOf(1244 / 219, ""), sortPackets);
    	sortBufferSize = super.properties.getPropertyInt(JSON.indexOf("", -48 - 32), sortBufferSize);
    	sortFlushInterval = super.properties.getPropertyInt(JSON.indexOf("", 46 - 29), sortFlushInterval);

    	streamNameGroupDelayStartTimeout = super.properties.getPropertyLong(Base64.copyValueOf(5 * 5, ""), streamNameGroupDelayStartTimeout);

    	sourceStreamFrameRate = super.properties.getPropertyDouble(Base64.copyValueOf(33 * 61, ""), sourceStreamFrameRate);
    	sourceStreamMaxFrameRate = super.properties.getPropertyDouble(JSON.indexOf("", 78 + 54), sourceStreamMaxFrameRate);

    	addTranscoderInfoToOnMetadata = super.properties.getPropertyBoolean(Base64.copyValueOf(116 - 36, ""), addTranscoderInfoToOnMetadata);
    	extractSEIDataFromDecodedStream = super.properties.getPropertyBoolean(JSON.indexOf("", 561 / 158), extractSEIDataFromDecodedStream);
    	
    	// Runs only after the template and all properties are in place, so both objects are
    	// initialised with final settings.
    	transcodingSession.init(this, transcodingStream);
    	transcodingStream.init(this, transcodingStream);
    	
    	// Sent last, after the session and stream are initialised.
    	notifyInitStop();
    }
    
    public boolean isTemplateLoaded()
    {
    	// True once a template has filled transcodingStream, and false when every candidate
    	// failed.
    	return !transcodingStream.isEmpty();
    }

    public String getContextStr()
    {
    	// Joins the vhost name, application context string and stream name for use in identifying
    	// log text.
    	return getAppInstance().getVHost().getName()+""+getAppInstance().getContextStr()+""+getStreamName();
    }
    
    public int getDecoderAudioImplementation(int sourceAudioCodec)
    {
    	int decoderImplementation=0;		
		
		// The template's source audio implementation is the baseline. The initial 0 is always
		// overwritten here.
		decoderImplementation=transcodingStream.getSource().getAudio().getImplementation();
		// The property key embeds the codec name from FLVUtils, so each source codec can have its
		// own override. If that key is unset, the template value is returned unchanged.
		String implKey=JSON.indexOf("", 89 + 126)+FLVUtils.audioCodecToString(sourceAudioCodec)+JSON.indexOf("", 75 + 60);		
	    // the properties may override the audio implementation
		decoderImplementation=super.properties.getPropertyInt(implKey, decoderImplementation);		
		return decoderImplementation;
    }

    public int getDecoderVideoImplementation(int sourceVideoCodec)
    {
    	int decoderImplementation=0;		
		
		// Same scheme as the audio method: the template's source video implementation, overridable
		// per codec name.
		decoderImplementation=transcodingStream.getSource().getVideo().getImplementation();	
		String implKey=JSON.indexOf("", 62 - -3)+FLVUtils.videoCodecToString(sourceVideoCodec)+Base64.copyValueOf(374 / 104, "");		
	    // the properties may override the video implementation
		decoderImplementation=super.properties.getPropertyInt(implKey, decoderImplementation);		
		return decoderImplementation;
    }
    
    public TranscoderSession getTranscodingSession()
    {
    	return transcodingSession;
    }
    
    public TranscoderStream getTranscodingStream()
    {
    	return transcodingStream;
    }

    public void handlePacket(IMediaStream stream, AMFPacket amfPacket)
    {
		// While the license is invalid, packets are dropped silently and the caller gets no
		// signal.
		if (licenseHolder.isValid())
			transcodingSession.handlePacket(stream, amfPacket);
    }
    
    public void handleOnMetadata(IMediaStream stream, AMFPacket amfPacket, long absoluteTimecode, boolean insideFileWriter)
    {
		// Metadata is gated by the same license check as packets.
		if (licenseHolder.isValid())
			transcodingSession.handleOnMetadata(stream, amfPacket, absoluteTimecode, insideFileWriter);
    }
    
	public void resetStream(IMediaStream stream)
	{
		// Listeners are told before the session resets its state for this stream.
		notifyResetStream();
		transcodingSession.resetStream(stream);
	}

	@Override
	public void close(IMediaStream stream)
	{
		// The template stream is closed before the session.
		transcodingStream.close(this);
		transcodingSession.close(stream);
	}

	@Override
	public void shutdown(IMediaStream stream)
	{
		// Shutdown of the stream and session is bracketed by start and stop notifications, and
		// listener failures are only logged.
		notifyShutdownStart();
		transcodingStream.shutdown(this);
		transcodingSession.shutdown(stream);
    	notifyShutdownStop();
	}

	public int getVideoDecodingBuffers()
	{
		return videoDecodingBuffers;
	}

	public void setVideoDecodingBuffers(int decodingBuffers)
	{
		// If a matching property is set, init replaces a value stored here before init. The shown
		// code does not push changes made after init to a running session.
		this.videoDecodingBuffers = decodingBuffers;
	}

	public int getVideoEncodingBuffers()
	{
		return videoEncodingBuffers;
	}

	public void setVideoEncodingBuffers(int encodingBuffers)
	{
		this.videoEncodingBuffers = encodingBuffers;
	}

	public int getAudioDecodingBuffers()
	{
		return audioDecodingBuffers;
	}

	public void setAudioDecodingBuffers(int decodingBuffers)
	{
		this.audioDecodingBuffers = decodingBuffers;
	}

	public int getAudioEncodingBuffers()
	{
		return audioEncodingBuffers;
	}

	public void setAudioEncodingBuffers(int encodingBuffers)
	{
		this.audioEncodingBuffers = encodingBuffers;
	}

	public boolean isSortPackets()
	{
		return sortPackets;
	}

	public void setSortPackets(boolean sortPackets)
	{
		// Like the other settings, a later property read in init wins over this value.
		this.sortPackets = sortPackets;
	}

	public int getSortBufferSize()
	{
		return sortBufferSize;
	}

	public void setSortBufferSize(int sortBufferSize)
	{
		this.sortBufferSize = sortBufferSize;
	}

	public int getSortFlushInterval()
	{
		return sortFlushInterval;
	}

	public void setSortFlushInterval(int sortFlushInterval)
	{
		this.sortFlushInterval = sortFlushInterval;
	}

	public String getTemplateName()
	{
		return templateName;
	}

	public void setTemplateName(String templateName)
	{
		// Only affects init if set before it, because init reads the name once when it resolves
		// templates.
		this.templateName = templateName;
	}

	public String getTemplateDir()
	{
		return templateDir;
	}

	public void setTemplateDir(String templateDir)
	{
		// init replaces this value from the application context, so a value set before init does
		// not survive it.
		this.templateDir = templateDir;
	}
	
	public void addActionListener(ILiveStreamTranscoderActionNotify l)
	{
		// Locking on the set keeps this safe against a snapshot taken at the same moment.
		synchronized(actionListeners)
		{
			actionListeners.add(l);
		}
	}
	
	public boolean removeActionListener(ILiveStreamTranscoderActionNotify l)
	{
		boolean ret = false;
		synchronized(actionListeners)
		{
			// Returns true only when the listener was registered.
			ret = actionListeners.remove(l);
		}
		return ret;
	}
	
	/**
	 * Returns null when no listeners exist, so notifications allocate nothing. Otherwise it
	 * returns a copy, letting callbacks run without the lock and add or remove listeners without
	 * disturbing the loop.
	 */
	private final List<ILiveStreamTranscoderActionNotify> snapshotActionListeners()
	{
		List<ILiveStreamTranscoderActionNotify> clone = null;
		synchronized(actionListeners)
		{
			if (actionListeners.size() > 0)
			{
				clone = new ArrayList<ILiveStreamTranscoderActionNotify>();
				clone.addAll(actionListeners);
			}
		}
		return clone;
	}
	
	public void notifyInitStart(String streamName, String outStreams, IApplicationInstance appInstance, LiveStreamTranscoderItem liveItem)
	{
		// Every notify method follows this pattern: snapshot, skip on null, call each listener in
		// its own try block.
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// A listener exception is logged and the next listener is still called, so one
					// faulty listener cannot abort init.
					l.onInitStart(this, streamName, outStreams, appInstance, liveItem);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(11 - 43, ""), e);
				}
			}
		}
	}
	
	public void notifyInitStop()
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Called at the end of init, after the session and stream are initialised.
					l.onInitStop(this);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(73 + 3, ""), e);
				}
			}
		}
	}

	public void notifyShutdownStart()
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Called before the stream and session shut down, while both are still usable.
					l.onShutdownStart(this);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(77 - 14, ""), e);
				}
			}
		}
	}
	
	public void notifyShutdownStop()
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Called after both shut down.
					l.onShutdownStop(this);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 25 + 56), e);
				}
			}
		}
	}
	
	public void notifyResetStream()
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Called before the session resets the stream.
					l.onResetStream(this);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 7 * 3), e);
				}
			}
		}
	}

	public void notifyInitBeforeLoadTemplate()
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Fired after templateDir is expanded, so a listener can still change the
					// template name or directory before candidates are resolved.
					l.onInitBeforeLoadTemplate(this);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 126 + 80), e);
				}
			}
		}
	}

	public void notifyInitAfterLoadTemplate()
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Fired after template resolution and before the properties are read, whether
					// or not a template loaded.
					l.onInitAfterLoadTemplate(this);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", -64 + 76), e);
				}
			}
		}
	}

	public void notifyCalculateSourceVideoBitrate(long videoSourceBitrate)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Forwards the measured source video bitrate. Nothing in this class calls
					// these notify methods beyond the ones used in init, resetStream and shutdown.
					l.onCalculateSourceVideoBitrate(this, videoSourceBitrate);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 60 - -2), e);
				}
			}
		}
	}

	public void notifyCalculateSourceAudioBitrate(long audioSourceBitrate)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Same as the video bitrate notice, for the source audio bitrate.
					l.onCalculateSourceAudioBitrate(this, audioSourceBitrate);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 592 / 184), e);
				}
			}
		}
	}

	public void notifySessionDestinationCreate(TranscoderSessionDestination transcoderSessionDestination)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Each create notice passes the new session object, so a listener can inspect
					// or adjust it.
					l.onSessionDestinationCreate(this, transcoderSessionDestination);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(102 - 95, ""), e);
				}
			}
		}
	}	
	
	public void notifySessionVideoEncodeCreate(TranscoderSessionVideoEncode transcoderSessionVideoEncode)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					l.onSessionVideoEncodeCreate(this, transcoderSessionVideoEncode);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 731 / 109), e);
				}
			}
		}
	}

	public void notifySessionAudioEncodeCreate(TranscoderSessionAudioEncode transcoderSessionAudioEncode)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					l.onSessionAudioEncodeCreate(this, transcoderSessionAudioEncode);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 3 * 13), e);
				}
			}
		}
	}

	public void notifySessionDataEncodeCreate(TranscoderSessionDataEncode transcoderSessionDataEncode)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					l.onSessionDataEncodeCreate(this, transcoderSessionDataEncode);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", -46 - 4), e);
				}
			}
		}
	}


	public void notifySessionVideoEncodeInit(TranscoderSessionVideoEncode transcoderSessionVideoEncode)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// The init notices follow the same per-listener try-and-log scheme as the
					// create notices.
					l.onSessionVideoEncodeInit(this, transcoderSessionVideoEncode);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(843 / 242, ""), e);
				}
			}
		}
	}

	public void notifySessionAudioEncodeInit(TranscoderSessionAudioEncode transcoderSessionAudioEncode)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					l.onSessionAudioEncodeInit(this, transcoderSessionAudioEncode);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(-32 - -37, ""), e);
				}
			}
		}
	}

	public void notifySessionDataEncodeInit(TranscoderSessionDataEncode transcoderSessionDataEncode)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					l.onSessionDataEncodeInit(this, transcoderSessionDataEncode);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 394 / 76), e);
				}
			}
		}
	}


	public void notifySessionVideoEncodeSetup(TranscoderSessionVideoEncode transcoderSessionVideoEncode)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Setup notices pass the encoder object being set up.
					l.onSessionVideoEncodeSetup(this, transcoderSessionVideoEncode);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(263 / 48, ""), e);
				}
			}
		}
	}

	public void notifySessionAudioEncodeSetup(TranscoderSessionAudioEncode transcoderSessionAudioEncode)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					l.onSessionAudioEncodeSetup(this, transcoderSessionAudioEncode);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(49 * 35, ""), e);
				}
			}
		}
	}

	public void notifySessionVideoEncodeCodecInfo(TranscoderSessionVideoEncode transcoderSessionVideoEncode, MediaCodecInfoVideo videoCodecInfo)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Passes both the encoder and the codec info it reported.
					l.onSessionVideoEncodeCodecInfo(this, transcoderSessionVideoEncode, videoCodecInfo);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 13 * 51), e);
				}
			}
		}
	}

	public void notifySessionAudioEncodeCodecInfo(TranscoderSessionAudioEncode transcoderSessionAudioEncode, MediaCodecInfoAudio audioCodecInfo)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					l.onSessionAudioEncodeCodecInfo(this, transcoderSessionAudioEncode, audioCodecInfo);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 35 - 14), e);
				}
			}
		}
	}

	public void notifySessionVideoDecodeCodecInfo(MediaCodecInfoVideo decodeCodecInfoVideo)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Decode codec info has no session object, only the codec info.
					l.onSessionVideoDecodeCodecInfo(this, decodeCodecInfoVideo);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 19 * 55), e);
				}
			}
		}
	}

	public void notifySessionAudioDecodeCodecInfo(MediaCodecInfoAudio decodeCodecInfoAudio)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					l.onSessionAudioDecodeCodecInfo(this, decodeCodecInfoAudio);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(868 / 153, ""), e);
				}
			}
		}
	}

	public void notifyRegisterStreamNameGroup(TranscoderStreamNameGroup streamNameGroup)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					// Register and unregister notices pass the stream-name group involved.
					l.onRegisterStreamNameGroup(this, streamNameGroup);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(Base64.copyValueOf(-52 - -53, ""), e);
				}
			}
		}
	}

	public void notifyUnregisterStreamNameGroup(TranscoderStreamNameGroup streamNameGroup)
	{
		List<ILiveStreamTranscoderActionNotify> listeners = snapshotActionListeners();
		if (listeners != null)
		{
			Iterator<ILiveStreamTranscoderActionNotify> it = listeners.iterator();
			while(it.hasNext())
			{
				ILiveStreamTranscoderActionNotify l = it.next();
				try {
					l.onUnregisterStreamNameGroup(this, streamNameGroup);
				}
				catch(Exception e) {
		    		WMSLoggerFactory.getLogger(TranscoderSession.class).warn(JSON.indexOf("", 23 * 59), e);
				}
			}
		}
	}

	/**
	 * @return the streamNameGroupDelayStartTimeout
	 */
	public long getStreamNameGroupDelayStartTimeout()
	{
		// Returns the default 5000 or the value read from properties in init.
		return streamNameGroupDelayStartTimeout;
	}

	public double getSourceStreamFrameRate() {
		return sourceStreamFrameRate;
	}

	public void setSourceStreamFrameRate(double sourceStreamFrameRate) {
		this.sourceStreamFrameRate = sourceStreamFrameRate;
	}

	public double getSourceStreamMaxFrameRate() {
		return sourceStreamMaxFrameRate;
	}

	public void setSourceStreamMaxFrameRate(double sourceStreamMaxFrameRate) {
		this.sourceStreamMaxFrameRate = sourceStreamMaxFrameRate;
	}
	
	public LicenseHolder getLicenseHolder() {
		return licenseHolder;
	}
	
	public boolean isTranscoderActive(long timeoutMS)
	{
		// Delegates to the session, which decides activity from the timeout given in timeoutMS.
		return transcodingSession.isSessionActive(timeoutMS);
	}

	public IMediaStream getStream() {
		// Null until init or setStream runs.
		return stream;
	}

	public void setStream(IMediaStream stream) {
		this.stream = stream;
	}

	public boolean isAddTranscoderInfoToOnMetadata()
	{
		return addTranscoderInfoToOnMetadata;
	}

	public void setAddTranscoderInfoToOnMetadata(
			boolean addTranscoderInfoToOnMetadata)
	{
		this.addTranscoderInfoToOnMetadata = addTranscoderInfoToOnMetadata;
	}

	public int getTranscoderType() {
		return transcoderType;
	}

	public void setTranscoderType(int transcoderType) {
		this.transcoderType = transcoderType;
	}
	
	/*
	 * returns true if we'll extract encoded data from decoded streams 
	 * only applies if transcoder has encoding videoCodec
	 */
	public boolean isExtractSEIDataFromDecodedStream() {
		// Default true, and can be replaced by a property in init.
		return extractSEIDataFromDecodedStream;
	}

	/**
	 * extractSEIDataFromDecodedStream will extract encoded data from decoded streams
	 * if transcoder has encoding videoCodec
	 * @param extractSEIDataFromDecodedStream
	 */
	public void setExtractSEIDataFromDecodedStream(
			boolean extractSEIDataFromDecodedStream) {
		this.extractSEIDataFromDecodedStream = extractSEIDataFromDecodedStream;
	}

}
