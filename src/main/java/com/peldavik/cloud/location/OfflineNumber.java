/*
 * Resolves a display location for a phone number through a fallback chain. detect normalizes the
 * number and returns any stored LocationInfo first. It sends '+' numbers lacking the decoded
 * prefix, or any number when the language is unsupported, to the com.google.location geocoder.
 * Otherwise it uses PhoneNumberOfflineGeocoder. The prefix is built once at class initialization
 * by toMaskedChars followed by xorDecode.
 */
package com.peldavik.cloud.location;

import android.content.ContentResolver;
import android.content.Context;
import android.mokee.location.PhoneNumberOfflineGeocoder;
import android.mokee.utils.MoKeeUtils;

import com.peldavik.aegis.PacifierInfo;
import com.peldavik.utils.PhoneNumberUtils;

public final class OfflineNumber {
    private static final String countryCodePrefix = xorDecode(toMaskedChars("\u001f\u00a4\u00fd"));

    public static String detect(String number, Context context) {
        ContentResolver resolver = context.getContentResolver();
        String formatNumber = PhoneNumberUtils.formatNumber(number);
        LocationInfo locationInfo = LocationUtils.getLocationInfo(resolver, formatNumber);
        if (locationInfo != null) {
            return locationInfo.getLocation();
        }
        if ((formatNumber.startsWith("+") && !formatNumber.startsWith(countryCodePrefix)) || !MoKeeUtils.isSupportLanguage(true)) {
            return com.google.location.OfflineNumber.getGeocodedLocationFor(context, formatNumber);
        }
        String phoneLocation = PhoneNumberOfflineGeocoder.getPhoneLocation(formatNumber);
        // Reads the counter that ChineseCalendarUtils increments while countEnabled is set. Any
        // nonzero value bumps CloudNumber.detectCount, but only on this final path.
        if (PacifierInfo.changeCounter != 0) {
            CloudNumber.detectCount++;
        }
        return phoneLocation;
    }

    /**
     * XORs the first char with '"' only when the text has fewer than two chars. Longer input, such
     * as the three-char prefix literal, comes back unchanged.
     */
    private static char[] toMaskedChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ '\"');
        }
        return chars;
    }

    /**
     * XORs each char in place with a repeating seven-entry key chosen by i % 7, so index 8 uses
     * the index-1 entry, then interns the resulting string.
     */
    private static String xorDecode(char[] str) {
        char ch;
        int length = str.length;
        for (int i = 0; length > i; i++) {
            switch (i % 7) {
                case 0:
                    ch = '4';
                    break;
                case 1:
                    ch = 156;
                    break;
                case 2:
                    ch = 203;
                    break;
                case 3:
                    ch = '(';
                    break;
                case 4:
                    ch = 178;
                    break;
                case 5:
                    ch = 28;
                    break;
                default:
                    ch = '\"';
                    break;
            }
            char c = str[i];
            str[i] = (char) (ch ^ c);
        }
        return new String(str).intern();
    }
}
