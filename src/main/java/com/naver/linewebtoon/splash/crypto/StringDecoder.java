package com.naver.linewebtoon.splash.crypto;

/**
 * 암호화된 문자열을 복호화 하는 클래스
 */
public class StringDecoder implements ShiftKeys {
	
	/**
	 * Decode using the arbitrary shifting keys.
	 * 
	 * @param cbuff
	 *            The original (encoded) character array
	 * @return The decoded string
	 */
	public static String decode(char[] cbuff) {
		// Null or empty input yields an empty string, never null.
		if (cbuff == null || cbuff.length == 0) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		try {
			for (int i = 0; i < cbuff.length; ++i) {
				char ch = cbuff[i];
				// The key index depends on the total length as well as the position, so one
				// encoded char decodes differently in strings of different lengths. Example:
				// length 3 with a 5-entry table starts at index 3. The char subtraction wraps
				// within 16 bits.
				int shift = shiftTable[(cbuff.length + i) % shiftTable.length];
				appendChar(sb, (char)(ch - shift));
			}
		} catch (Exception e) {
			// On any exception the characters decoded so far are still returned.
			e.printStackTrace();
		}
		return sb.toString();
	}

	
	private static void appendChar(StringBuilder sb, char ch) {
		sb.append(ch);
	}
}
