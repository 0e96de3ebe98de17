/*
 * Reads the build time property once, when the class loads, with "0" as the default, and derives a
 * device ID by digesting the secure ANDROID_ID setting.
 */
package com.peldavik.os;

import android.content.Context;
import android.os.SystemProperties;
import android.provider.Settings;

import com.peldavik.utils.CommonUtils;

public class Build {

    public static final String BUILD_DATE = SystemProperties.get("ro.build.date.utc", "0");

    public static String getUniqueID(Context context) {
        return CommonUtils.digest(Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }
}
