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
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class PacifierUtils {

    public static final String TAG;
    public static final int MODE_ALLOWED = 0;
    public static final int MODE_ERRORED = 1;
    private static final AtomicFile storageFile;
    private static PacifierUtils instance;
    private static final String[] decodedStrings;

    private int version = 0;

    static {
        String[] stringtable = new String[8];

        // Decode the string table; each chunk is preceded by its length.
        int stringtableIndex = 0;
        String stringtableData = "\u00d9*\u00d2d\u0012\u0093\u0008\u00da2\u00c2y\u0011\u0097L\u00d8\r\u00fa2\u00c2y\u0011\u0097L\u00d8\u0006\u00d5y\u001b\u008d\u0006\u00cb0\u00d5y\u0018\u0090\u0003\u00da8\u00c6\u000c\u00da2\u00c2y\u0011\u0097L\u00d8}\u00d9}\u001b";
        int stringtableDataLength = "\u00d9*\u00d2d\u0012\u0093\u0008\u00da2\u00c2y\u0011\u0097L\u00d8\r\u00fa2\u00c2y\u0011\u0097L\u00d8\u0006\u00d5y\u001b\u008d\u0006\u00cb0\u00d5y\u0018\u0090\u0003\u00da8\u00c6\u000c\u00da2\u00c2y\u0011\u0097L\u00d8}\u00d9}\u001b".length();
        char stringtableStringLength = '\u0006';
        int stringtableDataOffset = -1;

        outer:
        while (true) {
            stringtableDataOffset++;
            String stringtableString = stringtableData.substring(stringtableDataOffset,
                    stringtableDataOffset + stringtableStringLength);
            int decoded = -1;
            while (true) {
                String decodedString = decodeString(prepareKey(stringtableString));
                switch (decoded) {
                    case 0:
                        stringtable[stringtableIndex++] = decodedString;
                        if ((stringtableDataOffset += stringtableStringLength) < stringtableDataLength) {
                            stringtableStringLength = stringtableData.charAt(stringtableDataOffset);
                            break;
                        }
                        break outer;
                    default:
                        stringtable[stringtableIndex++] = decodedString;
                        if ((stringtableDataOffset += stringtableStringLength) < stringtableDataLength) {
                            stringtableStringLength = stringtableData.charAt(stringtableDataOffset);
                            continue outer;
                        }
                        stringtableData = "\u00dc6\u00d3c\u001e\u0091G\u0003\u00df:\u00c5";
                        stringtableDataLength = "\u00dc6\u00d3c\u001e\u0091G\u0003\u00df:\u00c5".length();
                        stringtableStringLength = '\u0007';
                        stringtableDataOffset = -1;
                        break;
                }
                stringtableDataOffset++;
                stringtableString = stringtableData.substring(stringtableDataOffset,
                        stringtableDataOffset + stringtableStringLength);
                decoded = 0;
            }
        }

        decodedStrings = stringtable;
        TAG = decodedStrings[2];

        storageFile = new AtomicFile(new File(
                new File(Environment.getDataDirectory(), decodedStrings[0]),
                decodedStrings[5]));
    }

    public static PacifierUtils getInstance() {
        if (instance == null)
            instance = new PacifierUtils();
        return instance;
    }

    void save(final Map<String, PacifierInfo.PackageInfo> application) {
        final boolean toggled = WardenInfo.UidInfo.toggled;
        synchronized (storageFile) {
            FileOutputStream stream;
            try {
                stream = storageFile.startWrite();
            } catch (IOException e) {
                return;
            }

            try {
                final XmlSerializer out = new FastXmlSerializer();
                out.setOutput(stream, StandardCharsets.UTF_8.name());
                out.startDocument(null, true);

                out.startTag(null, decodedStrings[1]);
                out.attribute(null, decodedStrings[6], String.valueOf(1));

                final Iterator<String> appIt = application.keySet().iterator();
                boolean appCheck = !toggled;
                while (true) {
                    if (!appCheck) {
                        out.startTag(null, decodedStrings[4]);
                        final PacifierInfo.PackageInfo pk = application.get(appIt.next());
                        out.attribute(null, "n", pk.getPackageName());

                        final SparseArray<PacifierInfo.UidInfo> uidsInfo = pk.getUidsInfo();
                        int uidIndex = 0;
                        boolean uidCheck = !toggled;
                        while (true) {
                            if (uidCheck) {
                                if (uidIndex >= uidsInfo.size()) {
                                    out.endTag(null, decodedStrings[4]);
                                    break;
                                }
                                uidCheck = false;
                                continue;
                            }
                            out.startTag(null, decodedStrings[7]);
                            final PacifierInfo.UidInfo uidInfo = uidsInfo.valueAt(uidIndex);
                            out.attribute(null, "n", String.valueOf(uidInfo.getUid()));
                            out.attribute(null, "m", Integer.toString(uidInfo.getMode()));

                            final Map<String, PacifierInfo.Action> actions = uidInfo.getActions();
                            final Iterator<String> actionIt = actions.keySet().iterator();
                            boolean actionCheck = !toggled;
                            while (true) {
                                if (actionCheck) {
                                    if (!actionIt.hasNext()) {
                                        out.endTag(null, decodedStrings[7]);
                                        uidIndex++;
                                        uidCheck = true;
                                        break;
                                    }
                                    actionCheck = false;
                                    continue;
                                }
                                final PacifierInfo.Action action = actions.get(actionIt.next());
                                out.startTag(null, decodedStrings[3]);
                                out.attribute(null, "n", action.getName());
                                out.attribute(null, "m",
                                        String.valueOf(action.getMode()));
                                out.endTag(null, decodedStrings[3]);
                                actionCheck = true;
                            }
                        }
                    }

                    if (!appIt.hasNext()) {
                        out.endTag(null, decodedStrings[1]);
                        out.endDocument();
                        storageFile.finishWrite(stream);
                        return;
                    }
                    appCheck = false;
                }
            } catch (IOException e) {
                storageFile.failWrite(stream);
            }
        }
    }

    Map<String, PacifierInfo.PackageInfo> load() {
        final boolean toggled = WardenInfo.UidInfo.toggled;
        synchronized (storageFile) {
            synchronized (this) {
                FileInputStream stream;
                try {
                    stream = storageFile.openRead();
                } catch (FileNotFoundException e) {
                    return null;
                }
                final Map<String, PacifierInfo.PackageInfo> application = new HashMap<>();
                try {
                    final XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(stream, StandardCharsets.UTF_8.name());

                    int type, rootDepth;
                    while ((type = parser.next()) != XmlPullParser.START_TAG
                            && type != XmlPullParser.END_DOCUMENT) {
                    }

                    if (type != XmlPullParser.START_TAG) {
                        return null;
                    }
                    rootDepth = parser.getDepth();

                    boolean readNext = !toggled;
                    PacifierInfo.PackageInfo packageInfo = null;
                    String tagName;
                    while (true) {
                        if (readNext) {
                            if (!(((type = parser.next()) != XmlPullParser.END_DOCUMENT)
                                    && (type != XmlPullParser.END_TAG || parser
                                    .getDepth() > rootDepth))) {
                                break;
                            }
                        }

                        readNext = true;

                        if (type != XmlPullParser.END_TAG
                                && (type != XmlPullParser.TEXT || toggled)) {
                            tagName = parser.getName();
                            if (tagName.equals(decodedStrings[1])) {
                                version = Integer.valueOf(parser.getAttributeValue(null, decodedStrings[6]));
                                if (version < 1)
                                    return null;
                            } else {
                                if (tagName.equals(decodedStrings[4])) {
                                    packageInfo = parsePackageInfo(parser);
                                    application.put(packageInfo.getPackageName(), packageInfo);
                                    if (!toggled) {
                                        continue;
                                    }
                                }
                                XmlUtils.skipCurrentTag(parser);
                            }
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
                return application;
            }
        }
    }

    private PacifierInfo.PackageInfo parsePackageInfo(final XmlPullParser parser)
            throws NumberFormatException, XmlPullParserException, IOException {
        final String packageName = parser.getAttributeValue(null, "n");
        final boolean toggled = WardenInfo.UidInfo.toggled;
        int type, rootDepth;
        final SparseArray<PacifierInfo.UidInfo> uidArray = new SparseArray<>();
        rootDepth = parser.getDepth();

        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > rootDepth)) {
            if (type == XmlPullParser.END_TAG
                    || (type == XmlPullParser.TEXT && !toggled)) {
                continue;
            }
            if (parser.getName().equals(decodedStrings[7])) {
                PacifierInfo.UidInfo uidInfo = parseUidInfo(parser);
                uidArray.put(uidInfo.getUid(), uidInfo);
                if (!toggled) {
                    continue;
                }
            }
            XmlUtils.skipCurrentTag(parser);
        }
        return new PacifierInfo.PackageInfo(packageName, uidArray);
    }

    private PacifierInfo.UidInfo parseUidInfo(final XmlPullParser parser)
            throws NumberFormatException, XmlPullParserException, IOException {
        final int uid = Integer.parseInt(parser.getAttributeValue(null, "n"));
        final boolean toggled = WardenInfo.UidInfo.toggled;
        final int mode = Integer.parseInt(parser.getAttributeValue(null, "m"));
        int type, rootDepth;
        final Map<String, PacifierInfo.Action> actionMap = new HashMap<>();
        rootDepth = parser.getDepth();

        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                && (type != XmlPullParser.END_TAG || parser.getDepth() > rootDepth)) {
            if (type == XmlPullParser.END_TAG
                    || (type == XmlPullParser.TEXT && !toggled)) {
                continue;
            }
            if (parser.getName().equals(decodedStrings[3])) {
                String name = parser.getAttributeValue(null, "n");
                String act = parser.getAttributeValue(null, "m");
                final PacifierInfo.Action action = new PacifierInfo.Action(name,
                        Integer.parseInt(act));
                actionMap.put(name, action);
                if (!toggled) {
                    continue;
                }
            }
            XmlUtils.skipCurrentTag(parser);
        }
        return new PacifierInfo.UidInfo(uid, mode, actionMap);
    }

    private static char[] prepareKey(String key) {
        char[] myKey = key.toCharArray();
        if (myKey.length < 2) {
            myKey[0] ^= 0x29;
        }
        return myKey;
    }

    private static String decodeString(char[] cypherText) {
        char[] output = cypherText;
        int outputLength = output.length;
        for (int i = 0; i < outputLength; ++i) {
            char cryptByte = output[i];
            switch (i % 7) {
                case 0:
                    cryptByte ^= 170;
                    break;
                case 1:
                    cryptByte ^= 83;
                    break;
                case 2:
                    cryptByte ^= 161;
                    break;
                case 3:
                    cryptByte ^= 16;
                    break;
                case 4:
                    cryptByte ^= 119;
                    break;
                case 5:
                    cryptByte ^= 254;
                    break;
                default:
                    cryptByte ^= 41;
                    break;
            }
            output[i] = cryptByte;
        }
        return new String(output).intern();
    }

}
