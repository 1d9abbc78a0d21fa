/*
 * A plain stand-in for the native handwriting engine jni_freestylus, which can't be had here: a
 * Robolectric shadow of com.jalmetor.FreeStylus (registered in src/test/resources/robolectric.properties).
 * It is not a recogniser: it keeps what the Set... calls give, returns it from the Get... calls, checks
 * its input with HWTest's codes and reports no candidates.
 */
package stubs;

import com.jalmetor.FreeStylus;
import com.jalmetor.HWTest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FreeStylus.class)
public class ShadowFreeStylus {
	private static long recogRange;
	private static int recogMode = HWTest.HWRC_CHS_SINGLE;
	private static short[] inputBox = new short[4];

	@Implementation
	protected static int SetWorkSpace(long[] WorkSpace, long WorkSpaceSize) {
		return WorkSpaceSize < HWTest.MIN_REC_RAM_SIZE ? HWTest.HWERR_NOT_ENOUGH_MEMORY : HWTest.HWERR_SUCCESS;
	}

	@Implementation
	protected static int SetRecogRange(long RecogRange) {
		recogRange = RecogRange;
		return HWTest.HWERR_SUCCESS;
	}

	@Implementation
	protected static long GetRecogRange() {
		return recogRange;
	}

	@Implementation
	protected static int SetRecogMode(int RecogMode) {
		if (RecogMode != HWTest.HWRC_CHS_SINGLE && RecogMode != HWTest.HWRC_CHS_SENTENCE
				&& RecogMode != HWTest.HWRC_LATIN_WORD) {
			return HWTest.HWERR_INVALID_MODE;
		}
		recogMode = RecogMode;
		return HWTest.HWERR_SUCCESS;
	}

	@Implementation
	protected static int GetRecogMode() {
		return recogMode;
	}

	@Implementation
	protected static int SetInputBox(int iLeft, int iTop, int iRight, int iBottom) {
		inputBox = new short[] {(short) iLeft, (short) iTop, (short) iRight, (short) iBottom};
		return HWTest.HWERR_SUCCESS;
	}

	@Implementation
	protected static short[] GetInputBox() {
		return inputBox.clone();
	}

	@Implementation
	protected static int Recognize(short[] InkArray) {
		return InkArray == null || InkArray.length == 0 ? HWTest.HWERR_INVALID_DATA : HWTest.HWERR_SUCCESS;
	}

	// No candidates: each call reports 0 of them.
	@Implementation
	protected static int GetResult(int iMaxCand, byte[] RecogResult) {
		return 0;
	}

	@Implementation
	protected static int GetSegCharCand(short[] InkArray, int beginPos, int endPos, byte[] RecogResult) {
		return 0;
	}

	@Implementation
	protected static int GetNextBlockResult(int iBlock, byte[] byCandidate) {
		return 0;
	}
}
