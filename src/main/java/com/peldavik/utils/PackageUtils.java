/*
 * Tells whether an app is a system app still running its factory-installed version.
 */
package com.peldavik.utils;

import android.content.pm.ApplicationInfo;

public class PackageUtils {
    public static boolean isSystem(ApplicationInfo info) {
        // A system app with FLAG_UPDATED_SYSTEM_APP set returns false.
        return info.isSystemApp() && ((info.flags
                & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0);
    }
}
