/*
 * Checks in one test that FreeStylus settings read back as they were set, that ink recognizes with
 * zero candidates, and that bad input returns HWTest error codes.
 */
package com.jalmetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** FreeStylus against the engine's stand-in (stubs/ShadowFreeStylus). */
@RunWith(RobolectricTestRunner.class)
public class FreeStylusTest {

	@Test
	public void settingsReadBackAndBadInputGetsErrorCodes() {
		// A long[] of SENTENCE_REC_RAM_SIZE / 8 elements holds SENTENCE_REC_RAM_SIZE bytes, which
		// is the size passed beside it.
		assertEquals(HWTest.HWERR_SUCCESS, FreeStylus.SetWorkSpace(new long[HWTest.SENTENCE_REC_RAM_SIZE / 8], HWTest.SENTENCE_REC_RAM_SIZE));
		assertEquals(HWTest.HWERR_SUCCESS, FreeStylus.SetRecogRange(HWTest.CHARSET_CNDEFAULT | HWTest.CHARSET_SYMPUNC));
		assertEquals(HWTest.CHARSET_CNDEFAULT | HWTest.CHARSET_SYMPUNC, FreeStylus.GetRecogRange());
		assertEquals(HWTest.HWERR_SUCCESS, FreeStylus.SetRecogMode(HWTest.HWRC_LATIN_WORD));
		assertEquals(HWTest.HWRC_LATIN_WORD, FreeStylus.GetRecogMode());
		assertEquals(HWTest.HWERR_SUCCESS, FreeStylus.SetInputBox(0, 0, 320, 240));
		assertArrayEquals(new short[] {0, 0, 320, 240}, FreeStylus.GetInputBox());
		short[] ink = {10, 10, 20, 20, -1, 0, -1, -1};
		assertEquals(HWTest.HWERR_SUCCESS, FreeStylus.Recognize(ink));
		// Expects zero candidates even though room for MAXCANDNUM is allowed.
		assertEquals(0, FreeStylus.GetResult(HWTest.MAXCANDNUM, new byte[64]));

		// The size passed is one below MIN_REC_RAM_SIZE, which must give HWERR_NOT_ENOUGH_MEMORY.
		assertEquals(HWTest.HWERR_NOT_ENOUGH_MEMORY, FreeStylus.SetWorkSpace(new long[16], HWTest.MIN_REC_RAM_SIZE - 1));
		assertEquals(HWTest.HWERR_INVALID_MODE, FreeStylus.SetRecogMode(4));
		// The rejected mode must leave the earlier HWRC_LATIN_WORD in place.
		assertEquals(HWTest.HWRC_LATIN_WORD, FreeStylus.GetRecogMode());
		assertEquals(HWTest.HWERR_INVALID_DATA, FreeStylus.Recognize(new short[0]));
	}
}
