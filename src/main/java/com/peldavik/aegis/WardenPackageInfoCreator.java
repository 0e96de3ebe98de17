/*
 * Rebuilds a WardenInfo.PackageInfo from a Parcel by reading a package string and then a
 * SparseArray, in that order, so the writing side must emit the fields in that same sequence.
 */
package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

class WardenPackageInfoCreator implements Parcelable.Creator<WardenInfo.PackageInfo> {
    WardenPackageInfoCreator() {
    }

    @Override
    public WardenInfo.PackageInfo createFromParcel(Parcel in) {
        String pkg = in.readString();
        SparseArray uids = in.readSparseArray(SparseArray.class.getClassLoader());
        return new WardenInfo.PackageInfo(pkg, uids);
    }

    @Override
    public WardenInfo.PackageInfo[] newArray(int size) {
        return new WardenInfo.PackageInfo[size];
    }
}
