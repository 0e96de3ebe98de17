/*
 * Rebuilds PacifierInfo.PackageInfo objects from a Parcel: first the package name string, then a
 * sparse array of per-uid entries keyed by uid.
 */
package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

class PackageInfoCreator implements Parcelable.Creator<PacifierInfo.PackageInfo> {
    @Override
    public PacifierInfo.PackageInfo createFromParcel(Parcel source) {
        String packageName = source.readString();
        @SuppressWarnings({ "unchecked" })
        SparseArray<PacifierInfo.UidInfo> uidsInfo = source.readSparseArray(SparseArray.class.getClassLoader());
        return new PacifierInfo.PackageInfo(packageName, uidsInfo);
    }

    @Override
    public PacifierInfo.PackageInfo[] newArray(int size) {
        return new PacifierInfo.PackageInfo[size];
    }
}
