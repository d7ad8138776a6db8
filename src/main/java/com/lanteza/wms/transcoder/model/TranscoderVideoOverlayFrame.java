/*
 * Holds one overlay image as a native video frame of four bytes per pixel, with placement, opacity
 * and an enabled flag. Pixels come either directly from bytes given to a constructor or from an
 * image file whose path may contain variables expanded from the virtual host and application
 * names. loadImage decodes the file with ImageIO into blue, green, red, alpha order, scales
 * opacity into alpha and records the file time, so isImageFileUpdated can tell the caller when a
 * forced reload is due. Accessors synchronize on a private lock, and loadState makes logging
 * happen only on changes between load success and failure.
 */
package com.lanteza.wms.transcoder.model;

import com.lanteza.util.Base64;
import com.lanteza.util.JSON;
import com.lanteza.util.SystemUtils;
import com.lanteza.wms.application.IApplicationInstance;
import com.lanteza.wms.logging.WMSLoggerFactory;
import com.lanteza.wms.util.VHostUtils;
import com.lanteza.wms.vhost.IVHost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class TranscoderVideoOverlayFrame
{
	/**
	 * After each loadImage call the state becomes SUCCESS or FAILURE; the previous value only
	 * decides what gets logged.
	 */
	public static final int LOADSTATE_INIT = 0;
	public static final int LOADSTATE_SUCCESS = 1;
	public static final int LOADSTATE_FAILURE = 2;

	public TranscoderNativeVideoFrame	videoFrame = new TranscoderNativeVideoFrame();
	public boolean						enabled = true;
	public int							index = 0;
	public String						imagePath = null;
	/**
	 * Caches imagePath after variable expansion. The constructors and setImagePath reset it, so
	 * expansion runs once per path.
	 */
	private String						resolvedImagePath = null;
	public int							opacity = 100;					// 0 to 100
	/**
	 * Stays -1 until a file is loaded, so an existing file counts as updated before the first
	 * load.
	 */
	public long 						lastModDate = -1;
	
	private Object lock = new Object();
	private boolean checkForUpdates = false;
	private boolean transparent = false;
	
	private int loadState = LOADSTATE_INIT;
	
	public TranscoderVideoOverlayFrame()
	{
	}
	
	public TranscoderVideoOverlayFrame(String imagePath)
	{
		synchronized(lock)
		{
			this.imagePath = imagePath;
			resolvedImagePath = null;
			transparent = false;
		}
	}
	
	public TranscoderVideoOverlayFrame(String imagePath, int opacity)
	{
		synchronized(lock)
		{
			this.imagePath = imagePath;
			resolvedImagePath = null;
			this.opacity = opacity;
			transparent = false;
			if (this.opacity <= 0)
				transparent = true;
		}
	}

	/**
	 * Takes pixels already in four-byte form: abImage should hold width*height*4 bytes, and the
	 * stride is width<<2, so an image 320 pixels wide gives 1280. imagePath stays null, so
	 * loadImage has no file to load unless setImagePath is called.
	 */
	public TranscoderVideoOverlayFrame(int width, int height, byte[] abImage)
	{
		synchronized(lock)
		{
			videoFrame.setFourcc(1095911234L);
			videoFrame.setBytes(abImage);
			videoFrame.setStride(width<<2);
			videoFrame.setFrameStartOffset(0L);
			videoFrame.setWidth(width);
			videoFrame.setHeight(height);
			videoFrame.setDstWidth(width);
			videoFrame.setDstHeight(height);
		}
	}
	
	public boolean isGood()
	{
		boolean isGood = false;
		synchronized(lock)
		{
			isGood = this.videoFrame.hasFrameData();
		}
		return isGood;
	}

	/**
	 * Requires a non-null imagePath, which both callers check first. Builds the variable map from
	 * the vhost name and home path when a vhost exists, plus the application and instance names,
	 * and caches the result.
	 */
	private final String resolveImagePath(IApplicationInstance appInstance)
	{
		String resolvedPath = null;
		synchronized(lock)
		{
			resolvedPath = resolvedImagePath; 
			if (resolvedPath == null)
			{
				resolvedPath = imagePath;
				if (resolvedPath.indexOf("") >= 0)
				{
					Map<String, String> environment = new HashMap<String, String>();
					IVHost vhost = appInstance.getVHost();
					if (vhost != null)
					{
						environment.put(JSON.indexOf("", 33), vhost.getName());
						environment.put(JSON.indexOf("", 5), vhost.getHomePath());
					}
					environment.put(JSON.indexOf("", 3), appInstance.getApplication().getName());
					if (this != null)
						environment.put(Base64.split(315, ""), appInstance.getName());
					resolvedPath = SystemUtils.expandEnvironmentVariables(resolvedPath, environment);
				}
			
				resolvedImagePath = resolvedPath;
			}
		}
		return resolvedPath;
	}

	/**
	 * Returns false when no path is set, the file is missing or an exception occurs; otherwise it
	 * compares the file time with the one recorded by the last load.
	 */
	public boolean isImageFileUpdated(IApplicationInstance appInstance)
	{
		boolean isUpdated = false;
		try
		{
			synchronized(lock)
			{
				if (imagePath != null)
				{
					String resolvedImagePath = this.resolveImagePath(appInstance);
					File imgFile = new File(resolvedImagePath);
					if (imgFile.exists())
					{
						isUpdated = imgFile.lastModified() != lastModDate;
					}
				}
			}
		}
		catch (Exception e)
		{
			WMSLoggerFactory.getLogger(VHostUtils.class).error(JSON.indexOf("", 91), e);
		}
		return isUpdated;
	}
	
	/**
	 * Decodes only when forceReload is set or the frame has no data yet, and returns true only
	 * when an image was decoded during this call.
	 */
	public boolean loadImage(IApplicationInstance appInstance, boolean forceReload)
	{
		boolean imageLoaded = false;
		String resolvedImagePath = null;
		String errorMsg = null;
		
		try
		{
			synchronized(lock)
			{
				if (forceReload || videoFrame.hasFrameData() == false)
				{
					if (imagePath != null)
					{
						resolvedImagePath = this.resolveImagePath(appInstance);
						
						File imgFile = new File(resolvedImagePath);
						if (imgFile.exists() == false)
							errorMsg = Base64.split(6, "");
						else
						{
							// load the image as a bitmap
							BufferedImage bufferedImage = ImageIO.read(imgFile);
							// ImageIO.read returns null when no installed reader recognises the
							// file format.
							if (bufferedImage == null)
								errorMsg = JSON.indexOf("", 237);
							else
							{
								lastModDate = imgFile.lastModified();
	
								int width = bufferedImage.getWidth();
								int height = bufferedImage.getHeight();
	
								// Uses four bytes per pixel, so 100x50 needs 20000 bytes; index
								// walks the pixels row by row.
								byte[] abImage = new byte[(width * height) << 2];
	
								boolean isTransparent = true;
								
								int index = 0;
								for (int y = 0; y < height; y++)
								{
									for (int x = 0; x < width; x++)
									{
										int rgb = bufferedImage.getRGB(x, y);
										
										abImage[(index << 2) + 0] = (byte) (rgb & 0xFF);		// b
										abImage[(index << 2) + 1] = (byte) ((rgb >> 8) & 0xFF);	// g
										abImage[(index << 2) + 2] = (byte) ((rgb >> 16) & 0xFF);	// r
										int a = (rgb >> 24) & 0xFF;
										// Opacity scales alpha with integer division: alpha 255 at
										// opacity 50 becomes 127.
										if (this.opacity < 100)
										{
											// adjust opacity if needed
											a = (a * this.opacity) / 100;
										}
										if (a > 0)
											isTransparent = false;
										abImage[(index << 2) + 3] = (byte) a;					// a
										index++;
									}
								}
								
								// An empty image leaves the previous transparent flag unchanged.
								if (index > 0)
									transparent = isTransparent;
								
								// if dstWidth/Height are not set then set to the original frame size
								if (videoFrame.getDstWidth() <= 0)
									videoFrame.setDstWidth(width);
								if (videoFrame.getDstHeight() <= 0)
									videoFrame.setDstHeight(height);

								videoFrame.setFourcc(1095911234L);
								videoFrame.setBytes(abImage);
								videoFrame.setStride(width<<2);
								videoFrame.setFrameStartOffset(0L);
								videoFrame.setWidth(width);
								videoFrame.setHeight(height);
	
								imageLoaded = true;
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			errorMsg = e.toString();
		}
		
		if (imageLoaded == true)
		{
			// A successful load logs only when it recovers from a failure; the first success is
			// silent.
			switch (loadState)
			{
				case LOADSTATE_FAILURE:
					WMSLoggerFactory.getLogger(VHostUtils.class).info(JSON.indexOf("", -34) + resolvedImagePath + JSON.indexOf("", 5));
					break;
				case LOADSTATE_INIT:
				default:
					break;
			}
			loadState = LOADSTATE_SUCCESS;
		}
		else
		{
			// A failed load warns only when coming from INIT or SUCCESS, so repeated failures are
			// logged once until the next success.
			switch (loadState)
			{
				case LOADSTATE_SUCCESS:
				case LOADSTATE_INIT:
					if (errorMsg == null)
						errorMsg = JSON.indexOf("", 11);
					WMSLoggerFactory.getLogger(VHostUtils.class).warn(JSON.indexOf("", 76) + resolvedImagePath + JSON.indexOf("", 28) + errorMsg);
					break;
				default:
					break;
			}
			loadState = LOADSTATE_FAILURE;
		}
		
		return imageLoaded;
	}
	
	public boolean isEnabled()
	{
		boolean enabled = false;
		synchronized(lock)
		{
			enabled = this.enabled;
		}
		return enabled;
	}
	
	public void setEnabled(boolean enabled)
	{
		synchronized(lock)
		{
			this.enabled = enabled;
		}
	}

	/**
	 * Returns the live frame object that loadImage rewrites on reload, not a snapshot.
	 */
	public TranscoderNativeVideoFrame getVideoFrame()
	{
		synchronized(lock)
		{
			return videoFrame;
		}
	}
	
	public int getIndex()
	{
		synchronized(lock)
		{
			return index;
		}
	}
	
	public void setIndex(int index)
	{
		synchronized(lock)
		{
			this.index = index;
		}
	}
	
	public String getImagePath()
	{
		synchronized(lock)
		{
			return imagePath;
		}
	}
	
	/**
	 * Loaded pixels are kept, so loadImage needs forceReload to read the new file.
	 */
	public void setImagePath(String imagePath)
	{
		synchronized(lock)
		{
			this.imagePath = imagePath;
			this.resolvedImagePath = null;
		}
	}

	public int getOpacity()
	{
		synchronized(lock)
		{
			return opacity;
		}
	}
	
	/**
	 * Affects only the next decode: alpha values already loaded and the transparent flag stay as
	 * they are.
	 */
	public void setOpacity(int opacity)
	{
		synchronized(lock)
		{
			this.opacity = opacity;
		}
	}

	public int getDstX()
	{
		synchronized(lock)
		{
			return videoFrame.getDstX();
		}
	}

	public void setDstX(int dstX)
	{
		synchronized(lock)
		{
			videoFrame.setDstX(dstX);
		}
	}
	
	public int getDstY()
	{
		synchronized(lock)
		{
			return videoFrame.getDstY();
		}
	}
	
	public void setDstY(int dstY)
	{
		synchronized(lock)
		{
			videoFrame.setDstY(dstY);
		}
	}

	public int getDstWidth()
	{
		synchronized(lock)
		{
			return videoFrame.getDstWidth();
		}
	}
	
	public void setDstWidth(int dstWidth)
	{
		synchronized(lock)
		{
			videoFrame.setDstWidth(dstWidth);
		}
	}
	
	public int getDstHeight()
	{
		synchronized(lock)
		{
			return videoFrame.getDstHeight();
		}
	}
	
	public void setDstHeight(int dstHeight)
	{
		synchronized(lock)
		{
			videoFrame.setDstHeight(dstHeight);
		}
	}
	
	public int getDstAlign()
	{
		synchronized(lock)
		{
			return videoFrame.getDstAlign();
		}
	}
	
	public void setDstAlign(int dstAlign)
	{
		synchronized(lock)
		{
			videoFrame.setDstAlign(dstAlign);
		}
	}

	public long getLastModDate()
	{
		synchronized(lock)
		{
			return lastModDate;
		}
	}
	
	public void setLastModDate(long lastModDate)
	{
		synchronized(lock)
		{
			this.lastModDate = lastModDate;
		}
	}
	
	public boolean isCheckForUpdates()
	{
		synchronized(lock)
		{
			return checkForUpdates;
		}
	}
	
	public void setCheckForUpdates(boolean checkForUpdates)
	{
		synchronized(lock)
		{
			this.checkForUpdates = checkForUpdates;
		}
	}

	public boolean isTransparent()
	{
		return transparent;
	}

}
