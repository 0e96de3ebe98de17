/*
 * Rebuilds PacifierInfo.UidInfo objects from a Parcel by reading the uid, the mode and a map of
 * preferences, in that order.
 */
package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

class UidInfoCreator implements Parcelable.Creator<PacifierInfo.UidInfo> {
    @Override
    public PacifierInfo.UidInfo createFromParcel(Parcel source) {
        int uid = source.readInt();
        int mode = source.readInt();
        @SuppressWarnings("rawtypes")
        HashMap prefs = source.readHashMap(HashMap.class.getClassLoader());
        return new PacifierInfo.UidInfo(uid, mode, prefs);
    }

    @Override
    public PacifierInfo.UidInfo[] newArray(int size) {
        return new PacifierInfo.UidInfo[size];
    }
}
