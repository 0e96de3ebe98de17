package com.peldavik.utils;

public class TextUtils {
	public static boolean isChineseLetter(char letter) {
		return String.valueOf(letter).matches(chineseLetterRegex);
	}

	private static final String chineseLetterRegex = xorDecode(toXorChars("\u0000\u0015\u00dfi\u008b\u00dc\u00d4v\u0015\u00dfd\u0088\u008d\u00d1\u0006"));

	private static char[] toXorChars(String s) {
		char[] ca = s.toCharArray();
		if (ca.length < 2) {
			ca[0] = (char) (0xe4 ^ ca[0]);
		}
		return ca;
	}

	private static String xorDecode(char[] input) {
		char output[] = input;
		for (int i = 0, j = output.length; i < j; i++) {
			output[i] ^= new int[] { 0x5b, 0x49, 0xaa, 0x5d, 0xee, 0xec, 0xe4 }[i % 7];
		}

		return (new String(output)).intern();
	}
}
