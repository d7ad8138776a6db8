/*
 * Checks the actual output size that the frame size holder derives from a 640 by 360 template and
 * a source size, under different fit modes, crops, source rects, rounding and bounds.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class TranscoderVideoFrameSizeHolderTest
{
	private static long[] actualSize(int fitMode, int round, int[] crop, int[] srcRect, long srcWidth, long srcHeight)
	{
		TranscoderVideoFrameSizeHolder h = new TranscoderVideoFrameSizeHolder(new TranscoderVideoFrameSize(640, 360, fitMode, crop, srcRect, 842094169, 1L, round));
		h.calculateActualSize(srcWidth, srcHeight);
		return new long[] {h.getActualWidth(), h.getActualHeight()};
	}

	@Test
	void fitWidthAndFitHeightKeepTheSourceAspectRoundedHalfUp()
	{
		// 640 * 561 / 1000 = 359 -> 360; 360 * 1000 / 561 = 641 -> 642
		assertArrayEquals(new long[] {640, 360}, actualSize(2, 2, null, null, 1000, 561));
		assertArrayEquals(new long[] {642, 360}, actualSize(3, 2, null, null, 1000, 561));
		// round 16: 360 -> 368, 641 -> 640
		assertArrayEquals(new long[] {640, 368}, actualSize(3, 16, null, null, 1000, 561));
	}

	@Test
	void matchSourceTakesTheSourceSizeAndOtherModesKeepTheTemplateSize()
	{
		// Match source rounds each side half up to an even number, so 1281 becomes 1282 and 719
		// becomes 720. Fit mode 1 keeps the template size instead.
		assertArrayEquals(new long[] {1282, 720}, actualSize(6, 2, null, null, 1281, 719));
		assertArrayEquals(new long[] {640, 360}, actualSize(1, 2, null, null, 1281, 719));
	}

	@Test
	void cropIsTakenOffTheSourceAndWinsOverTheSourceRect()
	{
		int[] srcRect = {100, 50, 800, 600};
		// The first two crop values come off the width and the last two off the height: 1920 - 30
		// = 1890 and 1080 - 70 = 1010.
		assertArrayEquals(new long[] {1890, 1010}, actualSize(6, 2, new int[] {10, 20, 30, 40}, srcRect, 1920, 1080));
		assertArrayEquals(new long[] {800, 600}, actualSize(6, 2, null, srcRect, 1920, 1080));
	}

	@Test
	void sizeIsClampedToTheFrameSizeBounds()
	{
		// 8000 by 5000 is brought down to the max bounds. In the next check, the crop takes 2000
		// off 1920 and 1200 off 1080, which leaves negative sizes.
		assertArrayEquals(new long[] {TranscoderVideoFrameSizeHolder.FRAMESIZE_MAX_WIDTH, TranscoderVideoFrameSizeHolder.FRAMESIZE_MAX_HEIGHT}, actualSize(6, 2, null, null, 8000, 5000));
		// a crop larger than the source: raised to the minimum
		assertArrayEquals(new long[] {TranscoderVideoFrameSizeHolder.FRAMESIZE_MIN_WIDTH, TranscoderVideoFrameSizeHolder.FRAMESIZE_MIN_HEIGHT}, actualSize(6, 2, new int[] {1000, 1000, 600, 600}, null, 1920, 1080));
	}

}
