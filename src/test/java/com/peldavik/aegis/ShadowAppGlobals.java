/*
 * Replaces AppGlobals.getPackageManager with a dynamic proxy over the real test package manager:
 * isProtectedBroadcast is true only for BOOT_COMPLETED, and every other call is passed through.
 */
package com.peldavik.aegis;

import android.app.ActivityThread;
import android.app.AppGlobals;
import android.content.pm.IPackageManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/** The system's part: a package manager that answers isProtectedBroadcast. */
@Implements(AppGlobals.class)
public class ShadowAppGlobals {
    public static final String PROTECTED_BROADCAST = "android.intent.action.BOOT_COMPLETED";

    @Implementation
    protected static IPackageManager getPackageManager() {
        IPackageManager packageManager = ActivityThread.getPackageManager();
        // An exception from the real manager arrives wrapped in InvocationTargetException, which
        // the proxy rethrows as UndeclaredThrowableException rather than as the original
        // exception.
        return (IPackageManager) Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
                new Class<?>[]{IPackageManager.class}, (proxy, method, args) ->
                        method.getName().equals("isProtectedBroadcast")
                                ? PROTECTED_BROADCAST.equals(args[0])
                                : method.invoke(packageManager, args));
    }
}
