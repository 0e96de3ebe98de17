/*
 * Rebuilds PacifierInfo.Action objects from a Parcel, reading a string code and then an int mode,
 * in the same order they were written.
 */
package com.peldavik.aegis;

import android.os.Parcel;
import android.os.Parcelable;

class ActionCreator implements Parcelable.Creator<PacifierInfo.Action> {
    @Override
    public PacifierInfo.Action createFromParcel(Parcel source) {
        String code = source.readString();
        int mode = source.readInt();
        return new PacifierInfo.Action(code, mode);
    }

    @Override
    public PacifierInfo.Action[] newArray(int size) {
        return new PacifierInfo.Action[size];
    }
}
