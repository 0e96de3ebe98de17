package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;

class UidInfoCreator2 implements Parcelable.Creator<WardenInfo.UidInfo> {
    UidInfoCreator2() {
    }

    @Override // android.os.Parcelable.Creator
    public WardenInfo.UidInfo createFromParcel(Parcel in) {
        int uid = in.readInt();
        int flags = in.readInt();
        return new WardenInfo.UidInfo(uid, flags);
    }

    @Override // android.os.Parcelable.Creator
    public WardenInfo.UidInfo[] newArray(int size) {
        return new WardenInfo.UidInfo[size];
    }
}
