package com.naver.linewebtoon.splash.crypto;

/**
 * Must hold at least one entry, because decode takes the table index modulo this length.
 */
public interface ShiftKeys {
	/**
	 * Table of shift keys used for decoding. Each encoded character is shifted back
	 * by the key at its position, like a Caesar cipher with a different shift per position.
	 */
	int[] shiftTable = new int[] { /* SHIFT_KEY_PLACEHOLDER */ 0 };

}
