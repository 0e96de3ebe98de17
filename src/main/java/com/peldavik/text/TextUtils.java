/*
 * Tests whether one character matches a regular expression that is built once, at class load, by
 * XOR-ing a stored character sequence with a repeating seven-value key.
 */
package com.peldavik.text;

public class TextUtils {

    private static final String chineseLetterPattern = xorDecode(
            toKeyChars("\u0083\u00c4\u00b4L\u00b0\u008b\u00b0\u00f5\u00c4\u00b4A\u00b3\u00da\u00b5\u0085"));

    public static boolean enabled = false;

    public static boolean isChineseLetter(char c) {
        // Wrapping the char in a one-character string makes String.matches apply the whole pattern
        // to it; the pattern is recompiled on each call.
        return String.valueOf(c).matches(chineseLetterPattern);
    }

    /**
     * Converts a string into a character array, flipping the character of a one-character string.
     */
    private static char[] toKeyChars(String base) {
        char[] keys = base.toCharArray();
        // Only one-character input gets this extra XOR; an empty string throws
        // ArrayIndexOutOfBoundsException at keys[0].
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
            // The key repeats every seven indices: indices 0 and 7 both use 0xd8, and index 6
            // falls to the default 0x80.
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
            // The compound assignment narrows the int result back to char and overwrites the
            // caller's array in place.
            encodedComponents[i] ^= keyChar;
        }
        return new String(encodedComponents).intern();
    }
}
