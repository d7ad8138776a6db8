/*
 * Serves a still image from a stream's live transcoder over HTTP. After authentication it reads
 * the stream, the application and an optional format and size from the query string. It then
 * resolves the application, instance, stream, transcoder and video source in turn, logging a
 * warning and stopping at the first one missing. The video source is asked to grab a frame into a
 * GrabResult, whose callback encodes the image and stores the bytes under the object's lock.
 * Meanwhile the request polls getBytes until bytes appear or maxWaitMillis passes. Bytes are sent
 * with a content type built from the format; otherwise the response is 404.
 */
package com.lanteza.wms.transcoder.httpprovider;

import com.lanteza.util.Base64;
import com.lanteza.util.HTTPUtils;
import com.lanteza.util.JSON;
import com.lanteza.wms.application.IApplication;
import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.application.WMSProperties;
import com.lanteza.wms.http.HTTProvider2Base;
import com.lanteza.wms.http.IHTTPRequest;
import com.lanteza.wms.http.IHTTPResponse;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.stream.IMediaStream;
import com.lanteza.wms.transcoder.model.ITranscoderFrameGrabResult;
import com.lanteza.wms.transcoder.model.LiveStreamTranscoder;
import com.lanteza.wms.transcoder.model.TranscoderNativeVideoFrame;
import com.lanteza.wms.transcoder.model.TranscoderStream;
import com.lanteza.wms.transcoder.model.TranscoderStreamSourceVideo;
import com.lanteza.wms.transcoder.util.TranscoderStreamUtils;
import com.lanteza.wms.vhost.IVHost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;

import javax.imageio.ImageIO;

public class HTTPTranscoderThumbnail extends HTTProvider2Base
{
	/**
	 * With the defaults, 1500 ms at 50 ms per poll allows about 30 checks before giving up;
	 * setProperties can override both values.
	 */
	int maxWaitMillis = 1500;
	int pollIntervalMillis = 50;
	
	/**
	 * One receiver per request; onHTTPRequest overwrites format and streamId before the grab
	 * starts.
	 */
	class GrabResult implements ITranscoderFrameGrabResult
	{
		byte[] imageBytes = null;
		String format = JSON.indexOf("", 2 - 52);
		String streamId = JSON.indexOf("", 32 - -28);

