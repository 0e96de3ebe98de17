package com.peldavik.aegis;

import android.app.AppGlobals;
import android.os.RemoteException;

public class ProtectedActionUtils {
    private static final String[] lookupStrings = decodeStrings(new String[] {"{tE\r\u000cA\u00f4jtAGC\\\u00f5loAM\n\\\u0014{tE\r\u001dJ\u00fc|z^J\u0006\u0001\u00f9voMM\u0019\u0001\"yuLQ\u0002F\u00f46rFW\u0008A\u00e46zKW\u0004@\u00fe6Vmg$n\u00cfZN|w\"a\u0012yuLQ\u0002F\u00f46zXS\u001aF\u00f4\u007f~\\\r\u001eyuLQ\u0002F\u00f46rFW\u0008A\u00e46zKW\u0004@\u00fe6Oan(p\u00c3]O\u001byuLQ\u0002F\u00f46kZL\u001bF\u00f4}i\u0006w\u0008C\u00f5hsGM\u0014\u0001\u0014{tE\r\u000cA\u00f4jtAGC\\\u00e9koMN\u0018F\u0011{tE\r\u000cA\u00f4jtAGC_\u00f8wuM\u0007yuLQ\u0002F\u00f4\u000bquXV\u0019B\u00f5lsGG", "yuLQ\u0002F\u00f46rFW\u0008A\u00e46zKW\u0004@\u00fe6Vq|=n\u00d3SZof2}\u00d5HWi`(k\u0008tz]M\u000eG\u00f5j"}, new char[] {'\u0014', ')'}, 12);

    private static boolean isAllowedPackage(String packageName) {
        return lookupStrings[8].equals(packageName);
    }
    private static boolean containsMarker(String action) {
        return action.contains(lookupStrings[3]);
    }
    private static boolean matchesPermissionFilter(String packageName, String action) {
        return packageName.contains(lookupStrings[11]) || packageName.contains(lookupStrings[9]) || action.contains(lookupStrings[5]);
    }
    private static boolean isProtectedBroadcastAction(String action) {
        try {
            if (action.startsWith(lookupStrings[1])) {
                return true;
            }
            if (AppGlobals.getPackageManager().isProtectedBroadcast(action)) {
                return true;
            }
        } catch (RemoteException e) {}
        return false;
    }
    private static boolean isTrustedCaller(String packageName, String action) {
        if (packageName.equals(lookupStrings[7])) {
            return true;
        }
        if (packageName.equals(lookupStrings[6])) {
            return true;
        }
        if (packageName.equals(lookupStrings[0])) {
            return true;
        }
        if (action.equals(lookupStrings[4])) {
            return true;
        }
        if (action.equals(lookupStrings[2])) {
            return true;
        }
        if (lookupStrings[10].equals(action)) {
            return true;
        }
        return false;
    }
    public static boolean isProtectedAction(String packageName, String action) {
        if (isAllowedPackage(packageName)) {
            return true;
        }
        if (containsMarker(action)) {
            return true;
        }
        if (matchesPermissionFilter(packageName, action)) {
            return true;
        }
        if (isProtectedBroadcastAction(action)) {
            return true;
        }
        if (isTrustedCaller(packageName, action)) {
            return true;
        }
        return false;
    }

    // Each packed string holds length-prefixed chunks; the length of its first chunk is passed separately.
    private static String[] decodeStrings(String[] packed, char[] firstLengths, int count) {
        String[] decoded = new String[count];
        int index = 0;
        for (int part = 0; part < packed.length; part++) {
            String data = packed[part];
            int length = data.length();
            int chunkLength = firstLengths[part];
            int offset = 0;
            while (true) {
                decoded[index++] = decodeString(toXorChars(data.substring(offset, offset + chunkLength)));
                offset += chunkLength;
                if (offset >= length) {
                    break;
                }
                chunkLength = data.charAt(offset);
                offset++;
            }
        }
        return decoded;
    }

    private static char[] toXorChars(String encoded) {
        char[] str = encoded.toCharArray();
        if (str.length < 2) {
            str[0] ^= 0x90;
        }
        return str;
    }

    private static String decodeString(char[] str) {
        for (int i = 0; i < str.length; i++) {
            switch (i % 7) {
                case 0:
                    str[i] ^= 0x18;
                    break;
                case 1:
                    str[i] ^= 0x1b;
                    break;
                case 2:
                    str[i] ^= 0x28;
                    break;
                case 3:
                    str[i] ^= 0x23;
                    break;
                case 4:
                    str[i] ^= 0x6d;
                    break;
                case 5:
                    str[i] ^= 0x2f;
                    break;
                default:
                    str[i] ^= 0x90;
            }
        }
        return new String(str).intern();
    }
}
