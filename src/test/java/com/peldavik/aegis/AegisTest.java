/*
 * Exercises the pacifier and warden caches and the protected-action rules under Robolectric. Each
 * cache test writes entries through one user ID and reads them back through a user ID that was
 * never loaded, expecting it to start from the saved state. It also checks that a package entry
 * survives a Parcel round trip. The saved state is wiped before every test.
 */
package com.peldavik.aegis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AegisTest {
    private static final String APP = "com.example.app";
    private static final String OTHER = "com.example.other";

    @Before
    public void clearStoredState() {
        // delete() only returns false when the file is absent, so the first run needs no setup.
        new File(Environment.getDataDirectory(), "system/pacifier.xml").delete();
        new File(Environment.getDataDirectory(), "system/warden.xml").delete();
    }

    /**
     * Rewinding to position 0 is required because writing leaves the position at the end, and the
     * copy must be fully built before recycle() returns the parcel to the pool.
     */
    private static <T> T parcelRoundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    /**
     * Uid 10050 gets two actions and the errored mode, while uid 10051 gets one action and is then
     * removed; removing from an unknown package must leave the rest alone, so user 11 should see
     * one package with one uid.
     */
    @Test
    public void pacifierCacheSavesActionsModesAndRemovals() {
        PacifierInfo.PacifierInfoCache cache = PacifierInfo.PacifierInfoCache.getInstance();
        cache.addActionInfo(10, APP, 10050, "android.intent.action.BOOT_COMPLETED");
        cache.addActionInfo(10, APP, 10050, "android.net.conn.CONNECTIVITY_CHANGE");
        cache.addActionInfo(10, APP, 10051, "android.intent.action.SCREEN_ON");
        cache.updateModeFromUid(10, APP, 10050, PacifierUtils.MODE_ERRORED);
        cache.removePackageInfoFromUid(10, APP, 10051);
        cache.removePackageInfoFromUid(10, "com.example.unknown", 10050);

        Map<String, PacifierInfo.PackageInfo> reloaded = cache.getPacifierInfo(11);
        assertEquals(1, reloaded.size());
        PacifierInfo.PackageInfo packageInfo = reloaded.get(APP);
        assertEquals(1, packageInfo.getUidsInfo().size());
        PacifierInfo.UidInfo uidInfo = packageInfo.getUidsInfo().get(10050);
        assertEquals(PacifierUtils.MODE_ERRORED, uidInfo.getMode());
        assertEquals(2, uidInfo.getActions().size());
        // New actions are expected to start allowed, because setting the uid's mode leaves each
        // action's own mode unchanged.
        assertEquals(PacifierUtils.MODE_ALLOWED,
                uidInfo.getActions().get("android.net.conn.CONNECTIVITY_CHANGE").getMode());

        PacifierInfo.PackageInfo copy = parcelRoundTrip(packageInfo, PacifierInfo.PackageInfo.CREATOR);
        assertEquals(APP, copy.getPackageName());
        PacifierInfo.UidInfo uidCopy = copy.getUidsInfo().get(10050);
        assertEquals(PacifierUtils.MODE_ERRORED, uidCopy.getMode());
        assertEquals(uidInfo.getActions().keySet(), uidCopy.getActions().keySet());

        // users not loaded yet start from what is stored
        cache.addActionInfo(12, OTHER, 10060, "android.intent.action.SCREEN_ON");
        // Writes through users 12 and 14, neither of them loaded before, then reads user 13, which
        // must see both changes.
        cache.updateModeFromUid(14, APP, 10050, PacifierUtils.MODE_ALLOWED);
        Map<String, PacifierInfo.PackageInfo> stored = cache.getPacifierInfo(13);
        assertEquals(PacifierUtils.MODE_ALLOWED, stored.get(APP).getUidsInfo().get(10050).getMode());
        assertNotNull(stored.get(OTHER));
    }

    @Test
    public void wardenCacheStartsErroredAndSavesModesAndRemovals() {
        WardenInfo.WardenInfoCache cache = WardenInfo.WardenInfoCache.getInstance();
        // Unlike pacifier actions, new warden uid entries start errored until a mode is set.
        cache.addPackageInfo(10, APP, 10050);
        cache.addPackageInfo(10, APP, 10051);
        assertEquals(WardenUtils.MODE_ERRORED,
                cache.getWardenInfo(10).get(APP).getUidsInfo().get(10050).getMode());
        cache.updateModeFromUid(10, APP, 10050, WardenUtils.MODE_ALLOWED);
        cache.removePackageInfoFromUid(10, APP, 10051);

        WardenInfo.PackageInfo packageInfo = cache.getWardenInfo(11).get(APP);
        assertEquals(1, packageInfo.getUidsInfo().size());
        assertEquals(WardenUtils.MODE_ALLOWED, packageInfo.getUidsInfo().get(10050).getMode());

        WardenInfo.PackageInfo copy = parcelRoundTrip(packageInfo, WardenInfo.PackageInfo.CREATOR);
        assertEquals(APP, copy.getPackageName());
        assertEquals(WardenUtils.MODE_ALLOWED, copy.getUidsInfo().get(10050).getMode());

        // users not loaded yet start from what is stored
        cache.addPackageInfo(12, OTHER, 10060);
        cache.updateModeFromUid(14, APP, 10050, WardenUtils.MODE_ERRORED);
        Map<String, WardenInfo.PackageInfo> stored = cache.getWardenInfo(13);
        assertEquals(WardenUtils.MODE_ERRORED, stored.get(APP).getUidsInfo().get(10050).getMode());
        assertNotNull(stored.get(OTHER));
    }

    /**
     * Gives one true case per rule: the android package, two android actions, an input-method
     * package, a launcher package, an action under com.peldavik.intent.action, System UI, TIME_SET
     * and a broadcast that the package manager reports as protected; an ordinary app with an
     * ordinary action is the only false case.
     */
    @Test
    public void protectedActionsFollowEachRule() {
        String action = "com.example.action.PING";
        assertTrue(ProtectedActionUtils.isProtectedAction("android", action));
        assertTrue(ProtectedActionUtils.isProtectedAction(APP, "android.appwidget.action.APPWIDGET_UPDATE"));
        assertTrue(ProtectedActionUtils.isProtectedAction(APP, "android.provider.Telephony.SMS_RECEIVED"));
        assertTrue(ProtectedActionUtils.isProtectedAction("com.example.inputmethod", action));
        assertTrue(ProtectedActionUtils.isProtectedAction("com.example.launcher", action));
        assertTrue(ProtectedActionUtils.isProtectedAction(APP, "com.peldavik.intent.action.PING"));
        assertTrue(ProtectedActionUtils.isProtectedAction("com.android.systemui", action));
        assertTrue(ProtectedActionUtils.isProtectedAction(APP, "android.intent.action.TIME_SET"));
        // This is true only through ShadowAppGlobals, whose package manager answers
        // isProtectedBroadcast with true for this one action.
        assertTrue(ProtectedActionUtils.isProtectedAction(APP, ShadowAppGlobals.PROTECTED_BROADCAST));
        assertFalse(ProtectedActionUtils.isProtectedAction(APP, action));
    }
}
