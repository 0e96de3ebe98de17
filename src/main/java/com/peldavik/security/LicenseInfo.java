/*
 * Plain mutable record of license fields (ID, version, package name, date-time text and price)
 * with a getter and setter for each instance field and no validation.
 */
package com.peldavik.security;

public class LicenseInfo {
    /**
     * Static, so one value is shared by every instance and stays 0 until set.
     */
    public static int checkLevel;
    private String uniqueID; // 需要授权的ID
    private int version;     // 数据版本
    private String packageName; // 需要授权包名
    private String dateTime;
    /**
     * Boxed Float, so the price stays null until set, unlike version, which starts at 0.
     */
    private Float price;

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * May return null, and unboxing that into a float throws NullPointerException.
     */
    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

}
