/*
 * Checks how an overlay frame loads a PNG into native BGRA bytes with alpha scaled by opacity,
 * when it counts as transparent, and when a changed image file is reloaded. Each test writes its
 * own small PNG into a temporary directory.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanteza.wms.application.IApplicationInstance;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TranscoderVideoOverlayFrameTest
{
	@TempDir
	Path dir;

	// every interface getter answers a further stand-in, everything else null
	private static final InvocationHandler NONE = (p, m, a) -> m.getReturnType().isInterface() ? Proxy.newProxyInstance(TranscoderVideoOverlayFrameTest.class.getClassLoader(), new Class<?>[] { m.getReturnType() }, TranscoderVideoOverlayFrameTest.NONE) : null;
	private static final IApplicationInstance APP = (IApplicationInstance)Proxy.newProxyInstance(TranscoderVideoOverlayFrameTest.class.getClassLoader(), new Class<?>[] { IApplicationInstance.class }, NONE);

	private String png(String name, int width, int... argb) throws Exception
	{
		// The height is the pixel count divided by the width, so argb must hold whole rows of
		// packed ARGB ints.
		BufferedImage img = new BufferedImage(width, argb.length / width, BufferedImage.TYPE_INT_ARGB);
		img.setRGB(0, 0, width, argb.length / width, argb, 0, width);
		File file = dir.resolve(name).toFile();
		ImageIO.write(img, "png", file);
		return file.getPath();
	}

	@Test
	void loadImageWritesBgraRowsWithAlphaScaledByOpacity() throws Exception
	{
		TranscoderVideoOverlayFrame frame = new TranscoderVideoOverlayFrame(png("a.png", 2, 0xFF112233, 0x80445566, 0x00778899, 0xC8AABBCC), 50);
		frame.setDstWidth(7);
		assertTrue(frame.loadImage(APP, false));

		TranscoderNativeVideoFrame v = frame.getVideoFrame();
		// Each pixel becomes blue, green, red, alpha, with alpha scaled by opacity 50 and rounded
		// down: 0xFF (255) becomes 0x7F (127), 0x80 becomes 0x40, 0 stays 0, and 0xC8 (200)
		// becomes 0x64 (100).
		assertArrayEquals(new byte[] { 0x33, 0x22, 0x11, 0x7F, 0x66, 0x55, 0x44, 0x40, (byte)0x99, (byte)0x88, 0x77, 0, (byte)0xCC, (byte)0xBB, (byte)0xAA, 0x64 }, v.bytes);
		assertEquals(2, v.width);
		assertEquals(2, v.height);
		assertEquals(8, v.stride);
		// The destination width set before loading stays 7, while the height, which was never set,
		// comes out as the image's 2.
		assertEquals(7, frame.getDstWidth());
		assertEquals(2, frame.getDstHeight());
		assertFalse(frame.isTransparent());
	}

	@Test
	void imageIsTransparentWhenNoAlphaIsLeftAfterOpacity() throws Exception
	{
		// Alpha 1 at opacity 50 scales to 0, so no visible pixel is left.
		TranscoderVideoOverlayFrame frame = new TranscoderVideoOverlayFrame(png("t.png", 1, 0x01FFFFFF), 50);
		assertTrue(frame.loadImage(APP, false));
		assertTrue(frame.isTransparent());
	}

	@Test
	void imageIsReloadedOnlyWhenForcedAndChangeIsSeenByModDate() throws Exception
	{
		assertFalse(new TranscoderVideoOverlayFrame(dir.resolve("missing.png").toString()).loadImage(APP, false));

		String path = png("r.png", 1, 0xFF000001);
		TranscoderVideoOverlayFrame frame = new TranscoderVideoOverlayFrame(path);
		assertTrue(frame.loadImage(APP, false));
		assertFalse(frame.isImageFileUpdated(APP));

		png("r.png", 1, 0xFF000002);
		// The date is set 5 seconds before the one recorded at load, so it differs even if the
		// rewrite kept the old time. An older date still counts as a change.
		new File(path).setLastModified(frame.getLastModDate() - 5000);
		assertTrue(frame.isImageFileUpdated(APP));
		// Without force there is no reload, so the first byte, which is the blue of 0xFF000001, is
		// still 1.
		assertFalse(frame.loadImage(APP, false));
		assertEquals(1, frame.getVideoFrame().bytes[0]);
		assertTrue(frame.loadImage(APP, true));
		assertEquals(2, frame.getVideoFrame().bytes[0]);
	}

}
