/*
 * Keeps one map per user from package name to PackageInfo, where each PackageInfo holds UidInfo
 * entries keyed by uid with an int mode. The lazily created WardenInfoCache singleton loads a
 * user's map from the shared WardenUtils on first access and keeps it in memory. addPackageInfo,
 * updateModeFromUid and removePackageInfoFromUid each change that map and then save the whole map
 * back. PackageInfo and UidInfo are Parcelable and write their fields in a fixed order.
 */
package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class WardenInfo {
    /**
     * Single WardenUtils instance, shared by every cache operation for loading and saving.
     */
    private static WardenUtils utils = WardenUtils.getInstance();
    /**
     * Holds the cache singleton; it stays null until WardenInfoCache.getInstance first runs.
     */
    private static WardenInfoCache cache;

    public static class PackageInfo implements Parcelable {
        public static final Creator<PackageInfo> CREATOR = new WardenPackageInfoCreator();
        private String packageName;
        private SparseArray<UidInfo> uidsInfo;

        public PackageInfo(String pack, SparseArray<UidInfo> uids) {
            this.packageName = pack;
            this.uidsInfo = uids;
        }

        public String getPackageName() {
            return this.packageName;
        }

        public SparseArray<UidInfo> getUidsInfo() {
            return this.uidsInfo;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.packageName);
            dest.writeSparseArray(this.uidsInfo);
        }
    }

    /**
     * One uid's entry within a package, pairing the uid with an int mode such as
     * WardenUtils.MODE_ALLOWED or MODE_ERRORED.
     */
    public static class UidInfo implements Parcelable {
        public static final Creator<UidInfo> CREATOR = new WardenUidInfoCreator();
        public static boolean toggled;
        private int mode;
        private int uid;

        public UidInfo(int uid, int mode) {
            this.uid = uid;
            this.mode = mode;
        }

        public int getUid() {
            return this.uid;
        }

        public int getMode() {
            return this.mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.uid);
            dest.writeInt(this.mode);
        }
    }

    public static class WardenInfoCache {
        private final SparseArray<Map<String, PackageInfo>> infoByUser = new SparseArray<>();

        public static WardenInfoCache getInstance() {
            if (WardenInfo.cache == null) {
                WardenInfo.cache = new WardenInfoCache();
            }
            return WardenInfo.cache;
        }

        /**
         * Loads the user's map from WardenUtils on first use. If load returns null, null is
         * stored, so the lookup still misses and the next call loads again.
         */
        public synchronized Map<String, PackageInfo> getWardenInfo(int userId) {
            Map<String, PackageInfo> map;
            map = this.infoByUser.get(userId);
            if (map == null) {
                map = WardenInfo.utils.load();
                this.infoByUser.put(userId, map);
            }
            return map;
        }

        /**
         * With a null array, returns a fresh entry in MODE_ERRORED. Otherwise it returns the
         * array's entry for uid, which may be null.
         */
        private UidInfo getOrCreateUidInfo(SparseArray<UidInfo> uidInfo, int uid) {
            if (uidInfo == null) {
                return new UidInfo(uid, WardenUtils.MODE_ERRORED);
            }
            return uidInfo.get(uid);
        }

        private SparseArray<UidInfo> createUidsInfo(PackageInfo info, String name, int uid) {
            SparseArray<UidInfo> uidsInfo;
            if (info == null) {
                uidsInfo = new SparseArray<>();
            } else {
                uidsInfo = info.getUidsInfo();
            }
            // Passing null means the uid always gets a new MODE_ERRORED entry. When info is given,
            // its own array is changed in place.
            uidsInfo.put(uid, getOrCreateUidInfo(null, uid));
            return uidsInfo;
        }

        private PackageInfo getOrCreatePackageInfo(Map<String, PackageInfo> values, String name, int uid) {
            PackageInfo appInfo = null;
            // If the package is absent, the result is a new PackageInfo whose only uid is in
            // MODE_ERRORED. If the package is present without this uid, the uid is added to its
            // array and the array is wrapped in a new PackageInfo. If the package already has this
            // uid, it is returned unchanged.
            if (values == null || values.get(name) == null) {
                appInfo = new PackageInfo(name, createUidsInfo(appInfo, name, uid));
            } else {
                if (values.get(name).getUidsInfo().get(uid) == null) {
                    appInfo = new PackageInfo(name, createUidsInfo(values.get(name), name, uid));
                } else {
                    appInfo = values.get(name);
                }
            }
            return appInfo;
        }

        /**
         * For example, adding uid 10100 for a user with no stored map creates a HashMap holding
         * one package whose array is {10100: mode 1}. That map is cached and saved.
         */
        public synchronized void addPackageInfo(int userId, String name, int uid) {
            Map<String, PackageInfo> userInfo = getWardenInfo(userId);
            if (userInfo == null) {
                userInfo = new HashMap<>();
            }
            Map<String, PackageInfo> existingInfo = userInfo.isEmpty() ? null : userInfo;
            userInfo.put(name, getOrCreatePackageInfo(existingInfo, name, uid));
            this.infoByUser.put(userId, userInfo);
            WardenInfo.utils.save(userInfo);
        }

        public synchronized void updateModeFromUid(int userId, String packageName, int uid, int mode) {
            Map<String, PackageInfo> userInfo = getWardenInfo(userId);
            // The package and uid must already be present. Otherwise a NullPointerException is
            // thrown and nothing is saved.
            userInfo.get(packageName).getUidsInfo().get(uid).setMode(mode);
            WardenInfo.utils.save(getWardenInfo(userId));
        }

        public synchronized void removePackageInfoFromUid(int userId, String packageName, int uid) {
            try {
                getWardenInfo(userId).get(packageName).getUidsInfo().remove(uid);
                // Once a package has no uids left, its whole entry is dropped, so empty packages
                // are not saved. A missing user map or package ends in the catch, and nothing is
                // saved.
                if (this.infoByUser.get(userId).get(packageName).getUidsInfo().size() == 0) {
                    this.infoByUser.get(userId).remove(packageName);
                }
                WardenInfo.utils.save(this.infoByUser.get(userId));
            } catch (NullPointerException e) {
            }
        }
    }
}
