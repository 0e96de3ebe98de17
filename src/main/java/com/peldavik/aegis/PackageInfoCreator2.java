package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

class PackageInfoCreator2 implements Parcelable.Creator<WardenInfo.PackageInfo> {
    PackageInfoCreator2() {
    }

    @Override // android.os.Parcelable.Creator
    public WardenInfo.PackageInfo createFromParcel(Parcel in) {
        String pkg = in.readString();
        SparseArray uids = in.readSparseArray(SparseArray.class.getClassLoader());
        return new WardenInfo.PackageInfo(pkg, uids);
    }

    @Override // android.os.Parcelable.Creator
    public WardenInfo.PackageInfo[] newArray(int size) {
        return new WardenInfo.PackageInfo[size];
    }
}
