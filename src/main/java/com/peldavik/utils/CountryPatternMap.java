package com.peldavik.utils;

import java.util.HashMap;

class CountryPatternMap extends HashMap<String, String> {
	private static final long serialVersionUID = -4127581135183820616L;

	private static final String decodedStrings[];
	static {
		String s = "\u00e3~\u0012\u00fe\u0018k\u00ad\u009ad\u009b\u00fb\u0002\u001a\u00bf\u00f6\u0011\u00c0\u00db\u0009J\u00a2\u0011\u00fe\u0018k\u00ad\u009fy\u008d\u009f\u0000\u0008\u00b1\u00f7)\u00df\u0099M\u0013\u0014\u00fe\u0018k\u00ad\u0093{\u008d\u009f\u0001l\u00b5\u0086t\u00f9\u00fcTL\u00bf\u00d6i\u0010\u00fe\u0018k\u00ad\u0093x\u0097\u0089\u000f\u0001\u00da\u00cf6\u0093\u00dd\u0014\u0012\u00fe\u0018k\u00ad\u0093u\u0092\u0089\u000f\u0007\u00b9\u0092\u0011\u00c0\u00db\u0008J\u00a2";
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
			s = "\u00f5c\u0014\u00fe\u0018k\u00ad\u0093x\u0096\u0089\u000fl\u00b2\u0086t\u00f9\u00fcTL\u00b1\u00d6i\u0002\u00f4g\u0002\u00ed\u007f\u0002\u00e8{\u0002\u00e7r";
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
