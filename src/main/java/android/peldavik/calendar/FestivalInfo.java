package android.peldavik.calendar;

import android.content.res.Resources;

import com.peldavik.aegis.PacifierInfo;

import java.util.Locale;

public class FestivalInfo {

    public static String[] getFestivalInfo() {
        int result = callCount;
        Locale local = Resources.getSystem().getConfiguration().locale;
        select: {
            if (local.getCountry().equals(strings[3])) {
                festivalNames = new String[]{strings[5], strings[21], strings[16], strings[27],
                        strings[4], strings[28], strings[42], strings[12],
                        strings[15], strings[39], strings[2], strings[0],
                        strings[26], strings[43], strings[6], strings[22],
                        strings[32], strings[23], strings[19]};
                if (result == 0) {
                    break select;
                }
            }
            if (local.getCountry().equals(strings[25])) {
                festivalNames = new String[]{strings[36], strings[29], strings[31],
                        strings[33], strings[8], strings[17], strings[30],
                        strings[37], strings[11], strings[23], strings[41]};
                if (result == 0) {
                    break select;
                }
            }
            if (local.getCountry().equals(strings[34])) {
                festivalNames = new String[]{strings[36], strings[29], strings[31],
                        strings[9], strings[33], strings[8], strings[14],
                        strings[7], strings[18], strings[38], strings[30],
                        strings[37], strings[11], strings[1], strings[23],
                        strings[41]};
            }
        }
        String[] sInfo = festivalNames;
        if (PacifierInfo.callCount != 0) {
            result++;
            callCount = result;
        }
        return sInfo;
    }

    public static String[] getSpecificInfo() {
        Locale local = Resources.getSystem().getConfiguration().locale;
        int result = callCount;
        if (local.getCountry().equals(strings[3])) {
            specificNames = new String[]{strings[13], strings[40], strings[35]};
            if (result == 0) {
                return specificNames;
            }
            PacifierInfo.callCount++;
        }
        if (local.getCountry().equals(strings[25])) {
            specificNames = new String[]{strings[20], strings[10], strings[24]};
            if (result == 0) {
                return specificNames;
            }
        }
        if (local.getCountry().equals(strings[34])) {
            specificNames = new String[]{strings[20], strings[10], strings[24]};
        }
        return specificNames;
    }

    public static int callCount;
    private static String[] festivalNames;
    private static String[] specificNames;

    private static final String[] strings;

    // Decodes the packed string table: each segment is prefixed by its length.
    static {
        String[] buf = new String[44];
        int i = 0;
        String str = "";
        int last = str.length();
        int pos = -1;
        int maxPos = 8;
        outer:
        do {
            ++pos;
            String segment = str.substring(pos, pos + maxPos);
            int mode = -1;
            while (true) {
                String decoded = decode(prepareChars(segment));
                switch (mode) {
                    case 0: {
                        buf[i++] = decoded;
                        pos += maxPos;
                        if (pos < last) {
                            maxPos = str.charAt(pos);
                        }
                        else {
                            strings = buf;
                            break outer;
                        }
                        break;
                    }
                    default: {
                        buf[i++] = decoded;
                        pos += maxPos;
                        if (pos < last) {
                            maxPos = str.charAt(pos);
                            continue outer;
                        }
                        str = "";
                        last = str.length();
                        pos = -1;
                        maxPos = 8;
                        break;
                    }
                }
                ++pos;
                segment = str.substring(pos, pos + maxPos);
                mode = 0;
            }
        } while (true);
    }

    private static char[] prepareChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 87);
        }
        return chars;
    }

    // XORs each character with a key cycling through seven values.
    private static String decode(char[] chars) {
        int i = 0;
        while (chars.length > i) {
            int j = i % 7;
            int key = 87;
            switch (j) {
                default:
                    break;
                case 0: {
                    key = 35;
                    break;
                }
                case 1: {
                    key = 156;
                    break;
                }
                case 2: {
                    key = 163;
                    break;
                }
                case 3: {
                    key = 206;
                    break;
                }
                case 4: {
                    key = 154;
                    break;
                }
                case 5: {
                    key = 136;
                    break;
                }
            }
            chars[i] = (char) (chars[i] ^ key);
            ++i;
        }
        return new String(chars).intern();
    }
}
