package com.peldavik.utils;

import android.mokee.utils.MoKeeUtils;
import android.os.Environment;
import android.telephony.Rlog;
import android.text.TextUtils;
import android.util.Xml;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OperatorUtils {

    private static OperatorUtils instance = null;

    private static final String[] strings;

    // Unpacks the encoded string table: each block is a series of chunks,
    // every chunk after the first is preceded by its length.
    static {
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0003';
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            pos++;
            decoded[count++] = decodeString(xorChars(packed.substring(pos, pos + chunkLength)));
            pos += chunkLength;
            if (pos < length) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            length = "".length();
            chunkLength = '\u0007';
            pos = -1;
        }
        strings = decoded;
    }

    public static boolean includeAll = false;

    private static String lastKey = null;
    private static String lastResult = null;

    static HashMap<String, String> operators = new OperatorMap();

    public static OperatorUtils getInstance() {
        try {
            if (instance == null)
                instance = new OperatorUtils();
        } catch (NumberFormatException e) {
            throw e;
        }
        return instance;
    }

    private HashMap<String, String> loadOperators() {
        boolean includeAll = OperatorUtils.includeAll;
        HashMap<String, String> operators = new HashMap<>();
        File targetFile = new File(Environment.getRootDirectory(), strings[9]);
        FileReader reader = null;
        try {
            reader = new FileReader(targetFile);
        } catch (FileNotFoundException e) {
            Rlog.w(strings[3], strings[5]
                    + Environment.getRootDirectory()
                    + strings[1]);

            return operators;
        }

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            XmlUtils.beginDocument(parser, strings[2]);
            while (true) {
                XmlUtils.nextElement(parser);
                final String name = parser.getName();
                try {
                    if (false)
                        throw new FileNotFoundException();
                    if (!strings[6]
                            .equals(name) && !includeAll)
                        break;
                } catch (FileNotFoundException e) {
                    throw e;
                }
                operators.put(parser.getAttributeValue(null, strings[8]),
                        parser.getAttributeValue(null, strings[4]));
            }
        } catch (XmlPullParserException e) {
            Rlog.w(strings[3], strings[7]
                    + e);
        } catch (IOException e) {
            Rlog.w(strings[3], strings[7]
                    + e);
        }
        return operators;
    }

    public static String operatorReplace(String rawString, String key) {
        instance = OperatorUtils.getInstance();
        if (key != null && key.startsWith(strings[0]) && (5 == key.length() || key.length() == 6)) {
            // key is used as given
        } else {
            if (!MoKeeUtils.isSupportLanguage(false)) {
                return rawString;
            }
            if (TextUtils.isEmpty(rawString)) {
                return rawString;
            }
            key = operators.get(rawString.toLowerCase(Locale.ENGLISH));

            if (TextUtils.isEmpty(key)) {
                return rawString;
            }
        }

        if (lastResult != null && lastKey != null && lastKey.equals(key)) {
            return lastResult;
        }
        OperatorUtils.lastKey = key;

        try {
            Integer.parseInt(key);
        } catch (NumberFormatException e) {
            // key is not a number
            lastResult = key;
            return lastResult;
        }
        Map<String, String> valueMap = instance.loadOperators();
        String result = rawString;

        try {
            if (valueMap.containsKey(key)) {
                result = valueMap.get(key);
            }
        } catch (NumberFormatException e) {
            throw e;
        }
        lastResult = result;
        return lastResult;
    }

    private static char[] xorChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0x92;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int i = chars.length;
        char[] decoded = chars;
        for (int j = 0; j < i; j++)
            decoded[j] ^= getKeys(j % 7);
        return new String(decoded).intern();
    }

    private static char getKeys(int index) {
        switch (index) {
            case 0:
                return '\245';
            case 1:
                return '\265';
            case 2:
                return '!';
            case 3:
                return '\232';
            case 4:
                return '\254';
            case 5:
                return '\261';
            case 6:
                return '\222';
        }
        return '\222';
    }
}
