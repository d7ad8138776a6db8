/*
 * Stores overlay frames under integer indexes and returns all of them as a map.
 */
package com.lanteza.wms.transcoder.model;

import java.util.Map;

public interface ITranscoderOverlayImages
{
	public void addOverlayImage(int index, TranscoderVideoOverlayFrame overlayFrame);

	public Map<Integer, TranscoderVideoOverlayFrame> getOverlayImages();
}
