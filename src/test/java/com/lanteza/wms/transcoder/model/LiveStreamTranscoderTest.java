/*
 * Expects the no-argument transcoder constructor to throw LicensingException.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanteza.wms.server.LicensingException;

import org.junit.jupiter.api.Test;

class LiveStreamTranscoderTest
{
	@Test
	void transcoderIsRefusedWithoutALicence()
	{
		assertThrows(LicensingException.class, LiveStreamTranscoder::new);
	}
}
