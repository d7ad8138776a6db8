/*
 * Checks the stream utilities' frame size rounding for a codec id and their conversion of native
 * BGRA frames into images.
 */
package com.lanteza.wms.transcoder.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanteza.wms.transcoder.model.TranscoderNativeVideoFrame;

import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class TranscoderStreamUtilsTest
{
	@Test
	void frameSizeRoundIsFourForCodecNineOnly()
	{
		assertEquals(4, TranscoderStreamUtils.codecIdToFrameSizeRound(9));
		assertEquals(2, TranscoderStreamUtils.codecIdToFrameSizeRound(7));
	}

	@Test
	void nativeBgraBytesBecomeRgbPixelsRowByRow()
	{
		TranscoderNativeVideoFrame frame = new TranscoderNativeVideoFrame();
		byte[] bytes = new byte[24];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte)i;
		frame.setBytes(bytes);
		frame.setWidth(3);
		frame.setHeight(2);

		BufferedImage img = TranscoderStreamUtils.nativeImageToBufferedImage(frame);
		assertEquals(3, img.getWidth());
		assertEquals(2, img.getHeight());
		// Bytes 0 to 23 fill 3 by 2 pixels of 4 bytes each. Pixel (1,0) starts at byte 4 and reads
		// 0x060504, and row 1 starts at byte 12 and reads 0x0E0D0C. The fourth byte of a pixel is
		// not used as alpha.
		assertEquals(0xFF060504, img.getRGB(1, 0));
		assertEquals(0xFF0E0D0C, img.getRGB(0, 1));

		// One byte short of 3 by 2 by 4 gives null.
		frame.setBytes(new byte[23]);
		assertNull(TranscoderStreamUtils.nativeImageToBufferedImage(frame));
	}

}
