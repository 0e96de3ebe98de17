/*
 * Stand-in for the platform's offline phone-location lookup, which the system image hands in
 * and these sources do not hold: it hands on to libphonenumber's offline geocoder.
 */
package android.mokee.location;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.android.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

public class PhoneNumberOfflineGeocoder {

    /**
     * The mainland place of a number in simplified Chinese, or null when it does not parse.
     */
    public static String getPhoneLocation(String number) {
        try {
            Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(number,
                    Locale.CHINA.getCountry());
            return com.android.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder.getInstance()
                    .getDescriptionForNumber(phoneNumber, Locale.SIMPLIFIED_CHINESE);
        } catch (NumberParseException e) {
            return null;
        }
    }
}
