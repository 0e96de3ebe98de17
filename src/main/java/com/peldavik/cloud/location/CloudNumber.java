/*
 * Holds one public, mutable, process-wide counter that starts at zero.
 */
package com.peldavik.cloud.location;

public class CloudNumber {
    public static int detectCount = 0;
}
