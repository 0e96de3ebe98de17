/*
 * Static flag plus the inclusive paid-amount thresholds for donation tiers.
 */
package com.peldavik.center.misc;

public class ConstantsBase {
    public static boolean donationFlag;

    public static final int DONATION_BASIC = 36;
    public static final int DONATION_ADVANCED = 68;
}
