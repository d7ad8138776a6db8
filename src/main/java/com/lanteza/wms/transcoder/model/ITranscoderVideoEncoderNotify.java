/*
 * Hooks that run before and after one frame is encoded for one destination. They receive the
 * encode session, the destination video and the frame number.
 */
package com.lanteza.wms.transcoder.model;

public interface ITranscoderVideoEncoderNotify
{
	public void onBeforeEncodeFrame(TranscoderSessionVideoEncode sessionVideoEncode, TranscoderStreamDestinationVideo destinationVideo, long frameNumber);
	public void onAfterEncodeFrame(TranscoderSessionVideoEncode sessionVideoEncode, TranscoderStreamDestinationVideo destinationVideo, long frameNumber);
}
