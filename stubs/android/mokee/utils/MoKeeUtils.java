/*
 * Stand-in for the platform's language check, which the system image hands in and these
 * sources do not hold: it answers from the system locale alone.
 */
package android.mokee.utils;

import android.content.res.Resources;

import java.util.Locale;

public class MoKeeUtils {

    /**
     * True when the system locale is Chinese; with excludeTW, Taiwan's locale answers false.
     */
    public static boolean isSupportLanguage(boolean excludeTW) {
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        if (!Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            return false;
        }
        return !excludeTW || !Locale.TAIWAN.getCountry().equals(locale.getCountry());
    }
}
