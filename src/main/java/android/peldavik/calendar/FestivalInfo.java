package android.peldavik.calendar;

import android.content.res.Resources;

import com.peldavik.aegis.PacifierInfo;

import java.util.Locale;

public class FestivalInfo {

    public static String[] getFestivalInfo() {
        int count = callCount;
        Locale locale = Resources.getSystem().getConfiguration().locale;
        select: {
            if (locale.getCountry().equals(strings[3])) {
                festivalNames = new String[]{strings[5], strings[21], strings[16], strings[27],
                        strings[4], strings[28], strings[42], strings[12],
                        strings[15], strings[39], strings[2], strings[0],
                        strings[26], strings[43], strings[6], strings[22],
                        strings[32], strings[23], strings[19]};
                if (count == 0) {
                    break select;
                }
            }
            if (locale.getCountry().equals(strings[25])) {
                festivalNames = new String[]{strings[36], strings[29], strings[31],
                        strings[33], strings[8], strings[17], strings[30],
                        strings[37], strings[11], strings[23], strings[41]};
                if (count == 0) {
                    break select;
                }
            }
            if (locale.getCountry().equals(strings[34])) {
                festivalNames = new String[]{strings[36], strings[29], strings[31],
                        strings[9], strings[33], strings[8], strings[14],
                        strings[7], strings[18], strings[38], strings[30],
                        strings[37], strings[11], strings[1], strings[23],
                        strings[41]};
            }
        }
        if (PacifierInfo.callCount != 0) {
            count++;
            callCount = count;
        }
        return festivalNames;
    }

    public static String[] getSpecificInfo() {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        int count = callCount;
        if (locale.getCountry().equals(strings[3])) {
            specificNames = new String[]{strings[13], strings[40], strings[35]};
            if (count == 0) {
                return specificNames;
            }
            PacifierInfo.callCount++;
        }
        if (locale.getCountry().equals(strings[25])) {
            specificNames = new String[]{strings[20], strings[10], strings[24]};
            if (count == 0) {
                return specificNames;
            }
        }
        if (locale.getCountry().equals(strings[34])) {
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
        String str = "\u0013\u00a5\u0092\u00fe\u00ba\u65d1\u5e5f\u82a1\u0008\u0012\u00ae\u0092\u00fe\u00ba\u4e32\u6b5d\u65c6\u0008\u0013\u00a4\u0093\u00ff\u00ba\u5e72\u51cc\u82a1\u0002`\u00d2\u0008\u0013\u00a8\u0093\u00ff\u00ba\u6192\u4eed\u82a1\u0007\u0013\u00ad\u0093\u00ff\u00ba\u51cb\u65b1\u0008\u0012\u00ac\u0090\u00ff\u00ba\u4e8f\u5774\u82a1\u0008\u0013\u00aa\u0093\u00ff\u00ba\u51da\u7ab2\u7be3\u0008\u0013\u00a9\u0093\u00ff\u00ba\u5256\u5282\u7be3\u0008\u0013\u00af\u0092\u00fc\u00ba\u6985\u6a6e\u7be3\u0008\u0013\u00aa\u0090\u00fe\u00ba\u72be\u89fd\u7be3\u0009\u0012\u00ae\u0093\u00ff\u00ba\u6193\u6e9c\u75e6\u6579\u0008\u0013\u00a9\u0092\u00fc\u00ba\u622c\u58bc\u82a1\u0008\u0013\u00a9\u0091\u00fe\u00ba\u6b45\u4ee5\u82a1\u0008\u0013\u00a9\u0093\u00fa\u00ba\u97da\u5e23\u7be3\u0008\u0013\u00aa\u0093\u00ff\u00ba\u51b7\u7ab2\u82a1\u0008\u0013\u00af\u0093\u00f6\u00ba\u590f\u5924\u82a1\u0008\u0012\u00ac\u0092\u00fe\u00ba\u5783\u6121\u65c6\n\u0013\u00ab\u0093\u00ff\u00ba\u5656\u6b2f\u7d23\u5f69\u6546\u0008\u0012\u00ae\u0091\u00fb\u00ba\u57ab\u8b89\u82a1\u0008\u0013\u00a9\u0091\u00fe\u00ba\u6b45\u89fd\u7be3\u0008\u0013\u00ae\u0092\u00fa\u00ba\u604d\u4eed\u82a1";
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
                        str = "\u0012\u00ad\u0093\u00f6\u00ba\u8b38\u8052\u82a1\u0008\u0012\u00ae\u0091\u00fa\u00ba\u5efb\u5bde\u593f\u0008\u0012\u00ad\u0097\u00fa\u00ba\u6197\u603e\u7be3\u0002w\u00cb\u0008\u0012\u00ac\u0093\u00ff\u00ba\u5675\u5ed1\u82a1\u0008\u0013\u00af\u0092\u00fc\u00ba\u6985\u6846\u82a1\u0008\u0013\u00a9\u0093\u00ff\u00ba\u523b\u52ff\u82a1\u0008\u0013\u00ae\u0092\u00fa\u00ba\u604d\u4eed\u7be3\u0008\u0012\u00ac\u0090\u00ff\u00ba\u84a4\u8001\u593f\u0008\u0013\u00af\u0093\u00f6\u00ba\u5aee\u5924\u7be3\u0009\u0012\u00ae\u0093\u00ff\u00ba\u82f6\u6e9c\u75e6\u6579\u0008\u0013\u00a8\u0093\u00ff\u00ba\u6192\u4eed\u7be3\u0002k\u00d7\u0008\u0012\u00ad\u0097\u00fa\u00ba\u6197\u603e\u82a1\u0007\u0013\u00ad\u0093\u00ff\u00ba\u51cb\u65b1\u0008\u0012\u00ad\u0093\u00ff\u00ba\u84a4\u8001\u7be3\u0008\u0012\u00ac\u0093\u00ff\u00ba\u5783\u6121\u7be3\u0008\u0013\u00ab\u0093\u00ff\u00ba\u5e72\u510d\u82a1\u0008\u0013\u00aa\u0090\u00fe\u00ba\u72be\u4ee5\u82a1\u0008\u0012\u00ae\u0091\u00fb\u00ba\u80de\u8ac2\u7be3\u0008\u0013\u00a9\u0093\u00fa\u00ba\u97da\u5e23\u82a1\u0009\u0012\u00ac\u0091\u00fa\u00ba\u80dc\u545f\u56de\u6579";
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
