package com.peldavik.utils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Locale;

public class StreamUtils {

    private static final String digestAlgorithm = decode(toChars("\u000es:"));

    public static String digest(String message) {
        String digest;
        BigInteger bigInt;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(digestAlgorithm);
            byte[] digestedBytes = messageDigest.digest(message.getBytes());
            bigInt = new BigInteger(1, digestedBytes);
            digest = String.format("%0" + digestedBytes.length * 2 + "x", bigInt).toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
            digest = null;
        }
        return digest;
    }

    // Turns an encoded literal into characters; a lone character is masked first.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x50;
        }
        return chars;
    }

    // Decodes an obfuscated string by XOR with a repeating seven-value key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 221;
                    break;
                case 4:
                    key = 199;
                    break;
                case 5:
                    key = 64;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
