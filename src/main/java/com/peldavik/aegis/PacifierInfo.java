/*
 * Keeps, per user id, a map from package name to PackageInfo; each package holds UidInfo records
 * by uid, and each UidInfo holds named Action records with integer modes. PacifierInfoCache owns
 * the in-memory copy: getPacifierInfo fills a user's entry from PacifierUtils.load() on first use,
 * and the public update methods change the nested objects in place and then pass the user's map to
 * PacifierUtils.save(). The getOrCreate helpers build or extend the package, uid and action levels
 * for addActionInfo. Several methods read the static flag WardenInfo.UidInfo.toggled, and
 * changeCounter is shared with OfflineNumber.
 */
package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class PacifierInfo {

    private static PacifierUtils utils = PacifierUtils.getInstance();
    private static PacifierInfoCache cacheInstance;
    /**
     * Raised by addActionInfo while WardenInfo.UidInfo.toggled is set and by
     * OfflineNumber.getGeocodedLocationFor; once nonzero, OfflineNumber.getCurrentCountryIso
     * inverts its flag on every call.
     */
    public static int changeCounter = 0;
    public static int callCount = 0;

    /**
     * Within a UidInfo, actions are keyed by name, so one uid holds at most one action per name.
     */
    public static class Action implements Parcelable {

        private String name;
        private int mode;

        public static final Creator<Action> CREATOR = new ActionCreator();

        public Action(String name, int mode) {
            this.name = name;
            this.mode = mode;
        }

        public String getName() {
            return name;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The name is written first, then the mode; a reader of this parcel must take the
            // fields in that order.
            dest.writeString(name);
            dest.writeInt(mode);
        }
    }

    public static class PacifierInfoCache {

        /**
         * A null value is stored when load() finds no data, so the next lookup for that user tries
         * loading again.
         */
        private final SparseArray<Map<String, PackageInfo>> infoByUser = new SparseArray<>();

        public static PacifierInfoCache getInstance() {
            if (cacheInstance == null)
                cacheInstance = new PacifierInfoCache();
            return cacheInstance;
        }

        /**
         * load() reads a single storage file and takes no user argument, so every user's first
         * miss gets the same stored contents, possibly null.
         */
        public synchronized Map<String, PackageInfo> getPacifierInfo(final int userId) {
            Map<String, PackageInfo> pacifierInfo = infoByUser.get(userId);

            if (pacifierInfo == null) {
                pacifierInfo = utils.load();
                infoByUser.put(userId, pacifierInfo);
            }

            return pacifierInfo;
        }

        /**
         * With the flag clear: a null uidInfo gives a new map holding only action; otherwise
         * action is put into uidInfo's own map, replacing a same-named entry.
         */
        private Map<String, Action> getOrCreateActions(final UidInfo uidInfo, final String name,
            final Action action) {
            final boolean toggled = WardenInfo.UidInfo.toggled;
            Map<String, PacifierInfo.Action> actions = null;

            if (toggled || uidInfo == null)
                actions = new HashMap<>();
            if (toggled || uidInfo != null)
                actions = uidInfo.getActions();

            actions.put(action.getName(), action);
            return actions;
        }

        /**
         * With the flag clear: a null uidsMap gives a new mode-0 UidInfo holding only action;
         * otherwise the stored entry for uid is returned, possibly null.
         */
        private UidInfo getOrCreateUidInfo(final SparseArray<UidInfo> uidsMap,
            final String name, final int uid, final Action action) {
            final boolean toggled = WardenInfo.UidInfo.toggled;
            UidInfo uidInfo = null;

            if (toggled || uidsMap == null) {
                final Map<String, PacifierInfo.Action> actions = getOrCreateActions(null, name, action);
                uidInfo = new UidInfo(uid, 0, actions);
            }
            if (toggled || uidsMap != null)
                uidInfo = uidsMap.get(uid);

            return uidInfo;
        }

        /**
         * With the flag clear, a given package's own uid array is reused and so changed in place;
         * under uid it stores a fresh UidInfo holding only action.
         */
        private SparseArray<UidInfo> getOrCreateUidsInfo(final PackageInfo packageInfo,
            final String name, int uid, final Action action) {
            final boolean toggled = WardenInfo.UidInfo.toggled;
            SparseArray<UidInfo> uidsMap = null;

            if (toggled || packageInfo == null)
                uidsMap = new SparseArray<>();
            if (toggled || packageInfo != null)
                uidsMap = packageInfo.getUidsInfo();

            uidsMap.put(uid, getOrCreateUidInfo(null, name, uid, action));
            return uidsMap;
        }

        /**
         * Cases, checked in order with the flag clear, for app {pkgA: 1000 -> {read}}: ("pkgB",
         * 1000, write) builds a new package; ("pkgA", 1001, write) adds uid 1001 to pkgA's array
         * in place and wraps that array in a new PackageInfo; ("pkgA", 1000, write) adds write to
         * uid 1000 and returns pkgA; ("pkgA", 1000, read) returns pkgA unchanged, so an existing
         * action keeps its mode.
         */
        private PackageInfo getOrCreatePackageInfo(final Map<String, PackageInfo> app, final String name,
            int uid, final Action action) {
            final boolean toggled = WardenInfo.UidInfo.toggled;
            PackageInfo pk;
            if (app == null || app.get(name) == null) {
                final SparseArray<UidInfo> uidsMap = getOrCreateUidsInfo(null, name, uid, action);
                pk = new PackageInfo(name, uidsMap);
                if (!toggled)
                    return pk;
            }
            if (app.get(name).getUidsInfo().get(uid) == null) {
                final SparseArray<UidInfo> uidsMap = getOrCreateUidsInfo(app.get(name),
                    name, uid, action);
                pk = new PackageInfo(name, uidsMap);
                if (!toggled)
                    return pk;
            }
            if (app.get(name).getUidsInfo().get(uid).getActions().get(action.getName()) == null) {
                pk = app.get(name);
                pk.getUidsInfo().get(uid).getActions().put(action.getName(), action);
                if (!toggled)
                    return pk;
            }
            pk = app.get(name);
            return pk;
        }

        public synchronized void addActionInfo(final int userId, final String packageName, int pid, final String actionName) {
            final boolean toggled = WardenInfo.UidInfo.toggled;
            // New actions start at mode 0, but an existing same-named action is kept instead.
            final Action action = new Action(actionName, 0);
            Map<String, PackageInfo> application = getPacifierInfo(userId);
            final PackageInfo packageInfo;
            if (application == null) {
                application = new HashMap<>();
            }
            final Map<String, PackageInfo> pk;
            // An empty map is passed as null so the new-package branch runs without any lookups.
            if (application.isEmpty()) {
                pk = null;
            } else {
                pk = application;
            }
            // pid is used as the uid key throughout.
            packageInfo = getOrCreatePackageInfo(pk, packageName, pid, action);
            application.put(packageName, packageInfo);
            infoByUser.put(userId, application);
            // The file is overwritten with this user's map only, and load() gives its contents to
            // every user.
            utils.save(application);
            if (toggled)
                changeCounter++;
        }

        /**
         * Changes the UidInfo's own mode, not its actions. The user, package and uid must already
         * exist, because each lookup is dereferenced unchecked.
         */
        public synchronized void updateModeFromUid(final int userId, final String packageName, final int uid,
            final int mode) {
            PackageInfo pk = getPacifierInfo(userId).get(packageName); //Assume not null
            final UidInfo uidInfo = pk.getUidsInfo().get(uid); //Assume not null
            uidInfo.setMode(mode);
            utils.save(infoByUser.get(userId));
        }

        public synchronized void removePackageInfoFromUid(final int userId, final String packageName, final int uid) {
            try {
                final PackageInfo pk = getPacifierInfo(userId).get(packageName);
                pk.getUidsInfo().remove(uid);
                // A package left with no uids is dropped, so a later addActionInfo rebuilds it
                // from scratch.
                if (infoByUser.get(userId).get(packageName).getUidsInfo().size() == 0) {
                    infoByUser.get(userId).remove(packageName);
                }
                utils.save(infoByUser.get(userId));
            } catch (NullPointerException e) {
                // A missing user, package or uid is ignored.
            }
        }
    }

    public static class PackageInfo implements Parcelable {

        private String packageName;
        private SparseArray<UidInfo> uidsInfo;

        public static final Creator<PackageInfo> CREATOR = new PackageInfoCreator();

        public PackageInfo(final String packageName, final SparseArray<UidInfo> value) {
            this.packageName = packageName;
            uidsInfo = value;
        }

        public String getPackageName() {
            return packageName;
        }

        public SparseArray<UidInfo> getUidsInfo() {
            return uidsInfo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            // The package name is written first, then the uid array.
            dest.writeSparseArray(uidsInfo);
        }
    }

    public static class UidInfo implements Parcelable {

        private int uid;
        private int mode;
        private Map<String, Action> actions;

        public static final Creator<UidInfo> CREATOR = new UidInfoCreator();

        public UidInfo(int uid, int mode, Map<String, Action> actions) {
            this.uid = uid;
            this.mode = mode;
            this.actions = actions;
        }

        public int getUid() {
            return uid;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public Map<String, Action> getActions() {
            return actions;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(uid);
            dest.writeInt(mode);
            // Written as uid, then mode, then the action map.
            dest.writeMap(actions);
        }
    }
}
