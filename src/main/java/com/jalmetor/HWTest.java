package com.jalmetor;

/**
 * Constants only; pass them to the FreeStylus native methods.
 */
public class HWTest {

	// HWERR_SUCCESS = 0 means recognition success;
	// < 0,means some fail types of recognition
	public final static int HWERR_SUCCESS = 0;
	/**
	 * Codes are not contiguous (-4 and -6 to -19 are absent), so compare against the named values,
	 * not ranges.
	 */
	public final static int HWERR_INVALID_PARAMETER = -1; // invalid parameter
	public final static int HWERR_NOT_ENOUGH_MEMORY = -2; // not enough memory
	public final static int HWERR_INVALID_DATA = -3; // invalid handwriting data
	public final static int HWERR_INVALID_LANGUAGE = -5; // invalid
															// language/char-set
	public final static int HWERR_INVALID_MODE = -24; // Invalid recognition
														// mode
	public final static int HWERR_POINTER_NOT_4BYTES_ALGN = -22;
	public final static int HWERR_INVALID_RANGE = -23; // language range set is
														// invalid

	public final static int HWERR_INVALID_REC_HANDLE = -21;
	public final static int HWERR_NOVALID_RESULT = -20;

	// memory sizes for JalmeTor recognition
	public final static int MIN_REC_RAM_SIZE = 14 * 1024;
	/**
	 * 600 * 1024 = 614,400 for English, 150 * 1024 = 153,600 for sentences, and single characters
	 * need only the minimum of 14,336.
	 */
	public final static int ENG_REC_RAM_SIZE = 600 * 1024;
	public final static int SENTENCE_REC_RAM_SIZE = 150 * 1024;
	public final static int SINGLE_REC_RAM_SIZE = 14 * 1024;

	// max points num
	public final static int MAX_POINT_NUM = 2048;

	public final static int ALC_SC_COMMON = 0x00000001; // common simplified
														// Chinese
	public final static int ALC_SC_RARE = 0x00000002; // rare simplified Chinese
	/**
	 * This radical bit lies inside ALC_VALID_CHS (0x006dff0f) but outside ALC_ALL.
	 */
	public final static int ALC_SC_RADICAL = 0x00200000; // simplified Chinese
															// radical
	public final static int ALC_VALID_CHS = 0x006dff0f; // valid Simplified
														// chinese

	// Numerals
	public final static int ALC_NUMERIC = 0x00000100;
	// Latin characters
	public final static int ALC_UCALPHA = 0x00000200; // upper case Latin
														// characters
	public final static int ALC_LCALPHA = 0x00000400; // lower case Latin
														// characters
	public final static int ALC_VALID_LAT = 0x0000000f; // valid Latin

	// punctuation and symbols
	public final static int ALC_PUNC_COMMON = 0x00000800; // common punctuation
	public final static int ALC_PUNC_RARE = 0x00001000; // rare punctuation
	public final static int ALC_SYM_COMMON = 0x00002000; // common symbols
	public final static int ALC_SYM_RARE = 0x00004000; // rare symbols
	/**
	 * 0x7f00 covers numerals through rare symbols, and 0x07 adds the two Chinese bits plus 0x4.
	 * Gestures (0x8000) are excluded.
	 */
	public final static int ALC_ALL = 0x00007f07;

	// Gestures
	public final static int ALC_GESTURE = 0x00008000;

	public final static int ALC_CS_CURSIVE = 0x00010000;

	public final static int ALC_TC_TO_SC = 0x00400000;

	// pre-defined language sets

	// simplified chinese
	public final static int CHARSET_CNDEFAULT = (ALC_SC_COMMON + ALC_SC_RARE); // 0x00000003,

	// punctuation
	public final static int CHARSET_SYMPUNC = (ALC_PUNC_COMMON + ALC_PUNC_RARE); // 0x00001800,

	// english
	public final static int CHARSET_ENGLISH = (ALC_UCALPHA + ALC_LCALPHA); // 0x00000600,

	// recognition mode
	public final static int ENG_COM_PUNC_SYMBOL = 0x00000001;
	/**
	 * Each ENG_ value is a distinct bit.
	 */
	public final static int ENG_EXT_PUNC_SYMBOL = 0x00000002;
	public final static int ENG_GESTURE = 0x00000004;
	public final static int ENG_MULTIWORD = 0x00000008;

	/**
	 * HWRC_ modes are plain values, not flags: 3 means Latin word, not single plus sentence.
	 */
	public final static int HWRC_CHS_SINGLE = 0x00000001; // Chinese single char

	public final static int HWRC_CHS_SENTENCE = 0x00000002; // Chinese Sentence

	// Latin Word
	public final static int HWRC_LATIN_WORD = 0x00000003;

	// max candidate num
	public final static int MAXCANDNUM = 0x0000000a;

	// stroke end mark
	public final static int STROKEENDMARK = 0xffffffff;

}