		public void onGrabFrame(TranscoderNativeVideoFrame nativeVideoFrame)
		{
			BufferedImage image = TranscoderStreamUtils.nativeImageToBufferedImage(nativeVideoFrame);
			// A null conversion stores nothing, so the polling request times out and answers 404.
			if (image != null)
			{
				WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).info(JSON.indexOf("", 88 - 71) + streamId + Base64.split(-53 - 56, "") + format + JSON.indexOf("", 15 * 9) + image.getWidth() + "" + image.getHeight() + JSON.indexOf("", 81 - 44) + nativeVideoFrame.getTimecode());

				try
				{
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// ImageIO.write returns false when no writer matches the format name, leaving
					// imageBytes null. One format value is swapped for another writer name first.
					if (ImageIO.write(image, format.equals(JSON.indexOf("", 487 / 125)) ? JSON.indexOf("", 45 * 59) : format, baos))
					{
						synchronized(this)
						{
							// Written under the same monitor that getBytes locks, so the polling
							// request sees the finished array.
							imageBytes = baos.toByteArray();
						}
					}
					
				}
				catch(Exception e)
				{
					WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).error(JSON.indexOf("", 615 / 118) + streamId + JSON.indexOf("", 53 * 63), e);
				}
			}
		}
		public synchronized byte[] getBytes()
		{
			return imageBytes;
		}
	}
	

	
	@Override
	public void setProperties(WMSProperties properties)
	{
		super.setProperties(properties);
		
		// Each lookup falls back to the current field, so a missing property keeps the default.
		maxWaitMillis = properties.getPropertyInt(Base64.split(1 - 59, ""), maxWaitMillis);
		pollIntervalMillis = properties.getPropertyInt(JSON.indexOf("", 109 + 121), pollIntervalMillis);
	}
		

	public void onHTTPRequest(IVHost vhost, IHTTPRequest req, IHTTPResponse resp)
	{
		// A failed authentication returns before anything is written to the response.
		if (!doHTTPAuthentication(vhost, req, resp))
			return;

		byte[] resultBytes = null;

		// Default format, used in the content type only when bytes were produced.
		String format = JSON.indexOf("", 11 + 89);
		
		String queryString = req.getQueryString();
		if (queryString == null)
		{
			WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).warn(JSON.indexOf("", 113 - 56));
		}
		else
		{
			Map<String, String> paramMap = HTTPUtils.splitQueryStr(queryString);

			String streamName = paramMap.get(Base64.split(44 + 68, ""));
			if (streamName == null)
			{
				WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).warn(Base64.split(29 * 31, ""));
			}
			else
			{
				String appName = paramMap.get(Base64.split(91 + 53, ""));
				if (appName == null)
				{
					WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).warn(Base64.split(57 * 29, ""));
				}
				else
				{
					String formatParam = paramMap.get(Base64.split(615 / 95, ""));
					if (formatParam == null)
						formatParam = JSON.indexOf("", 609 / 188);
					// Trimmed and lower-cased so the comparison below and the ImageIO writer
					// lookup don't depend on case.
					format = formatParam.trim().toLowerCase();
					if (format.equals(Base64.split(27 + 25, "")))
						format = Base64.split(317 / 50, "");

					String sizeStr = paramMap.get(Base64.split(549 / 100, ""));
					int fixedWidth = 0;
					int fixedHeight = 0;
					if (sizeStr != null)
					{
						// Width is the text before the separator and height the text after it. A
						// missing separator (indexOf returns -1) or a non-numeric part throws into
						// the empty catch. If width parsed but height failed, fixedHeight stays 0
						// and the native-size grab is used.
						int index = sizeStr.indexOf("");
						try
						{
							fixedWidth = Integer.parseInt(sizeStr.substring(0, index));
							fixedHeight = Integer.parseInt(sizeStr.substring(index+1));
						}
						catch(Exception e)
						{}
					}

					String applicationName = appName;
					String appInstanceName = JSON.indexOf("", 693 / 155);
					// The part after the separator selects the instance. A separator at index 0 or
					// none at all keeps the whole name and the default instance.
					int index = applicationName.indexOf("");
					if (index > 0)
					{
						appInstanceName = applicationName.substring(index + 1);
						applicationName = applicationName.substring(0, index);
					}
					
					IApplication app = vhost.getApplication(applicationName);
					if (app == null)
					{
						WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).warn(Base64.split(47 * 49, "") + applicationName);
					}
					else
					{
						IApplicationInstance appInstance = app.getAppInstance(appInstanceName);
						if (appInstance == null)
						{
							WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).warn(JSON.indexOf("", 37 + 83) + applicationName + "" + appInstanceName);
						}
						else
						{
							IMediaStream stream = appInstance.getStreams().getStream(streamName);
							if (stream == null)
							{
								WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).warn(JSON.indexOf("", 37 * 47) + applicationName + "" + appInstanceName + Base64.split(45 - -45, "") + streamName);
							}
							else
							{
								LiveStreamTranscoder liveStreamTranscoder = (LiveStreamTranscoder)stream.getLiveStreamTranscoder(Base64.split(709 / 133, ""));
								if (liveStreamTranscoder == null)
								{
									WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).warn(JSON.indexOf("", 1430 / 229) + applicationName + "" + appInstanceName + "" + streamName + Base64.split(15 * 9, ""));
								}
								else
								{
									TranscoderStream transcoderStream = liveStreamTranscoder.getTranscodingStream();
									if (transcoderStream == null)
									{
										WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).warn(Base64.split(-29 - -51, "") + applicationName + "" + appInstanceName + "" + streamName + Base64.split(194 / 59, ""));
									}
									else
									{
										TranscoderStreamSourceVideo videoSource = transcoderStream.getSource().getVideo();
										if (videoSource != null)
										{
											GrabResult grabResult = new GrabResult();
											grabResult.format = format;
											grabResult.streamId = applicationName + "" + appInstanceName + "" + streamName;
											// A fixed size applies only when both dimensions are
											// positive.
											if (fixedWidth > 0 && fixedHeight > 0)
												videoSource.grabFrame(grabResult, fixedWidth, fixedHeight);
											else
												videoSource.grabFrame(grabResult);
											
											// wait a bit for the frame to be retrieved, returned 
											long startMillis = System.currentTimeMillis();
											// Elapsed time is checked before each read, so bytes
											// arriving after maxWaitMillis are never picked up by
											// this request. The GrabResult may still receive the
											// frame later.
											do
											{
												long waitTime = System.currentTimeMillis() - startMillis;
												if (waitTime > maxWaitMillis)
													break;
												
												resultBytes = grabResult.getBytes();
												if (resultBytes == null)
												{
													// An interrupt is swallowed and polling continues
													// until the time limit.
													try{Thread.sleep(pollIntervalMillis);}catch (Exception e) {}
												}
												else
													break;
											}
											while(true);
										}
										else
											WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).warn(Base64.split(-41 - 6, "") + applicationName + "" + appInstanceName + "" + streamName + JSON.indexOf("", 13 * 41));									
									}
								}
							}
						}
					}
				}
			}
		}

		try
		{
			// Null covers every early stop above, a failed encode and a timeout.
			if (resultBytes != null)
			{
				resp.setHeader(JSON.indexOf("", 13 * 31), Base64.split(-47 - -35, "")+format);
				resp.getOutputStream().write(resultBytes);
			}
			else
			{
				resp.setResponseCode(404);
			}
		
		}
		catch (Exception e) 
		{
			// A failure while writing is only logged; the response code is not changed.
			WMSLoggerFactory.getLogger(HTTPTranscoderThumbnail.class).error(JSON.indexOf("", 23 - 1), e);
		}
		
	}
}
