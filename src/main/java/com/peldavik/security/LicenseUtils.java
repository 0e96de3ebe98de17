/*
 * Builds the license file path inside the app's private files directory, and copies content from a
 * URI to a given path. The path suffix is produced once, when the class loads, by passing a
 * literal through toChars and then decode. getLicensePath also increments SecurityUtils.checkCount
 * whenever LicenseInfo.checkLevel is nonzero.
 */
package com.peldavik.security;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Objects;

public class LicenseUtils {

    /**
     * Decoded a single time when the class loads, so building the path on each call does no
     * decoding.
     */
    private static final String licensePathSuffix = decode(toChars(",F\u00e4\u00f4\u001e9Yj]\u00af\u00f4\u0013;JmE\u00e4"));

    public static String getLicensePath(Context context) {
        int checkLevel = LicenseInfo.checkLevel;
        // String.join with an empty delimiter adds no separator, so any slash between the
        // directory and the suffix has to come from the suffix itself.
        String licensePath = String.join("",
                Objects.requireNonNull(context.getFilesDir()).getAbsolutePath(), licensePathSuffix);
        if (checkLevel != 0) {
            SecurityUtils.checkCount++;
        }
        return licensePath;
    }

    public static void copyLicenseFile(Context context, Uri uri, String path) {
        ContentResolver contentResolver;

        contentResolver = context.getContentResolver();
        // A null stream from openInputStream is skipped without notice, and an IOException is only
        // printed, so callers get no sign that the copy did not happen.
        try (InputStream inputStream = contentResolver.openInputStream(uri)) {
            if (inputStream != null) {
                // REPLACE_EXISTING overwrites any file already at path instead of throwing
                // FileAlreadyExistsException.
                Files.copy(inputStream, new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    // Turns an encoded literal into characters; a lone character is masked first.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // Only input of exactly one character is masked here; an empty string would make
            // chars[0] throw ArrayIndexOutOfBoundsException.
            chars[0] ^= 0x2f;
        }
        return chars;
    }

    // Decodes an obfuscated string by XOR with a repeating seven-value key.
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key is chosen by position modulo 7; for example, index 9 gives 9 % 7 = 2 and
            // uses the key 129.
            switch (i % 7) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 129;
                    break;
                case 3:
                    key = 152;
                    break;
                case 4:
                    key = 122;
                    break;
                case 5:
                    key = 88;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share a single instance.
        return new String(chars).intern();
    }

}
