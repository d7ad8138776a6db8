/*
 * Tests toParamValue on a holder typed as a double. Spaces around the text are accepted and the
 * setting index is carried over, while non-numeric text turns the result's type into
 * PARAMETERTYPE_UNKNOWN.
 */
package com.lanteza.wms.transcoder.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TranscoderNativeParameterHolderTest
{
	/**
	 * Sets only the data type and the setting index. Every other field keeps its default.
	 */
	private static TranscoderNativeParameterHolder holder(int dataType, int settingIndex)
	{
		TranscoderNativeParameterHolder h = new TranscoderNativeParameterHolder();
		h.dataType = dataType;
		h.settingIndex = settingIndex;
		return h;
	}

	@Test
	void doubleValueIsParsedAndBadValueMarksTheParameterUnknown()
	{
		// " 2.5 " parses to 2.5, so the surrounding spaces do not make the value unknown.
		TranscoderNativeParameterValue good = holder(TranscoderNativeParameterValue.PARAMETERTYPE_DOUBLE, 30007).toParamValue(" 2.5 ");
		assertEquals(TranscoderNativeParameterValue.PARAMETERTYPE_DOUBLE, good.dataType);
		assertEquals(2.5, good.dValue);
		assertEquals(30007, good.settingIndex);

		// A fresh holder is used, so the bad case does not depend on the first call.
		TranscoderNativeParameterValue bad = holder(TranscoderNativeParameterValue.PARAMETERTYPE_DOUBLE, 30007).toParamValue("fast");
		assertEquals(TranscoderNativeParameterValue.PARAMETERTYPE_UNKNOWN, bad.dataType);
	}

}
