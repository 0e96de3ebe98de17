package com.peldavik.aegis;

import android.os.Environment;
import android.util.AtomicFile;
import android.util.SparseArray;
import android.util.Xml;

import com.android.internal.util.FastXmlSerializer;
import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class WardenUtils {
    public static final int MODE_ALLOWED = 0;
    public static final int MODE_ERRORED = 1;
    public static final String TAG;
    private static final AtomicFile stateFile;
    private static WardenUtils instance;
    private int version = 0;
    private static final String[] strings = decodeStrings(new String[] {"\u00fd\u00b7i\u0007\u00fb\u00b9|P8\u0015\u00c1\u000b\u00da\u00bd|G4\u0014\u00fa\u00f9\u00b5bP\u0006\u00fe\u00a5}W4\u0017\n\u00fa\u00bd|G4\u0014\u0081\u00f5\u00b1b", "\u00f8\u00b5j\u0006\u00fa\u00bd|G4\u0014"}, new char[] {'\u0003', '\u0003'}, 7);

    static {
        TAG = strings[2];
        stateFile = new AtomicFile(new File(new File(
                Environment.getDataDirectory(),
                strings[3]),
                strings[4]));
    }

    public static WardenUtils getInstance() {
        if (instance == null) {
            instance = new WardenUtils();
        }
        return instance;
    }


    void save(Map<String, WardenInfo.PackageInfo> packages) {
        synchronized (WardenUtils.stateFile) {
            FileOutputStream fs;
            try {
                fs = WardenUtils.stateFile.startWrite();
            } catch (IOException e1) {
                return;
            }
            try {
                XmlSerializer out = new FastXmlSerializer();
                out.setOutput(fs, StandardCharsets.UTF_8.name());
                out.startDocument(null, true);
                out.startTag(null, strings[6]);
                out.attribute(null, strings[1], String.valueOf(1));
                for (String pkgName : packages.keySet()) {
                    out.startTag(null, strings[0]);
                    WardenInfo.PackageInfo app = packages.get(pkgName);
                    out.attribute(null, "n", app.getPackageName());
                    SparseArray<WardenInfo.UidInfo> uidsInfo = app.getUidsInfo();
                    for (int i = 0; i < uidsInfo.size(); i++) {
                        out.startTag(null, strings[5]);
                        WardenInfo.UidInfo uidInfo = uidsInfo.valueAt(i);
                        out.attribute(null, "n", String.valueOf(uidInfo.getUid()));
                        out.attribute(null, "m", Integer.toString(uidInfo.getMode()));
                        out.endTag(null, strings[5]);
                    }
                    out.endTag(null, strings[0]);
                }
                out.endTag(null, strings[6]);
                out.endDocument();
                WardenUtils.stateFile.finishWrite(fs);
            } catch (IOException e2) {
                WardenUtils.stateFile.failWrite(fs);
            }
        }
    }

    Map<String, WardenInfo.PackageInfo> load() {
        synchronized (stateFile) {
            synchronized (this) {
                FileInputStream fis;
                try {
                    fis = stateFile.openRead();
                } catch (FileNotFoundException e1) {
                    return null;
                }
                Map<String, WardenInfo.PackageInfo> packages = new HashMap<String, WardenInfo.PackageInfo>();
                try {
                    XmlPullParser in = Xml.newPullParser();
                    in.setInput(fis, StandardCharsets.UTF_8.name());
                    int type;
                    while ((type = in.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                    }
                    if (type != XmlPullParser.START_TAG) {
                        return null;
                    }
                    int outerDepth = in.getDepth();
                    while ((type = in.next()) != XmlPullParser.END_DOCUMENT
                            && (type != XmlPullParser.END_TAG || in.getDepth() > outerDepth)) {
                        if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                            continue;
                        }
                        String tagName = in.getName();
                        if (tagName.equals(strings[6])) {
                            this.version = Integer.valueOf(in.getAttributeValue(null, strings[1]));
                            if (this.version < 1) {
                                return null;
                            }
                            continue;
                        } else {
                            if (tagName.equals(strings[0])) {
                                WardenInfo.PackageInfo packageInfo = parsePackageInfo(in);
                                packages.put(packageInfo.getPackageName(), packageInfo);
                            } else {
                                XmlUtils.skipCurrentTag(in);
                            }
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fis.close();
                    } catch (IOException e) {

                    }
                }
                return packages;
            }
        }
    }

    private WardenInfo.PackageInfo parsePackageInfo(XmlPullParser in)
            throws NumberFormatException, XmlPullParserException, IOException {
        String packageName = in.getAttributeValue(null, "n");
        int outerDepth = in.getDepth();
        int type;
        SparseArray<WardenInfo.UidInfo> uidsInfo = new SparseArray<WardenInfo.UidInfo>();
        while ((type = in.next()) != XmlPullParser.END_DOCUMENT && (type != XmlPullParser.END_TAG || in.getDepth() > outerDepth)) {
            if (type == XmlPullParser.END_TAG || type == XmlPullParser.TEXT) {
                continue;
            }
            String tagName = in.getName();
            if (tagName.equals(strings[5])) {
                WardenInfo.UidInfo uidInfo = parseUidInfo(in);
                uidsInfo.put(uidInfo.getUid(), uidInfo);
            } else {
                XmlUtils.skipCurrentTag(in);
            }
        }
        return new WardenInfo.PackageInfo(packageName, uidsInfo);
    }

    private WardenInfo.UidInfo parseUidInfo(XmlPullParser in)
            throws NumberFormatException, XmlPullParserException, IOException {
        int uid = Integer.parseInt(in.getAttributeValue(null, "n"));
        int mode = Integer.parseInt(in.getAttributeValue(null, "m"));
        return new WardenInfo.UidInfo(uid, mode);
    }

    // Each packed string holds length-prefixed chunks; the length of its first chunk is passed separately.
    private static String[] decodeStrings(String[] packed, char[] firstLengths, int count) {
        String[] decoded = new String[count];
        int index = 0;
        for (int part = 0; part < packed.length; part++) {
            String data = packed[part];
            int length = data.length();
            int chunkLength = firstLengths[part];
            int offset = 0;
            while (true) {
                decoded[index++] = decodeString(toXorChars(data.substring(offset, offset + chunkLength)));
                offset += chunkLength;
                if (offset >= length) {
                    break;
                }
                chunkLength = data.charAt(offset);
                offset++;
            }
        }
        return decoded;
    }

    private static char[] toXorChars(String encoded) {
        char[] str = encoded.toCharArray();
        if (str.length < 2) {
            str[0] ^= 0xaf;
        }
        return str;
    }

    private static String decodeString(char[] str) {
        for (int i = 0; i < str.length; i++) {
            switch (i % 7) {
                case 0:
                    str[i] ^= 0x8d;
                    break;
                case 1:
                    str[i] ^= 0xdc;
                    break;
                case 2:
                    str[i] ^= 0xe;
                    break;
                case 3:
                    str[i] ^= 0x23;
                    break;
                case 4:
                    str[i] ^= 0x51;
                    break;
                case 5:
                    str[i] ^= 0x7a;
                    break;
                default:
                    str[i] ^= 0xaf;
            }
        }
        return new String(str).intern();
    }
}
