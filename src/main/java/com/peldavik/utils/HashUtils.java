package com.peldavik.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class HashUtils {

    private static final String logTag;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[2];
        int index = 0;
        // Pool of length-prefixed encoded chunks
        String pool = "\u00d8\u001f4q\u00f3o`\u00df\u0016?\u0003\u0085\u0019\u0012\u00adh\u0005\u00bbfGo\u00f6";
        int poolLength = pool.length();
        int chunkLength = 16;
        int offset = -1;
        while (true) {
            offset++;
            strings[index++] = decode(toChars(pool.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) >= poolLength) {
                break;
            }
            chunkLength = pool.charAt(offset);
        }
        decodedStrings = strings;
        logTag = HashUtils.class.getSimpleName();
    }

    public static String toHex(byte[] bytes) {
        boolean checkFlag = PhoneNumberUtils.checkFlag;
        if (bytes == null) {
            return "";
        }
        StringBuffer stringBuffer = new StringBuffer(bytes.length * 2);
        for (byte value : bytes) {
            if (checkFlag) {
                break;
            }
            appendHexPair(value, stringBuffer);
        }
        return stringBuffer.toString();
    }

    public static String toSha1(String value) {
        MessageDigest instance;
        try {
            instance = MessageDigest.getInstance(decodedStrings[1]);
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            instance.update(bytes, 0, bytes.length);
            return toHex(instance.digest());
        } catch (Exception e) {
            Log.e(logTag, e.getMessage());
        }
        return null;

    }

    private static void appendHexPair(byte value, StringBuffer stringBuffer) {
        String hexDigits = decodedStrings[0];
        stringBuffer.append(hexDigits.charAt(value >> 4 & 15))
                .append(hexDigits.charAt(value & 15));
    }

    public static byte[] toByte(String str) {
        byte[] output;
        boolean checkFlag = PhoneNumberUtils.checkFlag;
        output = new byte[str.length() / 2];
        for (int i = 0; i < output.length; i++) {
            if (checkFlag) {
                break;
            }
            output[i] = (byte) Integer.valueOf(str.substring(i * 2,
                    i * 2 + 2), 16)
                    .intValue();
        }
        return output;

    }

    // Turns an encoded literal into characters; a lone character is masked first.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x56;
        }
        return chars;
    }

    // Decodes an obfuscated string by XOR with a repeating seven-value key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 232;
                    break;
                case 1:
                    key = 46;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 66;
                    break;
                case 4:
                    key = 199;
                    break;
                case 5:
                    key = 90;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
