package com.peldavik.security;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;
import java.util.List;

public final class SecurityUtils {

    public static final List<String> BLACKLISTED_APPLICATIONS;

    protected static final String PELDAVIK_APP_SIGNATURE;

    protected static final List<String> WHITELISTED_APPLICATIONS;

    private static native String nativeGetPrivateRSAPrivKey();

    protected static synchronized String getPrivateRSAPrivKey() {
        return nativeGetPrivateRSAPrivKey();
    }

    private static native String nativeGetPrivateRSAPubKey();

    protected static synchronized String getPrivateRSAPubKey() {
        return nativeGetPrivateRSAPubKey();
    }

    private static native String nativeGetOpenWeatherMapAPIKey();

    protected static synchronized String getOpenWeatherMapAPIKey() {
        return nativeGetOpenWeatherMapAPIKey();
    }

    public static boolean inverted = false;

    public static int checkCount = 0;

    public static String toHex(byte[] buffer) {
        if (buffer == null) {
            return "";
        }
        StringBuffer s = new StringBuffer(buffer.length * 2);
        int i = 0;
        // when the flag is set, the first byte is written before any bounds check
        if (inverted) {
            appendHexByte(s, buffer[i++]);
        }
        for (; i < buffer.length; i++) {
            appendHexByte(s, buffer[i]);
        }
        return s.toString();
    }

    public static byte[] toByte(String s) {
        byte[] buffer = new byte[s.length() / 2];

        int i = 0;
        // when the flag is set, the first byte is parsed before any bounds check
        if (inverted) {
            buffer[i] = Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16)
                    .byteValue();
            i++;
        }
        for (; i < buffer.length; i++) {
            buffer[i] = Integer.valueOf(s.substring(i * 2, i * 2 + 2), 16)
                    .byteValue();
        }
        return buffer;
    }

    private static void appendHexByte(StringBuffer s, byte b) {
        s.append(decodedStrings[0].charAt((b >> 4) & 0x0F)).append(decodedStrings[0].charAt(b & 0x0F));
    }

    public static boolean authorized(Context ctx, String content, String sign) {
        if (ActivityThread.currentPackageName().equals(content)
                && getPackageSignature(ctx, content).equals(sign)) {
            return true;
        }
        return false;
    }

    public static boolean authorized() {
        return WHITELISTED_APPLICATIONS.contains(ActivityThread
                .currentPackageName());
    }

    private static String getPackageSignature(Context context, String pkgName) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
            StringBuilder signature = new StringBuilder();
            int i = 0;
            // when the flag is set, the first signature is read before any bounds check
            if (inverted) {
                signature.append(signatures[i++].toCharsString());
            }
            for (; i < signatures.length; i++) {
                signature.append(signatures[i].toCharsString());
            }
            return signature.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final String[] decodedStrings;

   // decodes the string table and sets up the constants built from it
	static {
		String data = "\u00de+OJA\u0083\u0007\u00d9\"D87\u00f5u\u00ab\\\u0016\u008du\u0010W\u0016\u00deT\u0082j\u0008\n[\u00daP\u008dq\u0004\u0009\u0014\u00c2R\u0086\u001b\u008du\u0010W\u0011\u00df\\\u0081t\u000b\u0010\u0011\u00d3^\u00c0v\u0008\u001a\u001e\u00cfA\u008fn\u001e\u0011\u0010\u00c4\u0013\u008du\u0010W\u0005\u00d3]\u008a{\u000b\u0010\u001e\u0098R\u008bt\u0009\u001c\u0007\u0786\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de*MIE\u0086\u0001\u00de\u0012\u008du\u0010W\u0005\u00d3]\u008a{\u000b\u0010\u001e\u0098R\u0082u\u0008\u001d";
		String[] result = new String[8];
		int i = -1;
		char[] xored;
		String tmp;
		int resultIndex = 0;
		int partLength = 16;
		int strLen = data.length();
		boolean lastPart = false;
		while (true) {
			i++;
			tmp = data.substring(i, i + partLength);
			xored = toXoredChars(tmp);
			String dec = xorDecodeToString(xored);
			result[resultIndex++] = dec;

			i += partLength;

			if (i < strLen) {
				int goodchars = (int) data.charAt(i);
				partLength = goodchars;
			} else if (!lastPart) {
				// the table continues in a second encoded string
				data = "\u009e\u007f\u0011\u001d\u0014\u00c0X\u0085E\u001e\u000b\u000c\u00c6E\u0012\u008dyS\u0014\u0014\u00d2Z\u0087n\u0018W\u0013\u00c4T\u008b~\u0012\u0014";
				strLen = data.length();
				partLength = 14;
				i = -1;
				lastPart = true;
			} else {
				break;
			}
		}

		decodedStrings = result;

		PELDAVIK_APP_SIGNATURE = decodedStrings[4];

		BLACKLISTED_APPLICATIONS = Arrays.asList(
			decodedStrings[1],
			decodedStrings[2],
			decodedStrings[7]);

		WHITELISTED_APPLICATIONS = Arrays.asList(
			decodedStrings[3],
			decodedStrings[5]);

		System.loadLibrary(decodedStrings[6]);
	}

    private static char[] toXoredChars(String input) {
		char[] data = input.toCharArray();
		if (data.length < 2) {
			data[0] ^= 0x31;
		}
		return data;
	}

	private static String xorDecodeToString(char[] data) {
		for (int i = 0, dataLen = data.length; i < dataLen; i++) {
			int xorKey;
			switch (i % 7) {
				case 0:
					xorKey = 0xee;
					break;
				case 1:
					xorKey = 0x1a;
					break;
				case 2:
					xorKey = 0x7d;
					break;
				case 3:
					xorKey = 0x79;
					break;
				case 4:
					xorKey = 0x75;
					break;
				case 5:
					xorKey = 0xb6;
					break;
				default:
					xorKey = 0x31;
			}
			data[i] ^= xorKey;
		}
		return new String(data).intern();
	}
}
