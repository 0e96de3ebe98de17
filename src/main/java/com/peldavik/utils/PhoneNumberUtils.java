package com.peldavik.utils;

import com.peldavik.aegis.PacifierInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneNumberUtils {
    public static boolean sessionFlag = false;
    public static boolean checkFlag = false;
	private static final String regexes[];
	static {
		String s = "9\u00e3\u00971\u00aaPn\u0003<\u00e1\u008c";
		int j = s.length();
		int k = 7;
		int i = -1;
		int n = 0;
		String as[] = new String[2];
		// each encoded chunk is followed by the length of the next one
		while (true) {
			i++;
			as[n++] = xorDecode(toXorChars(s.substring(i, i + k)));
			i += k;
			if (i >= j) {
				break;
			}
			k = s.charAt(i);
		}

		regexes = as;
	}

	public static String formatNumber(String number) {
		return number.replaceAll(regexes[0], "");
	}


	public static boolean isValidMobileNumber(String number) {
		boolean sessionFlagBak = sessionFlag;
		Matcher m = Pattern.compile(regexes[1]).matcher(number);
		boolean isNumberValid = false;
		if (m.find()) {
			Iterator<Map.Entry<String, String>> iter = countryPatterns.entrySet()
					.iterator();
			boolean skipHasNext = false;
			if (sessionFlagBak) {
				PacifierInfo.changeCounter++;
				skipHasNext = true;
			}
			while (skipHasNext || iter.hasNext()) {
				skipHasNext = false;
				Map.Entry<String, String> entry = iter.next();
				if (number.matches(entry.getValue().replace(")?", ")"))) {
					isNumberValid = true;
					break;
				}
			}
		} else {
			String pattern = countryPatterns.get(Locale.getDefault()
					.getCountry());
			// without a pattern for the default country every number passes
			isNumberValid = !android.text.TextUtils.isEmpty(pattern) ? number
					.matches(pattern) : true;
		}

		return isNumberValid;
	}

	private static final HashMap<String, String> countryPatterns = new CountryPatternMap();

	private static char[] toXorChars(String s) {
		char[] ca = s.toCharArray();
		if (ca.length < 2) {
			ca[0] = (char) ('3' ^ ca[0]);
		}
		return ca;
	}

	private static String xorDecode(char[] input) {
		char output[] = input;
		for (int i = 0, j = output.length; i < j; i++) {
			output[i] ^= new int[] { 0x62, 0xbd, 0xa7, 0x1c, 0x93, 0x7b, 0x33 }[i % 7];
		}

		return (new String(output)).intern();
	}
}
