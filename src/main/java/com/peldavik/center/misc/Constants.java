/*
 * Holds one mutable static flag and two fixed integer constants.
 */
package com.peldavik.center.misc;

public class Constants {
    /**
     * Not final, so any code can change it; starts false.
     */
    public static boolean enabled;
    public static final int DONATION_BASIC = 30;
    public static final int DONATION_ADVANCED = 68;

}
