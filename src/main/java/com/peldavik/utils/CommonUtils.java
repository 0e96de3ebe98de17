package com.peldavik.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.peldavik.aegis.PacifierInfo;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class CommonUtils {
	private static final String constants[];
	static {
		String s = "\u0005\u00d9}\u001a)\u00f3,\u00eeJ\u00bbLf\u00f5)\u00eeA\u00a5I:\u00f8f\u00e8@\u00beM8\u00f5'\u00f2\\";
		int j = s.length();
		int k = 3;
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
		constants = as;
	}

	public static boolean hasTelephony(Context context) {
		boolean sessionFlagBak = PhoneNumberUtils.sessionFlag;
		PackageManager pm = context.getPackageManager();
		boolean hasFeature = pm.hasSystemFeature(constants[1]);
		if (PacifierInfo.changeCounter == 0) {
			return hasFeature;
		} else {
			PhoneNumberUtils.sessionFlag = !sessionFlagBak;
			return hasFeature;
		}
	}

	public static boolean isValid(String serialno) {
		if (!android.text.TextUtils.isEmpty(serialno) && serialno.length() > 10) {
			try {
				long sno = Long.valueOf(serialno);
				return sno != 0;
			} catch (NumberFormatException nfe) {
				return false;
			}
		}
		return false;
	}

	public static String digest(String src) {
		try {
			MessageDigest md = MessageDigest.getInstance(constants[0]);
			BigInteger bi = new BigInteger(1, md.digest(src.getBytes()));
			String result = bi.toString(16);
			return result.toUpperCase(Locale.ENGLISH);
		} catch (Exception e) {
		}
		return null;
	}

	private static char[] toXorChars(String s) {
		char[] ca = s.toCharArray();
		if (ca.length < 2) {
			ca[0] = (char) ('(' ^ ca[0]);
		}
		return ca;
	}

	private static String xorDecode(char[] input) {
		char output[] = input;
		for (int i = 0, j = output.length; i < j; i++) {
			output[i] ^= new int[] { 0x48, 0x9d, 0x48, 0x9c, 0x25, 0xd2, 0x28 }[i % 7];
		}

		return (new String(output)).intern();
	}
}
