/*
 * Carries one phone number's lookup result: the number, geocoded text, a user-supplied mark, two
 * int type codes and an update time. When the location is read back, the mark takes priority.
 */
package com.peldavik.cloud.location;

import android.text.TextUtils;

public class LocationInfo {
    private String geocodedLocation;
    private int phoneType;
    private int engineType;
    private String number;
    private String userMark;
    private long updateTime;

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Returns the user mark when it is non-empty, otherwise the geocoded text. TextUtils.isEmpty
     * treats null and "" alike, so an empty mark falls through to the geocoded text.
     */
    public String getLocation() {
        return TextUtils.isEmpty(this.userMark) ? this.geocodedLocation : this.userMark;
    }

    /**
     * Writes only the geocoded text, so getLocation may still return an existing user mark
     * instead.
     */
    public void setLocation(String location) {
        this.geocodedLocation = location;
    }

    public int getPhoneType() {
        return this.phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public int getEngineType() {
        return this.engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }

    public String getUserMark() {
        return this.userMark;
    }

    public void setUserMark(String userMark) {
        this.userMark = userMark;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
