package com.peldavik.text;

public class TextUtils {

    private static final String chineseLetterPattern = xorDecode(
            toKeyChars(""));

    public static boolean enabled = false;

    public static boolean isChineseLetter(char c) {
        return String.valueOf(c).matches(chineseLetterPattern);
    }

    /**
     * Converts a string into a character array, flipping the character of a one-character string.
     */
    private static char[] toKeyChars(String base) {
        char[] keys = base.toCharArray();
        if (keys.length < 2) {
            keys[0] ^= Integer.parseInt("80", 16);
        }
        return keys;
    }

    /**
     * Decrypt method for xor'ed string.
     */
    private static String xorDecode(char[] encodedComponents) {
        for (int i = 0; i < encodedComponents.length; i++) {
            int keyChar;
            switch (i % 7) {
                case 0:
                    keyChar = Integer.parseInt("d8", 16);
                    break;
                case 1:
                    keyChar = Integer.parseInt("98", 16);
                    break;
                case 2:
                    keyChar = Integer.parseInt("c1", 16);
                    break;
                case 3:
                    keyChar = Integer.parseInt("78", 16);
                    break;
                case 4:
                    keyChar = Integer.parseInt("d5", 16);
                    break;
                case 5:
                    keyChar = Integer.parseInt("bb", 16);
                    break;
                default:
                    keyChar = Integer.parseInt("80", 16);
                    break;
            }
            encodedComponents[i] ^= keyChar;
        }
        return new String(encodedComponents).intern();
    }
}
