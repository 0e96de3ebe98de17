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
        String packed = "\u0091\u0083\u0011\u0012\u008a\u00d0U\u00f9\u0083\u00de\u00e2\u00c0\u00c7@\u00ee\u00c3\u00c3\u00e1\u008b\u00cdL\u00f6\u0009\u00ca\u00c5D\u00e8\u00cd\u00c5\u00fd\u00d7\u00c6\r\u00ea\u00c5D\u00e8\u00cd\u00c5\u00fd\u00d7\u00e0U\u00f3\u00c0\u00c2\u0004\u00cb\u00d4L\u00ff\r\u00e6\u00d4O\u00ba\u00c2\u00de\u00e6\u0085\u00daQ\u00ff\u00c2\u0091\u0008\u00ca\u00c5D\u00e8\u00cd\u00c5\u00fd\u00d7\u001e\u00e0\u00cdB\u00ff\u00dc\u00c5\u00fb\u00ca\u00db\u0001\u00f3\u00c2\u0091\u00fd\u00d5\u00d0S\u00fb\u00d8\u00de\u00e0\u00d6\u0095Q\u00fb\u00de\u00c2\u00f7\u00d7\u0095";
        int length = "\u0091\u0083\u0011\u0012\u008a\u00d0U\u00f9\u0083\u00de\u00e2\u00c0\u00c7@\u00ee\u00c3\u00c3\u00e1\u008b\u00cdL\u00f6\u0009\u00ca\u00c5D\u00e8\u00cd\u00c5\u00fd\u00d7\u00c6\r\u00ea\u00c5D\u00e8\u00cd\u00c5\u00fd\u00d7\u00e0U\u00f3\u00c0\u00c2\u0004\u00cb\u00d4L\u00ff\r\u00e6\u00d4O\u00ba\u00c2\u00de\u00e6\u0085\u00daQ\u00ff\u00c2\u0091\u0008\u00ca\u00c5D\u00e8\u00cd\u00c5\u00fd\u00d7\u001e\u00e0\u00cdB\u00ff\u00dc\u00c5\u00fb\u00ca\u00db\u0001\u00f3\u00c2\u0091\u00fd\u00d5\u00d0S\u00fb\u00d8\u00de\u00e0\u00d6\u0095Q\u00fb\u00de\u00c2\u00f7\u00d7\u0095".length();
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
            packed = "\u00cb\u00c0L\u00ff\u00de\u00d8\u00f1\u0011\u00c0\u00c1B\u00b5\u00c3\u00c1\u00f7\u00d7\u00d4U\u00f5\u00de\u00c2\u00bc\u00dd\u00d8M";
            length = "\u00cb\u00c0L\u00ff\u00de\u00d8\u00f1\u0011\u00c0\u00c1B\u00b5\u00c3\u00c1\u00f7\u00d7\u00d4U\u00f5\u00de\u00c2\u00bc\u00dd\u00d8M".length();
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
        if (instance == null)
            instance = new OperatorUtils();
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
                if (name == null || !strings[6]
                        .equals(name) && !includeAll)
                    break;
                operators.put(parser.getAttributeValue(null, strings[8]),
                        parser.getAttributeValue(null, strings[4]));
            }
        } catch (XmlPullParserException e) {
            Rlog.w(strings[3], strings[7]
                    + e);
        } catch (IOException e) {
            Rlog.w(strings[3], strings[7]
                    + e);
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
            }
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

        if (valueMap.containsKey(key)) {
            result = valueMap.get(key);
        }
        lastResult = valueMap.containsKey(key) ? result : null;
        return result;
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
