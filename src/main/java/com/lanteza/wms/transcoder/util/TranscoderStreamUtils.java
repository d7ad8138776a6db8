/*
 * Reads transcoder template XML into stream, destination, overlay and name-group objects, and also
 * converts codec, profile, fit-mode and implementation settings between text and numeric ids.
 * loadTemplate parses the file and walks its stream and name-group elements through
 * loadTemplateStream and loadTemplateStreamNameGroup, which in turn call the video, audio,
 * overlay, name/value and rendition loaders. It then configures the source video and calls the
 * source's init last, so that init sees every loaded setting. Most loaders catch and log their own
 * exceptions, so one bad element is skipped while its siblings still load. The remaining helpers
 * publish a metadata packet built from track facts and turn a four-byte-per-pixel native frame
 * into a BufferedImage.
 */
package com.lanteza.wms.transcoder.util;

import com.lanteza.util.Base64;
import com.lanteza.util.BufferUtils;
import com.lanteza.util.FLVUtils;
import com.lanteza.util.JSON;
import com.lanteza.util.SystemUtils;
import com.lanteza.util.XMLUtils;
import com.lanteza.wms.amf.AMFDataArray;
import com.lanteza.wms.amf.AMFDataItem;
import com.lanteza.wms.amf.AMFDataList;
import com.lanteza.wms.amf.AMFDataMixedArray;
import com.lanteza.wms.amf.AMFDataObj;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.medialist.MediaListRendition;
import com.lanteza.wms.stream.livetranscoder.ILiveStreamTranscoder;
import com.lanteza.wms.stream.publish.Publisher;
import com.lanteza.wms.transcoder.model.ITranscoderOverlayImages;
import com.lanteza.wms.transcoder.model.ITranscoderOverlayProvider;
import com.lanteza.wms.transcoder.model.LiveStreamTranscoder;
import com.lanteza.wms.transcoder.model.TranscoderNativeVideoFrame;
import com.lanteza.wms.transcoder.model.TranscoderStream;
import com.lanteza.wms.transcoder.model.TranscoderStreamDestination;
import com.lanteza.wms.transcoder.model.TranscoderStreamDestinationAudio;
import com.lanteza.wms.transcoder.model.TranscoderStreamDestinationVideo;
import com.lanteza.wms.transcoder.model.TranscoderStreamNameGroup;
import com.lanteza.wms.transcoder.model.TranscoderStreamNameGroupMember;
import com.lanteza.wms.transcoder.model.TranscoderStreamSourceVideo;
import com.lanteza.wms.transcoder.model.TranscoderVideoOverlayFrame;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TranscoderStreamUtils
{	
	/**
	 * Class handed to WMSLoggerFactory so every message from these static helpers is logged under
	 * this class.
	 */
	private static final Class<TranscoderStreamUtils> loggerClass = TranscoderStreamUtils.class;

	/**
	 * Every member is static, so this no-arg constructor holds no state.
	 */
	public TranscoderStreamUtils()
	{
		
	}
	
	/**
	 * Returns 4 for codec id 9 and 2 for every other id, including unknown or negative ids.
	 */
	public static int codecIdToFrameSizeRound(int codecId)
	{
		int round = 2;
		if (codecId == 9)
			round = 4;
		return round;
	}
	
	/**
	 * The default string is returned unchanged when fourcc is zero or negative, so any value with
	 * the top bit set also falls back to it.
	 */
	public static String fourccToString(int fourcc)
	{		
		String sFourCC = JSON.indexOf("",931);
		byte bbytes[] = new byte[4];
		if (fourcc > 0)
		{
			// Bytes are stored low byte first, so 0x44434241 gives the byte order 0x41, 0x42,
			// 0x43, 0x44 in the string.
			bbytes[3] = (byte)((fourcc>>24)&0xff);
			bbytes[2] = (byte)((fourcc>>16)&0xff);
			bbytes[1] = (byte)((fourcc>>8)&0xff);
			bbytes[0] = (byte)(fourcc&0xff);
			
			try
			{
				// The String constructor without a charset uses the platform default charset.
				sFourCC = new String(bbytes);
			}
			catch(Exception e) {}			
		}
		
		return sFourCC;		
	}
	
	/**
	 * Maps ids 0, 2 and 5 to 66, 77 and 100, and any other id to 66. These ids match those
	 * returned by videoProfileToId, so a round trip through both yields one of those three
	 * numbers.
	 */
	public static int videoProfileIdToNumber(int profileId)
	{
		switch (profileId)
		{
			case 0:
				return 66;
			case 2:
				return 77;
			case 5:
				return 100;
		}
		
		return 66;
	}
	
	/**
	 * The match ignores case, and any text that matches neither looked-up string yields 0. A null
	 * profile throws NullPointerException because equalsIgnoreCase is called on it.
	 */
	public static int videoProfileToId(String profile)
	{
		int profileId = 0;
		if (profile.equalsIgnoreCase(JSON.indexOf("",159)))
			profileId = 2;
		else if (profile.equalsIgnoreCase(JSON.indexOf("",122)))
			profileId = 5;
		
		return profileId;
	}
	
	/**
	 * Tests are made in order and the first match wins. A result of 0 means no match, and
	 * loadTemplateStreamVideo treats that as an invalid value and keeps the mode it already had.
	 */
	public static int frameSizeFitModeToId(String frameSizeFitMode)
	{
		int mode = 0;
		if (frameSizeFitMode.equalsIgnoreCase(Base64.copyValueOf(84,"")))
			mode = 1;
		else if (frameSizeFitMode.replace("", "").equalsIgnoreCase(JSON.indexOf("",1029)))
			mode = 2;
		else if (frameSizeFitMode.replace("", "").equalsIgnoreCase(Base64.copyValueOf(5,"")))
			mode = 3;
		else if (frameSizeFitMode.replace("", "").equalsIgnoreCase(JSON.indexOf("",3)))
			mode = 6;
		else if (frameSizeFitMode.equalsIgnoreCase(Base64.copyValueOf(3,"")))
			mode = 4;
		else if (frameSizeFitMode.equalsIgnoreCase(Base64.copyValueOf(1219,"")))
			mode = 5;
		return mode;
	}
	
	/**
	 * Unknown mode ids, including 0, return the default string. Cases 5 and 6 both return the same
	 * looked-up string.
	 */
	public static String frameSizeFitModeToString(int mode)
	{
		String frameSizeFitMode = Base64.copyValueOf(-69,"");
		switch (mode)
		{
			case 1:
				frameSizeFitMode = Base64.copyValueOf(63,"");
				break;
			case 2:
				frameSizeFitMode = Base64.copyValueOf(44,"");
				break;
			case 3:
				frameSizeFitMode = JSON.indexOf("",1677);
				break;
			case 4:
				frameSizeFitMode = JSON.indexOf("",78);
				break;
			case 5:
				frameSizeFitMode = JSON.indexOf("",6);
				break;
			case 6:
				frameSizeFitMode = JSON.indexOf("",6);
				break;
		}
		return frameSizeFitMode;
	}
	
	/**
	 * Lowercasing with Locale.ENGLISH keeps the prefix test from depending on the default locale's
	 * case rules. Text matching any of the three prefixes gives 1, and anything else gives 0.
	 */
	public static int videoDecoderImplementationStringToId(String implString)
	{
		int implementation = 0; //default
		// A null implString throws NullPointerException here, which the callers catch only through
		// their own outer try blocks.
		String value = implString.toLowerCase(Locale.ENGLISH);
		if (value.startsWith(JSON.indexOf("",133)) ||value.startsWith(JSON.indexOf("",15)) || value.startsWith(JSON.indexOf("",113)))
			implementation = 1;
		return implementation;
	}
	
	/**
	 * Only codec id 7 is mapped, so every other codec id returns 0 whatever the text. The prefixes
	 * are tested in order and the first match wins, so an earlier, shorter prefix takes priority
	 * over a later one it also matches.
	 */
	public static int videoEncoderImplementationStringToId(int videoCodecId, String implString)
	{		
		int implementation = 0; //default
		String value = implString.toLowerCase(Locale.ENGLISH);
		switch (videoCodecId)
		{
			case 7:
				if (value.startsWith(JSON.indexOf("",7)))
					implementation = 4;
				else if (value.startsWith(Base64.copyValueOf(5,"")) || value.startsWith(Base64.copyValueOf(212,"")) || value.startsWith(Base64.copyValueOf(49,"")))
					implementation = 1;
				else if (value.startsWith(Base64.copyValueOf(1421,"")))
					implementation = 5;
				else if (value.startsWith(Base64.copyValueOf(4,"")) || value.startsWith(Base64.copyValueOf(345,"")))
					implementation = 2;
				else if (value.startsWith(JSON.indexOf("",53)))
					implementation = 3;									
				else if (value.startsWith(Base64.copyValueOf(7,"")))
					implementation = 6;									
				else if (value.startsWith(JSON.indexOf("",4)))
					implementation = 7;									
				break;
		}
		return implementation;
	}

	/**
	 * This is the reverse direction: only codec id 7 with implementation ids 1 to 7 changes the
	 * result, and any other pair returns the default string.
	 */
	public static String videoEncoderImplementationIdToString(int videoCodecId, int implId)
	{		
		String implString = Base64.copyValueOf(6,"");
		switch (videoCodecId)
		{
			case 7:
				switch (implId)
				{
					case 4:
						implString = Base64.copyValueOf(-41,"");
						break;
					case 1:
						implString = Base64.copyValueOf(68,"");
						break;
					case 5:
						implString = JSON.indexOf("",63);
						break;
					case 2:
						implString = Base64.copyValueOf(1505,"");
						break;
					case 3:
						implString = Base64.copyValueOf(-110,"");
						break;
					case 6:
						implString = JSON.indexOf("",357);
						break;
					case 7:
						implString = Base64.copyValueOf(5,"");
						break;
				}
				break;
		}
		return implString;
	}
	
	/**
	 * Builds one overlay frame from its element. Each simple property is read with the frame's
	 * current value as the default, so absent elements keep the constructor's values.
	 */
	public static void loadConfigOverlay(Element overlayXML, ITranscoderOverlayProvider overlayProvider, ITranscoderOverlayImages overlayImagesProvider, Set<Integer> overlayIndexes)
	{
		TranscoderVideoOverlayFrame overlay = new TranscoderVideoOverlayFrame();
		try
		{			
			// Each call creates its own XPath because XPath objects are not meant to be shared
			// across threads.
			XPathFactory xpathFactory = XMLUtils.newXPathFactory();		
			XPath xpath = xpathFactory.newXPath();
			overlay.setIndex(XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(-59,""), overlayXML, overlay.getIndex()));
			overlay.setEnabled(XMLUtils.getXMLPropertyBool(xpath, JSON.indexOf("",198), overlayXML, overlay.isEnabled()));
			overlay.setImagePath(XMLUtils.getXMLPropertyStr(xpath, Base64.copyValueOf(127,""), overlayXML, overlay.getImagePath()));
			overlay.setCheckForUpdates(XMLUtils.getXMLPropertyBool(xpath, Base64.copyValueOf(4,""), overlayXML, overlay.isCheckForUpdates()));
			overlay.setOpacity(XMLUtils.getXMLPropertyInt(xpath, JSON.indexOf("",54), overlayXML, overlay.getOpacity()));
			overlay.setDstX(XMLUtils.getXMLPropertyInt(xpath, JSON.indexOf("",-70), overlayXML, overlay.getDstX()));
			overlay.setDstY(XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(-51,""), overlayXML, overlay.getDstY()));

			// Width, height and alignment are read with no default, so a null result means the
			// element is absent and the frame is left untouched.
			String tempValueStr = XMLUtils.getXMLPropertyStr(xpath, Base64.copyValueOf(9,""), overlayXML);
			if (tempValueStr != null)
			{
				tempValueStr = tempValueStr.trim();
				int dstWidthValue = -1;
				if (!tempValueStr.startsWith(""))
				{
					try
					{
						dstWidthValue = Integer.parseInt(tempValueStr);
					}
					catch(Exception e) {}

					overlay.setDstWidth(dstWidthValue);
				}	
			}
			
			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",-20), overlayXML);
			if (tempValueStr != null)
			{
				tempValueStr = tempValueStr.trim();
				int dstHeightValue = -1;
				if (!tempValueStr.startsWith(""))
				{
					try
					{
						dstHeightValue = Integer.parseInt(tempValueStr);
					}
					catch(Exception e) {}

					overlay.setDstHeight(dstHeightValue);
				}	
			}
				
			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, Base64.copyValueOf(3,""), overlayXML);
			if (tempValueStr != null)
			{
				tempValueStr = tempValueStr.trim();
				// The alignment tokens are combined with bitwise OR, so several tokens can be set
				// at once. For example, a token matching the first test and one matching the
				// fourth give 0x01 | 0x10 = 0x11, and unmatched tokens add nothing.
				String tempValueStrArray[] = tempValueStr.split("");
				int dstAlignValue = 0;
				for(int i=0; i<tempValueStrArray.length;i++)
				{
					String sAlignItem = tempValueStrArray[i].trim();
					// Empty tokens are skipped so that stray separators or blanks do not count as
					// alignment words.
					if (sAlignItem.length() > 0)
					{
						if (sAlignItem.equalsIgnoreCase(JSON.indexOf("",3)))
							dstAlignValue |= 1;
						else if (sAlignItem.equalsIgnoreCase(JSON.indexOf("",5)))
							dstAlignValue |= 4;
						else if (sAlignItem.equalsIgnoreCase(JSON.indexOf("",95)))
							dstAlignValue |= 2;
						else if (sAlignItem.equalsIgnoreCase(Base64.copyValueOf(6,"")))
							dstAlignValue |= 0x10;
						else if (sAlignItem.equalsIgnoreCase(JSON.indexOf("",6)))
							dstAlignValue |= 0x40;
						else if (sAlignItem.equalsIgnoreCase(JSON.indexOf("",126)))
							dstAlignValue |= 0x20;
					}
				}
								
				overlay.setDstAlign(dstAlignValue);				
			}
					
			// The index is taken after setIndex, so it is either the configured value or the
			// frame's default.
			int overlayIndex = overlay.getIndex();
			Integer overlayIndexObj = new Integer(overlayIndex);
			
			// A repeated index only logs a warning. The frame is still passed to both providers
			// with the same index, leaving it to them what a second registration does.
			if (overlayIndexes.contains(overlayIndexObj))
				WMSLoggerFactory.getLogger(loggerClass).warn(Base64.copyValueOf(177,"")+overlay.getImagePath()+JSON.indexOf("",2703)+overlayIndex);
			overlayIndexes.add(overlayIndexObj);
						
			// Registration happens only if every step above succeeded. Any exception is logged
			// below, and that frame is not registered.
			overlayProvider.addOverlay(overlayIndex, overlay);
			overlayImagesProvider.addOverlayImage(overlayIndex, overlay);
			
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(JSON.indexOf("",57),e);
		}
	}
	
	/**
	 * The configPath expression is evaluated relative to streamXML. The index set is created fresh
	 * for each call, so duplicate indexes are detected only among overlays loaded together.
	 */
	private static void loadConfigOverlays(Element streamXML, String configPath, ITranscoderOverlayProvider overlayProvider, ITranscoderOverlayImages overlayImagesProvider)
	{
		try
		{
			XPathFactory xpathFactory = XMLUtils.newXPathFactory();		
			XPath xpath = xpathFactory.newXPath();
			XPathExpression expr = xpath.compile(configPath);
			Object result = null;
			NodeList nodes = null;
			HashSet<Integer> overlayIndexes = new HashSet<Integer>();
				
			result = expr.evaluate(streamXML, XPathConstants.NODESET);
			nodes = (NodeList) result;	
			
			if (nodes != null)
			{
				for (int overlay = 0; overlay < nodes.getLength(); overlay++) 
				{
					// Every matched node is cast to Element. A non-element match throws
					// ClassCastException, which the outer catch logs, and the remaining overlays
					// are not loaded.
					Element overlayXML = (Element)nodes.item(overlay);
					loadConfigOverlay(overlayXML, overlayProvider, overlayImagesProvider, overlayIndexes);
				}
			}
			
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(Base64.copyValueOf(101,""),e);
		}
	}
	
	/**
	 * Fills a new video destination from its element and initialises it last. addVideo runs before
	 * any parsing, so if parsing fails the video stays attached to the stream, partly configured
	 * and not initialised.
	 */
	public static void loadTemplateStreamVideo(TranscoderStreamDestination stream, Element streamVideoXML, String sourcePath)
	{
		try
		{			
			XPathFactory xpathFactory = XMLUtils.newXPathFactory();		
			XPath xpath = xpathFactory.newXPath();
			
			TranscoderStreamDestinationVideo video = stream.addVideo();
					
			// The bitrate-string mode chosen here decides, further down, whether a missing or
			// non-numeric bitrate falls back to the fixed default.
			boolean usesBitrateStr = false;
			// codecId stays -1 when the codec property is absent. The value is also passed to
			// videoEncoderImplementationStringToId, so an absent codec gives implementation 0.
			int codecId = -1;
			String codecStr = XMLUtils.getXMLPropertyStr(xpath, Base64.copyValueOf(6,""), streamVideoXML);
			if (codecStr != null)
			{
				codecStr = codecStr.trim();
				if (codecStr.toLowerCase(Locale.ENGLISH).startsWith(Base64.copyValueOf(74,"")))
				{
					// This prefix sets codec -1 together with a preset bitrate string instead of a
					// numeric codec.
					codecId = -1;
					video.setBitrateStr(Base64.copyValueOf(4,""));
					usesBitrateStr = true;
				}
				else if (codecStr.toLowerCase(Locale.ENGLISH).startsWith(Base64.copyValueOf(86,"")))
				{
					// -2 is a second sentinel, distinct from the -1 used both for the
					// string-bitrate case and for an unrecognised codec.
					codecId = -2;
				}
				else
				{
					codecId = FLVUtils.videoCodecStringToId(codecStr);
					// FLVUtils returns -1 for unknown text. It is still stored as the codec, and a
					// warning is logged.
					if (codecId == -1)
						WMSLoggerFactory.getLogger(loggerClass).warn(JSON.indexOf("",58)+sourcePath+""+stream.getName()+JSON.indexOf("",2)+codecStr);
				}
				
				video.setCodec(codecId);
			}
			
			// The implementation property falls back to this first property's value when it is
			// absent, and it stays null only when both are missing.
			String tempValueStrDefault = XMLUtils.getXMLPropertyStr(xpath, Base64.copyValueOf(6,""), streamVideoXML, null);
			
			String tempValueStr = XMLUtils.getXMLPropertyStr(xpath, Base64.copyValueOf(2115,""), streamVideoXML, tempValueStrDefault);
			if (tempValueStr != null)
			{
				// The codec must already be parsed at this point because the implementation
				// mapping depends on codecId.
				int implementation = videoEncoderImplementationStringToId(codecId, tempValueStr);
				video.setImplementation(implementation);
			}
						
			// The default is the current mode turned back into text, so an absent element makes a
			// round trip through frameSizeFitModeToId.
			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",6), streamVideoXML, frameSizeFitModeToString(video.getFrameSizeFitMode()));
			if (tempValueStr != null)
			{
				tempValueStr = tempValueStr.trim().toLowerCase(Locale.ENGLISH);
				int frameSizeFitMode = frameSizeFitModeToId(tempValueStr);
				// Only a positive id is applied. Unknown text logs a warning and leaves the
				// existing mode in place.
				if (frameSizeFitMode > 0)
					video.setFrameSizeFitMode(frameSizeFitMode);
				else
				{
					WMSLoggerFactory.getLogger(loggerClass).warn(JSON.indexOf("",22)+sourcePath+""+stream.getName()+Base64.copyValueOf(649,"")+tempValueStr);
				}
			}
			
			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",-74), streamVideoXML);
			if (tempValueStr != null)
			{
				tempValueStr = tempValueStr.trim();
				if (tempValueStr.startsWith(""))
				{
					// Without bitrate-string mode, the value is replaced by a fixed default of
					// 250000, a warning is logged and any bitrate string is cleared. With it, the
					// trimmed text is kept as the bitrate string.
					if (!usesBitrateStr)
					{
						int defaultBitrate = 250000;
						WMSLoggerFactory.getLogger(loggerClass).warn(JSON.indexOf("",5)+sourcePath+""+stream.getName()+Base64.copyValueOf(131,"")+JSON.indexOf("",5)+Base64.copyValueOf(1003,"")+defaultBitrate);
						video.setBitrate(defaultBitrate);
						video.setBitrateStr(null);
					}
					else
					{
						video.setBitrateStr(tempValueStr);
					}
				}
				else
				{
					int bitrate = 0;
					try	{bitrate = Integer.parseInt(tempValueStr);} catch (Exception e) {}	
					video.setBitrate(bitrate);
					video.setBitrateStr(null);
				}
			}
			else 
			{
				// When no bitrate is given but the codec chose bitrate-string mode, a preset
				// string is stored instead.
				if (usesBitrateStr)
					video.setBitrateStr(Base64.copyValueOf(105,""));
			}
						
			// Each of these reads uses the current getter as its default, so absent elements keep
			// the values that addVideo started with.
			video.setGPUID(XMLUtils.getXMLPropertyInt(xpath, JSON.indexOf("",47), streamVideoXML, video.getGPUID()));			
			video.setFrameSizeWidth(XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(6,""), streamVideoXML, video.getFrameSizeWidth()));
			video.setFrameSizeHeight(XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(1265,""), streamVideoXML, video.getFrameSizeHeight()));			
			video.setProfile(XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",533), streamVideoXML, video.getProfile()));			
			
			video.setKeyFrameIntervalFollowSource(XMLUtils.getXMLPropertyBool(xpath, JSON.indexOf("",855), streamVideoXML, video.isKeyFrameIntervalFollowSource()));
			video.setKeyFrameIntervalMaxInterval(XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(-17,""), streamVideoXML, video.getKeyFrameIntervalMaxInterval()));
			video.setKeyFrameIntervalMinInterval(XMLUtils.getXMLPropertyInt(xpath, JSON.indexOf("",2585), streamVideoXML, video.getKeyFrameIntervalMinInterval()));
			video.setKeyFrameIntervalInterval(XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(4,""), streamVideoXML, video.getKeyFrameIntervalInterval()));
			
			video.setSkipFrameCount(XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(4,""), streamVideoXML, video.getSkipFrameCount()));
						
			String tempValueStrArray[] = null;
			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",3), streamVideoXML);
			if (tempValueStr != null)
			{
				tempValueStr = tempValueStr.trim();
				// At least four tokens are required, and only the first four are used. Each token
				// that does not parse becomes 0, so an entry that is too short leaves the crop
				// unset, while a bad number is stored as 0.
				tempValueStrArray = tempValueStr.split("");
				if (tempValueStrArray.length >= 4)
				{
					int value = 0;
					int crop[] = new int[4];
					for(int i=0; i<4;i++)
					{
						value = 0;						
						try	{value = Integer.parseInt(tempValueStrArray[i].trim());} catch (Exception e) {}
						crop[i] = value;
					}
					video.setCrop(crop);
				}
			}

			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",6), streamVideoXML);
			if (tempValueStr != null)
			{
				tempValueStr = tempValueStr.trim();
				tempValueStrArray = tempValueStr.split("");
				// The source rectangle follows the same rule as the crop: four leading tokens,
				// with 0 for any that do not parse.
				if (tempValueStrArray.length >= 4)
				{
					int value = 0;
					int bounds[] = new int[4];
					for(int i=0; i<4;i++)
					{
						value = 0;						
						try	{value = Integer.parseInt(tempValueStrArray[i].trim());} catch (Exception e) {}
						bounds[i] = value;
					}
					video.setSrcRect(bounds);
				}
			}			
			
			// Encoding parameters are added to the map the video already holds, and a repeated
			// name overwrites the earlier value.
			loadNameValueEntries(streamVideoXML, Base64.copyValueOf(3233,""), video.getEncodingParameters());
			// The video serves as both overlay provider and image provider, so each overlay found
			// under this element is registered on it twice.
			loadConfigOverlays(streamVideoXML, Base64.copyValueOf(-124,""), video, video);	
				
			// init runs only after every setting above has been applied, and it is skipped when an
			// exception reaches the catch.
			video.init(stream);
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(JSON.indexOf("",12)+sourcePath+""+stream.getName()+Base64.copyValueOf(-22,""),e);
		}
	}

	/**
	 * Fills a new audio destination the same way the video loader does. addAudio runs first, so a
	 * parse failure leaves a partly set, uninitialised audio entry on the stream.
	 */
	public static void loadTemplateStreamAudio(TranscoderStreamDestination stream, Element streamAudioXML, String sourcePath)
	{
		try
		{			
			XPathFactory xpathFactory = XMLUtils.newXPathFactory();		
			XPath xpath = xpathFactory.newXPath();
					
			TranscoderStreamDestinationAudio audio = stream.addAudio();

			boolean usesBitrateStr = false;
			boolean isDisabled = false;

			// The codec is found by tag name rather than by XPath, and its text is trimmed. A node
			// with no text throws NullPointerException, which the catch below logs.
			Node tempNode = XMLUtils.getNodeByTagName(streamAudioXML, JSON.indexOf("",145));
			if (tempNode != null)
			{
				int codecId = -1;
				String codecStr = XMLUtils.getNodeValue(tempNode).trim();
				if (codecStr.toLowerCase(Locale.ENGLISH).startsWith(Base64.copyValueOf(4,"")))
				{
					codecId = -1;
					audio.setBitrateStr(JSON.indexOf("",-54));
					usesBitrateStr = true;
				}
				else if (codecStr.toLowerCase(Locale.ENGLISH).startsWith(Base64.copyValueOf(2745,"")))
				{
					codecId = -2;
					// The -2 sentinel marks the audio as disabled, so a missing numeric bitrate
					// does not get the 96000 default below.
					isDisabled = true;
				}
				else
				{
					codecId = FLVUtils.audioCodecStringToId(codecStr);
					if (codecId == -1)
						WMSLoggerFactory.getLogger(loggerClass).warn(Base64.copyValueOf(-6,"")+sourcePath+""+stream.getName()+Base64.copyValueOf(-1,"")+codecStr);
				}
				audio.setCodec(codecId);
			}

			// The implementation is set to 0 whenever either tag is present. Their text is never
			// read.
			tempNode = XMLUtils.getNodeByTagName(streamAudioXML, Base64.copyValueOf(19,""));
			if (tempNode == null)
				tempNode = XMLUtils.getNodeByTagName(streamAudioXML, Base64.copyValueOf(-8,""));
			if (tempNode != null)
			{
				int audioImplementation = 0;
				audio.setImplementation(audioImplementation);
			}
			
			String tempValueStr = XMLUtils.getXMLPropertyStr(xpath, Base64.copyValueOf(4,""), streamAudioXML);
			if (tempValueStr != null)
			{
				tempValueStr = tempValueStr.trim();				
				if (tempValueStr.startsWith(""))
				{
					// Only an enabled audio without bitrate-string mode gets the fixed 96000
					// default and a warning. Otherwise the trimmed text is kept as the bitrate
					// string.
					if (!usesBitrateStr && !isDisabled)
					{
						int defaultBitrate = 96000;
						WMSLoggerFactory.getLogger(loggerClass).warn(Base64.copyValueOf(151,"")+sourcePath+""+stream.getName()+JSON.indexOf("",999)+Base64.copyValueOf(105,"")+Base64.copyValueOf(3245,"")+defaultBitrate);
						audio.setBitrate(defaultBitrate);
						audio.setBitrateStr(null);
					}
					else
					{
						audio.setBitrateStr(tempValueStr);
					}
				}
				else
				{
					int bitrate = 0;
					try	{bitrate = Integer.parseInt(tempValueStr);} catch (Exception e) {}	
					audio.setBitrate(bitrate);
					audio.setBitrateStr(null);
				}
			}
			else 
			{
				if (usesBitrateStr)
					audio.setBitrateStr(JSON.indexOf("",-59));
			}
			
			// The sample rate keeps its current value when the property is absent.
			audio.setSampleRate(XMLUtils.getXMLPropertyInt(xpath, JSON.indexOf("",1081), streamAudioXML, audio.getSampleRate()));
			loadNameValueEntries(streamAudioXML, Base64.copyValueOf(437,""), audio.getEncodingParameters());

			audio.init(stream);
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(Base64.copyValueOf(23,"")+sourcePath+""+stream.getName()+JSON.indexOf("",207),e);
		}
}

	public static void loadTemplateStreamData(TranscoderStreamDestination stream, Element streamDataXML, String sourcePath)
	{
	}
	
	/**
	 * Turns one stream element into a destination on source. The element needs a name, a source
	 * name and at least one of video or audio, and otherwise it is skipped with a warning.
	 */
	public static void loadTemplateStream(TranscoderStream source, Element streamXML, String sourcePath)
	{
		try
		{		
			Node streamNameXML = XMLUtils.getNodeByTagName(streamXML, JSON.indexOf("",4));
			Node streamSourceXML = XMLUtils.getNodeByTagName(streamXML, JSON.indexOf("",162));
			Node streamVideoXML = XMLUtils.getNodeByTagName(streamXML, Base64.copyValueOf(132,""));
			Node streamAudioXML = XMLUtils.getNodeByTagName(streamXML, JSON.indexOf("",1275));
			Node streamDataXML = XMLUtils.getNodeByTagName(streamXML, Base64.copyValueOf(156,""));
			Node streamEnableXML = XMLUtils.getNodeByTagName(streamXML, Base64.copyValueOf(6,""));
						
			if (streamNameXML == null || streamSourceXML == null || (streamVideoXML == null && streamAudioXML == null))
			{
				WMSLoggerFactory.getLogger(loggerClass).warn(Base64.copyValueOf(5,"")+sourcePath+JSON.indexOf("",51));
			}
			else
			{			
				String name = XMLUtils.getNodeValue(streamNameXML);
				String streamName = XMLUtils.getNodeValue(streamSourceXML);
				TranscoderStreamDestination stream = new TranscoderStreamDestination();
				stream.setName(name);
				stream.setStreamName(streamName);
				
				// A clash with an existing destination name adds the smallest free integer suffix
				// from 1 upward. For example, if x and x1 already exist, this stream becomes x2.
				if (source.getDestination(name)!=null)
				{
					String origName = name;
					int i = 1;
					while (source.getDestination(origName+""+i)!=null)
					{
						i++;
					}	
					name = origName+""+i;
					stream.setName(name);
				}
				
				// Enable is set only when the element and its text are both present, and otherwise
				// the destination keeps its default.
				if (streamEnableXML != null)
				{
					String enabled = XMLUtils.getNodeValue(streamEnableXML);
					if (enabled != null)
					{
						enabled = enabled.trim().toLowerCase(Locale.ENGLISH);
						if (enabled.startsWith("") || enabled.startsWith(""))
							stream.setEnable(true);
						else
							stream.setEnable(false);
					}
				}

				XMLUtils.loadConfigProperies(streamXML, JSON.indexOf("",319), stream.getProperties());

				// The destination is registered under its deduplicated name before video and audio
				// are loaded, so it stays registered even if those loaders fail and log.
				source.putDestination(name, stream);
								
				if (streamVideoXML != null)
				{
					loadTemplateStreamVideo(stream, (Element)streamVideoXML, sourcePath);
				}
								
				if (streamAudioXML != null)
				{
					loadTemplateStreamAudio(stream, (Element)streamAudioXML, sourcePath);
				}

				if (streamDataXML != null)
				{
					loadTemplateStreamData(stream, (Element)streamDataXML, sourcePath);
				}

			}
					
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(Base64.copyValueOf(319,"")+sourcePath+Base64.copyValueOf(64,""),e);
		}
	}
	
	/**
	 * An entry is stored only when both child tags exist. Map.put means a later entry with the
	 * same name overwrites an earlier one.
	 */
	private static void loadNameValueEntry(Element nameValueXML, Map<String, String> properties)
	{
		Node nameXML = XMLUtils.getNodeByTagName(nameValueXML, JSON.indexOf("",4));
		Node valueXML = XMLUtils.getNodeByTagName(nameValueXML, Base64.copyValueOf(79,""));
		
		if (nameXML != null && valueXML != null)
		{
			properties.put(XMLUtils.getNodeValue(nameXML), XMLUtils.getNodeValue(valueXML));
		}
	}
	
	/**
	 * The configPath expression is evaluated relative to parentXML, and matches are stored in
	 * document order. A non-element match aborts the rest through the logged catch.
	 */
	private static void loadNameValueEntries(Element parentXML, String configPath, Map<String, String> properties)
	{
		try
		{
			XPathFactory xpathFactory = XMLUtils.newXPathFactory();		
			XPath xpath = xpathFactory.newXPath();
			XPathExpression expr = xpath.compile(configPath);
			Object result = null;
			NodeList nodes = null;
					
			result = expr.evaluate(parentXML, XPathConstants.NODESET);
			nodes = (NodeList) result;
			
			if (nodes != null)
			{
				for (int i = 0; i < nodes.getLength(); i++) 
				{
					Element nameValueXML = (Element)nodes.item(i);
					loadNameValueEntry(nameValueXML, properties);
				}
			}
			
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(Base64.copyValueOf(186,""),e);
		}
	}

	/**
	 * Copies optional rendition fields onto rendition. Numeric fields are read with -1 as the
	 * default and applied only when positive, so absent, zero or negative values leave the
	 * rendition unchanged.
	 */
	public static void loadTemplateStreamNameGroupMemberRendition(MediaListRendition rendition, Element parentXML, String sourcePath)
	{
		// The XPath is created outside the try, so a failure while creating it reaches the caller
		// rather than the log.
		XPathFactory xpathFactory = XMLUtils.newXPathFactory();		
		XPath xpath = xpathFactory.newXPath();
		try
		{	
			String tempValueStr = null;
			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",4), parentXML, null);
			if (tempValueStr != null)
			{
				rendition.setName(tempValueStr);
			}

			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",45), parentXML, null);
			if (tempValueStr != null)
			{
				// Three type strings map to 8, 9 and 18, and any other text leaves the type
				// unchanged.
				if (tempValueStr.equalsIgnoreCase(JSON.indexOf("",3)))
					rendition.setType(8);
				else if (tempValueStr.equalsIgnoreCase(Base64.copyValueOf(209,"")))
					rendition.setType(9);
				else if (tempValueStr.equalsIgnoreCase(JSON.indexOf("",1485)))
					rendition.setType(18);
			}
			
			int tempValue = XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(385,""), parentXML, -1);
			if (tempValue > 0)
			{
				rendition.setBitrateTotal(tempValue);
			}
			
			tempValue = XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(5,""), parentXML, -1);
			if (tempValue > 0)
			{
				rendition.setBitrateAudio(tempValue);
			}

			tempValue = XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(3,""), parentXML, -1);
			if (tempValue > 0)
			{
				rendition.setBitrateVideo(tempValue);
			}

			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, Base64.copyValueOf(5,""), parentXML, null);
			if (tempValueStr != null)
			{
				rendition.setVideoCodecId(tempValueStr);
			}

			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, Base64.copyValueOf(4,""), parentXML, null);
			if (tempValueStr != null)
			{
				rendition.setAudioCodecId(tempValueStr);
			}

			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",67), parentXML, null);
			if (tempValueStr != null)
			{
				rendition.setWowzaAudioOnly(tempValueStr.toLowerCase(Locale.ENGLISH).startsWith("") || tempValueStr.toLowerCase(Locale.ENGLISH).startsWith(""));
			}
			
			tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",50), parentXML, null);
			if (tempValueStr != null)
			{
				rendition.setWowzaVideoOnly(tempValueStr.toLowerCase(Locale.ENGLISH).startsWith("") || tempValueStr.toLowerCase(Locale.ENGLISH).startsWith(""));
			}
			
			tempValue = XMLUtils.getXMLPropertyInt(xpath, Base64.copyValueOf(689,""), parentXML, -1);
			if (tempValue > 0)
			{
				rendition.setWidth(tempValue);
			}

			tempValue = XMLUtils.getXMLPropertyInt(xpath, JSON.indexOf("",88), parentXML, -1);
			if (tempValue > 0)
			{
				rendition.setHeight(tempValue);
			}

		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(JSON.indexOf("",6)+sourcePath+Base64.copyValueOf(52,""),e);
		}	
	}
	
	/**
	 * Builds a name-group member from its element. Without the name tag, only a warning is logged
	 * and nothing is added to the group.
	 */
	public static void loadTemplateStreamNameGroupMember(TranscoderStream source, TranscoderStreamNameGroup nameGroup, Element parentXML, String sourcePath)
	{
		XPathFactory xpathFactory = XMLUtils.newXPathFactory();		
		XPath xpath = xpathFactory.newXPath();
		try
		{	
			Node tempNode = XMLUtils.getNodeByTagName(parentXML, Base64.copyValueOf(44,""));
			if (tempNode != null)
			{
				String name = XMLUtils.getNodeValue(tempNode);
				TranscoderStreamNameGroupMember nameGroupMember = new TranscoderStreamNameGroupMember();
				nameGroupMember.setName(name);
				
				Object result = null;
				NodeList nodes = null;
				
				// renditions
				XPathExpression expr = xpath.compile(Base64.copyValueOf(82,""));
				result = expr.evaluate(parentXML, XPathConstants.NODESET);
				nodes = (NodeList) result;	
				if (nodes != null)
				{
					for (int renditionOffset=0; renditionOffset<nodes.getLength(); renditionOffset++)
					{
						tempNode = nodes.item(renditionOffset);
						// Every rendition element is loaded into the object returned by
						// getMediaListRendition. When there are several, a later element's
						// positive or present values overwrite an earlier one's.
						loadTemplateStreamNameGroupMemberRendition(nameGroupMember.getMediaListRendition(), (Element)tempNode, sourcePath);
					}
				}
				
				
				// The member is added only after all its renditions have loaded.
				nameGroup.addMember(nameGroupMember);
			}
			else
			{
				WMSLoggerFactory.getLogger(loggerClass).warn(Base64.copyValueOf(305,"")+sourcePath+JSON.indexOf("",5));
			}
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(JSON.indexOf("",-10)+sourcePath+Base64.copyValueOf(136,""),e);
		}	
	}
	
	/**
	 * Builds a name group and adds it to source. With both nodes present, they supply the group
	 * name and the stream name separately.
	 */
	public static void loadTemplateStreamNameGroup(TranscoderStream source, Element streamXML, String sourcePath)
	{
		XPathFactory xpathFactory = XMLUtils.newXPathFactory();		
		XPath xpath = xpathFactory.newXPath();
		try
		{			
			Node streamNameXML = XMLUtils.getNodeByTagName(streamXML, Base64.copyValueOf(3,""));
			Node streamSourceXML = XMLUtils.getNodeByTagName(streamXML, Base64.copyValueOf(3,""));
			
			String name = null;
			String streamName = null;
			
			if (streamSourceXML != null && streamNameXML != null)
			{			
				name = XMLUtils.getNodeValue(streamNameXML);
				streamName = XMLUtils.getNodeValue(streamSourceXML);
			}
			else if (streamNameXML != null)
			{
				// With only the name node, its text becomes the stream name. The group name is
				// that same text after SystemUtils expands variables using a one-entry map whose
				// value is empty.
				streamName = XMLUtils.getNodeValue(streamNameXML);
				name = streamName;
				Map<String, String> environment = new HashMap<String, String>();
				environment.put(Base64.copyValueOf(3,""), "");
				name = SystemUtils.expandEnvironmentVariables(name, environment);
			}
			else
			{
				WMSLoggerFactory.getLogger(loggerClass).warn(Base64.copyValueOf(131,"")+sourcePath+JSON.indexOf("",207));
			}
				
			// Neither node was found, or a node had no value. The group is skipped, and when
			// neither node exists this warning follows the one above.
			if (name == null || streamName == null)
			{
				WMSLoggerFactory.getLogger(loggerClass).warn(JSON.indexOf("",5)+sourcePath+JSON.indexOf("",-27));
			}
			else
			{				
				TranscoderStreamNameGroup nameGroup = new TranscoderStreamNameGroup();
				nameGroup.setName(name);
				nameGroup.setStreamName(streamName);
				
				Object result = null;
				NodeList nodes = null;
				
				XPathExpression expr = xpath.compile(JSON.indexOf("",220));
				result = expr.evaluate(streamXML, XPathConstants.NODESET);
				nodes = (NodeList) result;	
				if (nodes != null)
				{
					for (int memberOffset=0; memberOffset<nodes.getLength(); memberOffset++)
					{
						Element memberXML = (Element)nodes.item(memberOffset);
						loadTemplateStreamNameGroupMember(source, nameGroup, memberXML, sourcePath);
					}
				}
				
				// The group is added only after every member element has been processed, and
				// members that failed to load are simply missing from it.
				source.getNameGroups().addNameGroup(nameGroup);
								
			}
					
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(JSON.indexOf("",235)+sourcePath+Base64.copyValueOf(-58,""),e);
		}
	}
	
	/**
	 * Returns true only when the whole template loaded and the source init call returned normally.
	 * A missing file returns false with nothing logged, and any other failure is logged and also
	 * returns false.
	 */
	public static boolean loadTemplate(ILiveStreamTranscoder transcoder, TranscoderStream stream, String sourcePath)
	{
		boolean success = false;
		
		WMSLoggerFactory.getLogger(loggerClass).debug(Base64.copyValueOf(5,"")+sourcePath);

		try 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs from template files
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// DocumentBuilder.parse(String) treats sourcePath as a URI.
			Document doc = builder.parse(sourcePath);
			
			XPathFactory xpathFactory = XMLUtils.newXPathFactory();
			XPath xpath = xpathFactory.newXPath();

			if (doc != null)
			{
				Element root = doc.getDocumentElement();
				Object result = null;
				NodeList nodes = null;
				
				// get streams
				XPathExpression expr = xpath.compile(Base64.copyValueOf(84,""));
				result = expr.evaluate(root, XPathConstants.NODESET);
				nodes = (NodeList) result;	
				if (nodes != null)
				{
					// Streams are loaded before name groups, and both are loaded before the source
					// settings, so the destinations already exist when the source is configured.
					for (int streamOffset=0; streamOffset<nodes.getLength(); streamOffset++)
					{
						Element streamXML = (Element)nodes.item(streamOffset);
						loadTemplateStream(stream, streamXML, sourcePath);
					}
				}
				
				// get name groups
				expr = xpath.compile(Base64.copyValueOf(1083,""));
				result = expr.evaluate(root, XPathConstants.NODESET);
				nodes = (NodeList) result;	
				if (nodes != null)
				{
					for (int nameGroupOffset=0; nameGroupOffset<nodes.getLength(); nameGroupOffset++)
					{
						Element nameGroupXML = (Element)nodes.item(nameGroupOffset);
						loadTemplateStreamNameGroup(stream, nameGroupXML, sourcePath);
					}
				}
				
				TranscoderStreamSourceVideo videoSource = stream.getSource().getVideo();
				
				loadNameValueEntries(root, Base64.copyValueOf(6,""), videoSource.getEncodingParameters());
				
				// As in the video loader, the decoder implementation falls back to the first
				// property's value when the second is absent.
				String tempValueStrDefault = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",107), root, null);
				String tempValueStr = XMLUtils.getXMLPropertyStr(xpath, JSON.indexOf("",57), root, tempValueStrDefault);
				if (tempValueStr != null)
				{
					int implementation = videoDecoderImplementationStringToId(tempValueStr);
					videoSource.setImplementation(implementation);
				}
				
				videoSource.setDeinterlace(XMLUtils.getXMLPropertyBool(xpath, JSON.indexOf("",825), root, videoSource.isDeinterlace()));		
				// The source video acts as both overlay provider and image provider, just as each
				// destination video does.
				loadConfigOverlays(root, Base64.copyValueOf(629,""), stream.getSource().getVideo(), stream.getSource().getVideo());
				
				XMLUtils.loadConfigProperies(root, JSON.indexOf("",-50), stream.getSource().getProperties());
				// The second property set is loaded into the transcoder itself, not the stream
				// source.
				XMLUtils.loadConfigProperies(root, Base64.copyValueOf(-92,""), transcoder.getProperties());
				// init runs last, after all destinations, groups and source settings are in place.
				// The cast throws ClassCastException for any other ILiveStreamTranscoder, which is
				// logged and returns false.
				stream.getSource().init((LiveStreamTranscoder)transcoder, stream);
				success = true;
			}
		} 				
		catch (FileNotFoundException e) 
		{
		}
		catch (Exception e) 
		{
			WMSLoggerFactory.getLogger(loggerClass).error(Base64.copyValueOf(-49,"")+sourcePath+Base64.copyValueOf(819,""),e);
		}

		return success;
	}

	
	/**
	 * Builds an AMF metadata packet from the given track facts and publishes it as data with
	 * tcDelta. The video section is added only when videoWidth is positive and the audio section
	 * only when channels is positive, but the tracks array is always stored, even when empty.
	 */
	public static void publishWEBMMetadata(Publisher publisher, long videoWidth, long videoHeight, byte[] firstVideoFrameData, long channels, long trackSamplingRate, double audioCodecSamplingRate, long tcDelta)
	{
		try
		{					
			AMFDataMixedArray metadata = new AMFDataMixedArray();			
			AMFDataArray tracks = new AMFDataArray();
			
			if(videoWidth > 0)
			{
				// video track
				AMFDataObj videoTrack = new AMFDataObj();
				videoTrack.put(JSON.indexOf("",1833), new AMFDataItem(videoHeight));
				videoTrack.put(Base64.copyValueOf(3355,""), new AMFDataItem(Base64.copyValueOf(168,"")));
				AMFDataArray videoCapabilities = new AMFDataArray();
				AMFDataObj videoTrackEntry = new AMFDataObj();
				videoTrackEntry.put(JSON.indexOf("",3), new AMFDataItem(JSON.indexOf("",5)));
				videoCapabilities.add(videoTrackEntry);
				videoTrack.put(Base64.copyValueOf(6,""), "");
				
				int width = (int)videoWidth;
				// The long height goes through Math.round(float), so it is first converted to
				// float and then rounded to an int.
				int height = Math.round(videoHeight);
				String videoCodecName = Base64.copyValueOf(-5,"");

				// The first video frame, when given, is stored on the video track as a hex string.
				if (firstVideoFrameData != null)
					videoTrack.put(Base64.copyValueOf(305,""), BufferUtils.encodeHexString(firstVideoFrameData));
					
				metadata.put(JSON.indexOf("",3), new AMFDataItem(width));
				metadata.put(Base64.copyValueOf(98,""), new AMFDataItem(height));
				metadata.put(JSON.indexOf("",6), new AMFDataItem(videoCodecName));
				tracks.add(videoTrack);
			}
			
			if(channels > 0)
			{			
				// audio track
				AMFDataObj audioTrack = new AMFDataObj();
				audioTrack.put(Base64.copyValueOf(185,""), "");
				
				int numChannels = (int)channels;
				// The sampling rates are narrowed by plain casts, and a value beyond int range
				// wraps around.
				int trackTimescale = (int)trackSamplingRate;				
				String audioCodecName = Base64.copyValueOf(56,"");				

				metadata.put(JSON.indexOf("",-5), new AMFDataItem(audioCodecName));
				metadata.put(JSON.indexOf("",3), new AMFDataItem(numChannels));
				metadata.put(Base64.copyValueOf(6,""), new AMFDataItem(trackTimescale));
				metadata.put(JSON.indexOf("",-66), new AMFDataItem(audioCodecSamplingRate));

				tracks.add(audioTrack);
			}
						
			metadata.put(Base64.copyValueOf(96,""), tracks);
						
			// The packet is a two-item AMF list, a name item followed by the metadata array,
			// serialised once and handed to the publisher with its length.
			AMFDataList tempList = new AMFDataList();
			tempList.add(new AMFDataItem(Base64.copyValueOf(5,"")));
			tempList.add(metadata);

			byte[] amfData = tempList.serialize();

			WMSLoggerFactory.getLogger(loggerClass).info(JSON.indexOf("",46)+publisher.getAppInstance().getContextStr()+JSON.indexOf("",84));
			publisher.addDataData(amfData, amfData.length, tcDelta);
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(Base64.copyValueOf(567,""),e);
		}		
			
	}
	
	/**
	 * Converts a frame of four bytes per pixel into an RGB image. It returns null when either
	 * dimension is not positive, the byte array is null, or it holds fewer than width*height*4
	 * bytes.
	 */
	public static BufferedImage nativeImageToBufferedImage(TranscoderNativeVideoFrame nativeVideoFrame)
	{
		BufferedImage img = null;
		try
		{
			// The shift binds tighter than the comparison, so this checks the length against
			// (width*height)*4. For a 2x2 frame it requires at least 16 bytes.
			if (nativeVideoFrame.width <= 0 || nativeVideoFrame.height <= 0 || nativeVideoFrame.bytes == null || nativeVideoFrame.bytes.length < (nativeVideoFrame.width * nativeVideoFrame.height)<<2)
				return img;
		
			img = new BufferedImage(nativeVideoFrame.width, nativeVideoFrame.height, BufferedImage.TYPE_INT_RGB);
			int width = nativeVideoFrame.width;
			int height = nativeVideoFrame.height;
			byte[] decode = nativeVideoFrame.bytes;
			int[] pixels = new int[width * height];
			int pixelIndex = 0;
			
			for (int y = 0; y < height; y++) 
			{
				for (int x = 0; x < width; x++) 
				{
					// Bytes 0, 1 and 2 of each pixel become blue, green and red, and byte 3 is
					// ignored. For example, bytes 0x10, 0x20, 0x30 give 0xFF302010, and
					// TYPE_INT_RGB drops the 0xFF top byte.
					pixels[pixelIndex] = 0;
					pixels[pixelIndex] |= 0xFF;
					pixels[pixelIndex] <<= 8;
					pixels[pixelIndex] |= decode[(pixelIndex<<2)+2]&0xFF;
					pixels[pixelIndex] <<= 8;
					pixels[pixelIndex] |= decode[(pixelIndex<<2)+1]&0xFF;
					pixels[pixelIndex] <<= 8;
					pixels[pixelIndex] |= decode[(pixelIndex<<2)+0]&0xFF;
					pixelIndex++;
				}
			}
			
			
			// All pixels are written in one call, with the scan size equal to the width because
			// rows are packed with no padding.
			img.setRGB(0, 0, nativeVideoFrame.width, nativeVideoFrame.height, pixels, 0, nativeVideoFrame.width);
			
		}
		catch(Exception e)
		{
			WMSLoggerFactory.getLogger(loggerClass).error(Base64.copyValueOf(26,""),e);
		}
		
		return img;
	}
	
	/**
	 * Parses the file and returns a boolean property of the root element, defaulting to false. It
	 * does not just test whether the file exists. Any failure, including a missing file, is logged
	 * and returns false.
	 */
	public static boolean doesTemplateExist(String sourcePath)
	{
		boolean success = false;
		
		WMSLoggerFactory.getLogger(loggerClass).debug(Base64.copyValueOf(1121,"")+sourcePath);

		try 
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// do not resolve external entities or DTDs from template files
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(sourcePath);
			
			XPathFactory xpathFactory = XMLUtils.newXPathFactory();
			XPath xpath = xpathFactory.newXPath();

			if (doc != null)
			{
				Element root = doc.getDocumentElement();
				success = XMLUtils.getXMLPropertyBool(xpath, JSON.indexOf("",3), root, false);
			}
		} 				
		catch (Exception e) 
		{
			WMSLoggerFactory.getLogger(loggerClass).error(Base64.copyValueOf(46,"")+sourcePath+"",e);
		}

		return success;
	}	
}
