package com.peldavik.security;

import android.content.Context;
import android.os.Environment;

import com.peldavik.aegis.PacifierInfo;
import com.peldavik.os.Build;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

public class License {
    private static final int[] keys = new int[]{159, 59, 207, 143, 73, 131, 120};
    private static final String[] decodedStrings = new String[4];
    // Each encoded block is a sequence of segments; the char after a segment holds the next segment's length.
    static {
        int counter = 0;
        String str = "\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u000b\u00ff\u00bfy\u00b3H\u00af\u0013\u00fcT\u00a2\u00a19\u00e6\u0014\u00fbZ\u00b9\u00e6\"\u00ad\u001b\u00faU\u00bb\u00ea;";
        int len = str.length();
        int seg = '\u0786';
        int pos = -1;
        boolean last = false;
        while (true) {
            String part = str.substring(++pos, pos + seg);
            decodedStrings[counter++] = xorDecode(toPaddedChars(part));
            if ((pos += seg) < len) {
                seg = str.charAt(pos);
                continue;
            }
            if (last) {
                break;
            }
            str = "\u00fcT\u00a2\u00a19\u00e6\u0014\u00fbZ\u00b9\u00e6\"\u00ad\u0008\u00feB\u0011\u00b0K\u00aa\u00e3-\u00e2\u000e\u00f6P\u00e1\u00e3 \u00e0\u001d\u00f1H\u00aa";
            len = str.length();
            seg = '\u0010';
            pos = -1;
            last = true;
        }
    }
    private static char[] toPaddedChars(String str){
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 0x78);
        }
        return chars;
    }
    private static String xorDecode(char[] msg){
        int msgLen = msg.length;
        char[] chars = msg;
        for (int index = 0; msgLen > index; index++) {
            chars[index] = (char) (chars[index] ^ keys[index % keys.length]);
        }
        return new String(chars).intern();
    }
    public static final String PELDAVIK_LICENSE_AUTH_APP_NAME = decodedStrings[2];
    public static final String PELDAVIK_LICENSE_AUTH_FILE_PATH = Environment
            .getExternalStorageDirectory().getAbsolutePath()
            + "" + decodedStrings[3];

    public static final int PELDAVIK_LICENSE_VERSION = 2;

    public static void genLicense(Context context, String path, String packageName,
                                  String datetime, String price) throws Exception {
        if (!SecurityUtils.authorized(context,
                decodedStrings[1],
                decodedStrings[0])) {
            return;
        }
        BufferedWriter fileWriter = null;
        try {
            fileWriter = new BufferedWriter(new FileWriter(path, false));
            StringBuffer encodeContent = new StringBuffer();
            encodeContent.append(PELDAVIK_LICENSE_VERSION).append(" ");
            encodeContent.append(Build.getUniqueID(context)).append(" ");
            encodeContent.append(packageName).append(" ");
            encodeContent.append(datetime).append(" ");
            encodeContent.append(price);
            fileWriter.write(RSAUtils.rsaEncryptByPrivateKey(encodeContent.toString()));
            fileWriter.close();
        }catch (Exception e) {
            throw e;
        }
    }

    public static void genLicense(Context context, String content) throws Exception {
        if (!SecurityUtils.authorized(context,
                decodedStrings[1],
                decodedStrings[0])) {
            return;
        }
        BufferedWriter fileWriter = null;
        fileWriter = new BufferedWriter(new FileWriter(PELDAVIK_LICENSE_AUTH_FILE_PATH, false));
        StringBuffer encodeContent = new StringBuffer();
        encodeContent.append(content);
        fileWriter.write(encodeContent.toString());
        fileWriter.close();
    }

    public static LicenseInfo readLicense(String path, String publicKey) throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader(path));
        StringBuilder decodeContent = new StringBuilder();
        String l = null;
        while ((l = reader.readLine()) != null) {
            decodeContent.append(l);
        }
        reader.close();
        String content = RSAUtils.rsaDecryptByPublicKey(decodeContent.toString(), publicKey);
        String[] fields = content.split(" ");
        LicenseInfo result = new LicenseInfo();
        try {
            if (fields[0].length() > 1) {
                result.setVersion(0);
                result.setUniqueID(fields[0]);
                result.setPackageName(fields[1]);
                result.setDateTime(fields[2]);
                result.setPrice(Float.valueOf(fields[3]));
            } else {
                result.setVersion(Integer.valueOf(fields[0]));
                if (fields[1].split(",").length > 1) {
                    result.setUniqueID(fields[1].split(",")[0]);
                } else {
                    result.setUniqueID(fields[1]);
                }
                result.setPackageName(fields[2]);
                result.setDateTime(fields[3]);
                result.setPrice(Float.valueOf(fields[4]));
            }
        }catch (Exception e) {
            throw e;
        }
        return result;
    }

    public static LicenseInfo loadLicense(Context context, String path, String orderId) throws Exception {
        LicenseInfo licenseInfo = readLicense(path, SecurityUtils.getPrivateRSAPubKey());
        if (licenseInfo.getUniqueID().equals(Build.getUniqueID(context))
                || licenseInfo.getUniqueID().equals(orderId)) {
            return licenseInfo;
        }
        throw new Exception("License was issued for another device or order");
    }

    public static String getOpenWeatherMapAPIKey(Context context, String packageName) {
        if (SecurityUtils.authorized(context, packageName,
                decodedStrings[0])) {
            return SecurityUtils.getOpenWeatherMapAPIKey();
        } else {
            return null;
        }
    }

    public static boolean timeVerified() {
        long buildDate = Long.valueOf(Build.BUILD_DATE);
        if (System.currentTimeMillis() > buildDate * 1000) {
            return true;
        } else {
            return false;
        }
    }
}
