package com.peldavik.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudUtils {

    private static final String logTag;
    private static final String[] decodedStrings;

    static {
        String[] strings = new String[4];
        int index = 0;

        // First pool of length-prefixed encoded chunks
        String pool = "\u009bG]\u0000\u0083\u0083\u0007\u00bbG]+\u0088\u00978";
        int poolLength = pool.length();
        int chunkLength = 6;
        int offset = -1;
        while (true) {
            offset++;
            strings[index++] = decode(toChars(pool.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) >= poolLength) {
                break;
            }
            chunkLength = pool.charAt(offset);
        }

        // Second pool
        pool = "\u0094\\T\u0010\u0089\u00983\u00dbZQ\u0010\u0082\u00866\u0087W\u001e\u0016\u0083\u009d2\u0085Z_\u000c\u009f\u0018\u00b3SY\u000e\u0083\u0095w\u0081]\u0010\u0013\u0093\u0094%\u008c\u0012S\r\u0088\u00856\u0096FC";
        poolLength = pool.length();
        chunkLength = 26;
        offset = -1;
        while (true) {
            offset++;
            strings[index++] = decode(toChars(pool.substring(offset, offset + chunkLength)));
            if ((offset += chunkLength) >= poolLength) {
                break;
            }
            chunkLength = pool.charAt(offset);
        }

        decodedStrings = strings;
        logTag = CloudUtils.class.getSimpleName();
    }

    public static boolean inContactList(ContentResolver contentResolver, String number) {
        String[] contactProjection = new String[]{decodedStrings[0]};

        Uri lookupUri = Uri.withAppendedPath
                (ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(number));

        try (Cursor phoneCursor = contentResolver.query(lookupUri, contactProjection, null,
                null, null)) {
            return phoneCursor.getCount() > 0;
        } catch (Exception exception) {
            Log.e(logTag, decodedStrings[3], exception);
        }
        return false;
    }

    public static String getInfoFromResult(String result) {
        try {
            // Strip the wrapper around the JSON payload
            String json = result.substring(5, result.length() - 1);
            String[] parts = new JSONObject(json).getString(decodedStrings[1]).split("：");
            return parts[parts.length > 1 ? 1 : 0];
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return "";
        }
    }

    public static boolean hasTelephony(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(decodedStrings[2]);
    }

    public static boolean isValid(String phone) {
        boolean valid = false;
        if (!TextUtils.isEmpty(phone)) {
            try {
                if (phone.length() > 10) {
                    long result = Long.parseLong(phone);
                    valid = result != 0;
                } else {
                    valid = false;
                }
            } catch (NumberFormatException numberFormatException) {
                valid = false;
            }
        }
        return valid;
    }

    // Turns an encoded literal into characters; a lone character is masked first.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    // Decodes an obfuscated string by XOR with a repeating seven-value key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 245;
                    break;
                case 1:
                    key = 50;
                    break;
                case 2:
                    key = 48;
                    break;
                case 3:
                    key = 98;
                    break;
                case 4:
                    key = 230;
                    break;
                case 5:
                    key = 241;
                    break;
                default:
                    key = 87;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
