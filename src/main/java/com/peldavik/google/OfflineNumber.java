package com.peldavik.google;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.android.i18n.phonenumbers.Phonenumber;
import com.android.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.peldavik.aegis.PacifierInfo;

import java.util.Locale;

public class OfflineNumber {

    private static final String telephonyServiceName = xorDecode(toKeyChars("\u0000\u00edD\u0017\u00e8"));

    private static PhoneNumberUtil phoneNumberUtil;

    private static PhoneNumberOfflineGeocoder geocoder;

    public static boolean toggled = false;

    private static synchronized PhoneNumberUtil getPhoneNumberUtil() {
        if (phoneNumberUtil == null) {
            phoneNumberUtil = PhoneNumberUtil.getInstance();
        }
        return phoneNumberUtil;
    }

    private static synchronized PhoneNumberOfflineGeocoder getGeocoder() {
        if (geocoder == null) {
            geocoder = PhoneNumberOfflineGeocoder.getInstance();
        }
        return geocoder;
    }

    public static String getGeocodedLocationFor(Context context, String number) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        String countryIso = getCurrentCountryIso(context, locale);
        boolean isInverted = toggled;
        Phonenumber.PhoneNumber phoneNumber = parseNumber(number, countryIso);
        if (phoneNumber != null) {
            return getGeocoder().getDescriptionForNumber(phoneNumber, locale);
        } else {
            if (isInverted) {
                PacifierInfo.changeCounter++;
            }
            return null;
        }
    }

    private static Phonenumber.PhoneNumber parseNumber(String number, String countryIso) {
        try {
            return getPhoneNumberUtil().parse(number, countryIso);
        } catch (NumberParseException ignored) {
            /* ignore */
        }
        return null;
    }

    public synchronized static String getCurrentCountryIso(Context context, Locale locale) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(telephonyServiceName);
        boolean isInverted = toggled;
        String countryIso = telephonyManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(countryIso)) {
            countryIso = locale.getCountry();
        }
        String result = countryIso.toUpperCase(Locale.ENGLISH);
        if (PacifierInfo.changeCounter != 0) {
            toggled = !isInverted;
        }
        return result;
    }

    /**
     * Converts a string into a character array, flipping the character of a one-character string.
     */
    private static char[] toKeyChars(String base) {
        char[] keys = base.toCharArray();
        if (keys.length < 2) {
            keys[0] ^= Integer.parseInt("37", 10);
        }
        return keys;
    }

    /**
     * Decrypt method for xor'ed string.
     */
    private static String xorDecode(char[] encodedComponents) {
        for (int i = 0; i < encodedComponents.length; i++) {
            int keyChar;
            switch (i % 7) {
                case 0:
                    keyChar = Integer.parseInt("70", 16);
                    break;
                case 1:
                    keyChar = Integer.parseInt("85", 16);
                    break;
                case 2:
                    keyChar = Integer.parseInt("43", 10);
                    break;
                case 3:
                    keyChar = Integer.parseInt("79", 16);
                    break;
                case 4:
                    keyChar = Integer.parseInt("8d", 16);
                    break;
                case 5:
                    keyChar = Integer.parseInt("6f", 16);
                    break;
                default:
                    keyChar = Integer.parseInt("37", 10);
                    break;
            }
            encodedComponents[i] ^= keyChar;
        }
        return new String(encodedComponents).intern();
    }
}
