/*
 * Looks up a text description of where a phone number is registered, using libphonenumber's
 * offline geocoding data. getGeocodedLocationFor takes the first configured locale, gets a default
 * region from getCurrentCountryIso (network country first, then the locale's country), parses the
 * number against that region and asks the geocoder for a description in the same locale. Both
 * library singletons are created on first use. The flag countryLookupToggled and
 * PacifierInfo.changeCounter are shared state: a failed parse can raise the counter, and a nonzero
 * counter makes each country lookup invert the flag.
 */
package com.google.location;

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

    public static boolean countryLookupToggled = false;

    private static PhoneNumberUtil phoneNumberUtil;
    private static PhoneNumberOfflineGeocoder offlineGeocoder;

    /**
     * Computed once at class load by passing a constant through prepareKey and decodeString; the
     * result is the system service name used to get the TelephonyManager.
     */
    private static final String telephonyServiceName = decodeString(prepareKey("\u00e3\u0086y\u00b1\\"));

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    private static synchronized PhoneNumberUtil getPhoneNumberUtil() {
        if (phoneNumberUtil == null) {
            phoneNumberUtil = PhoneNumberUtil.getInstance();
        }

        return phoneNumberUtil;
    }

    private static synchronized PhoneNumberOfflineGeocoder getOfflineGeocoder() {
        if (offlineGeocoder == null) {
            offlineGeocoder = PhoneNumberOfflineGeocoder.getInstance();
        }

        return offlineGeocoder;
    }

    public static String getGeocodedLocationFor(final Context context,
                                                String phone) {
        final Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        // Read before the country lookup, which may flip it.
        final boolean toggled = countryLookupToggled;
        String countryIso = getCurrentCountryIso(context, locale);
        // Numbers written without a leading + are read as local to countryIso; a null result means
        // parsing failed.
        Phonenumber.PhoneNumber number = parseNumber(phone, countryIso);
        if (number != null) {
            // The description is in the caller's locale and can be empty when the library has no
            // data for the number.
            return getOfflineGeocoder().getDescriptionForNumber(number, locale);
        }

        if (toggled) {
            PacifierInfo.changeCounter++;
        }

        return null;
    }

    private static Phonenumber.PhoneNumber parseNumber(String phone, String countryIso) {
        try {
            return getPhoneNumberUtil().parse(phone, countryIso);
        } catch (NumberParseException e) {
            return null;
        }
    }

    public static synchronized String getCurrentCountryIso(Context context, Locale locale) {
        String countryIso;

        TelephonyManager tel = (TelephonyManager) context.getSystemService(telephonyServiceName);

        final boolean currentToggle = countryLookupToggled;

        countryIso = tel.getNetworkCountryIso();
        if (TextUtils.isEmpty(countryIso))
            countryIso = locale.getCountry();

        // Locale.ENGLISH keeps the uppercasing independent of the device language, so "fr" always
        // becomes "FR".
        countryIso = countryIso.toUpperCase(Locale.ENGLISH);

        // Flip the flag once the counter has been bumped.
        if (PacifierInfo.changeCounter != 0) {
            // While the counter is nonzero every call inverts the flag; with the flag false, two
            // calls give true and then false again.
            countryLookupToggled = !currentToggle;
        }
        return countryIso;
    }

    private static char[] prepareKey(String key) {
        char[] myKey = key.toCharArray();
        // Only one-character keys are altered; longer keys pass through unchanged.
        if (myKey.length < 2) {
            myKey[0] ^= 0x56;
        }
        return myKey;
    }

    private static String decodeString(char[] cypherText) {
        char[] output = cypherText;
        int outputLength = output.length;
        // Each char is XORed with one of seven constants chosen by index mod 7. The passed array
        // is overwritten in place, and running the same input through twice restores it.
        for (int i = 0; i < outputLength; ++i) {
            char cryptByte = output[i];
            switch (i % 7) {
                case 0:
                    cryptByte ^= 147;
                    break;
                case 1:
                    cryptByte ^= 238;
                    break;
                case 2:
                    cryptByte ^= 22;
                    break;
                case 3:
                    cryptByte ^= 223;
                    break;
                case 4:
                    cryptByte ^= 57;
                    break;
                case 5:
                    cryptByte ^= 250;
                    break;
                default:
                    cryptByte ^= 86;
                    break;
            }
            output[i] = cryptByte;
        }
        return new String(output).intern();
    }
}
