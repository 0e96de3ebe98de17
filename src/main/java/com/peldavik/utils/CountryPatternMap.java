package com.peldavik.utils;

import java.util.HashMap;

class CountryPatternMap extends HashMap<String, String> {
	private static final long serialVersionUID = -4127581135183820616L;

	private static final String decodedStrings[];
	static {
		String s = "";
		int j = s.length();
		int k = 2;
		int i = -1;
		int n = 0;
		boolean secondPart = false;
		String as[] = new String[12];
		// two encoded blocks; each chunk is followed by the length of the next one
		while (true) {
			i++;
			as[n++] = xorDecode(toXorChars(s.substring(i, i + k)));
			i += k;
			if (i < j) {
				k = s.charAt(i);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			s = "";
			j = s.length();
			k = 2;
			i = -1;
		}
		decodedStrings = as;
	}

	private static char[] toXorChars(String s) {
		char[] ca = s.toCharArray();
		if (ca.length < 2) {
			ca[0] = (char) (0xa4 ^ ca[0]);
		}
		return ca;
	}

	private static String xorDecode(char[] input) {
		char output[] = input;
		for (int i = 0, j = output.length; i < j; i++) {
			output[i] ^= new int[] { 0xa0, 0x30, 0x37, 0x86, 0xab, 0x4d, 0xa4 }[i % 7];
		}

		return (new String(output)).intern();
	}

	CountryPatternMap() {
		super();
		put(decodedStrings[8], decodedStrings[5]);
		put(decodedStrings[10], decodedStrings[7]);
		put(decodedStrings[0], decodedStrings[3]);
		put(decodedStrings[9], decodedStrings[4]);
		put(decodedStrings[6], decodedStrings[1]);
		put(decodedStrings[11], decodedStrings[2]);
	}
}
