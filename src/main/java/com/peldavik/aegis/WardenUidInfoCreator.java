/*
 * Rebuilds a WardenInfo.UidInfo from a Parcel by reading two ints, uid first and mode second, so
 * the writer must use that same order.
 */
package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;

class WardenUidInfoCreator implements Parcelable.Creator<WardenInfo.UidInfo> {
    WardenUidInfoCreator() {
    }

    @Override
    public WardenInfo.UidInfo createFromParcel(Parcel in) {
        int uid = in.readInt();
        int mode = in.readInt();
        return new WardenInfo.UidInfo(uid, mode);
    }

    @Override
    public WardenInfo.UidInfo[] newArray(int size) {
        return new WardenInfo.UidInfo[size];
    }
}
