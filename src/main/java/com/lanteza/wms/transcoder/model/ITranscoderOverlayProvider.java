/*
 * Collects overlay frames by index, clears single indexes, reports whether any overlay exists, and
 * hands over the pending overlays with one take-and-clear call.
 */
package com.lanteza.wms.transcoder.model;

import java.util.Map;

public interface ITranscoderOverlayProvider
{
	public void addOverlay(int index, TranscoderVideoOverlayFrame overlayFrame);

	public void clearOverlay(int index);

	public boolean isOverlayAvailable();

	public Map<Integer, TranscoderVideoOverlayFrame> getAndClearPendingOverlays();
}
