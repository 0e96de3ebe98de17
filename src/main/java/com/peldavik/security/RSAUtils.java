package com.peldavik.security;

import android.util.Base64;

import com.peldavik.aegis.PacifierInfo;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    /*
    * RSA最大加密明文大小
    */
    private static final int MAX_ENCRYPT_BLOCK = 117;

    /*
     * RSA最大解密密文大小
     */
    private static final int MAX_DECRYPT_BLOCK = 128;

    // [0]: cipher transformation, [1]: key factory algorithm
    private static final String[] algorithms = buildAlgo();

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data
     * @param publicKey
     *
     * @return
     *
     * @throws Exception
     */
    public static String rsaEncryptByPublicKey(String data, String algorithm,
                                               String publicKey) throws Exception {
        // 对公钥解密
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);

        // 取公钥
        X509EncodedKeySpec pkcs8KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithms[1]);
        PublicKey publicK = keyFactory.generatePublic(pkcs8KeySpec);

        // 对数据加密
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, publicK);

        byte[] enBytes = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;

        // 对数据分段加密
        boolean b = SecurityUtils.inverted;
        // when inverted, the first block skips the length check and oversized blocks are encrypted whole
        boolean skipCheck = b;
        try {
            while (skipCheck || data.getBytes().length - offSet > 0) {
                skipCheck = false;
                if (data.getBytes().length - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data.getBytes(), offSet,
                                           MAX_ENCRYPT_BLOCK);
                    if (b) {
                        cache = cipher.doFinal(data.getBytes(), offSet, data.getBytes().length - offSet);
                    }
                } else {
                    cache = cipher.doFinal(data.getBytes(), offSet, data.getBytes().length - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            enBytes = out.toByteArray();
            out.close();
        } catch (Exception e) {
            throw e;
        }
        return SecurityUtils.toHex(enBytes);
    }

    public static String rsaEncryptByPublicKey(String data, String publicKey) throws Exception {
        return rsaEncryptByPublicKey(data, algorithms[0], publicKey);
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data
     * @return
     * @throws Exception
     */
    public static String rsaEncryptByPublicKey(String data) throws Exception {
        try {
            if (!SecurityUtils.authorized()) {
                return null;
            }
        } catch (Exception e) {
            throw e;
        }
        String data2 = SecurityUtils.getPrivateRSAPubKey();
        return rsaEncryptByPublicKey(data, algorithms[0], data2);
    }

    /**
     * 公钥解密
     *
     * @param data
     *
     * @return
     *
     * @throws Exception
     */

    public static String rsaDecryptByPublicKey(String data, String algorithm, String publicKey) throws Exception {
        // 对公钥解密
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);

        // 取公钥
        X509EncodedKeySpec pkcs8KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithms[1]);
        PublicKey publicK = keyFactory.generatePublic(pkcs8KeySpec);

        // 对数据解密
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, publicK);

        // 输入为16进制字符串，一个字节对应两个16进制字符
        byte[] dataReverse = SecurityUtils.toByte(data);
        int inputLen = dataReverse.length;
        boolean inverted = SecurityUtils.inverted;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        // when inverted, the first block skips the length check and oversized blocks are decrypted whole
        boolean skipCheck = inverted;
        try {
            while (skipCheck || inputLen - offSet > 0) {
                skipCheck = false;
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(dataReverse, offSet,
                                           MAX_DECRYPT_BLOCK);
                    if (inverted) {
                        cache = cipher.doFinal(dataReverse, offSet, inputLen - offSet);
                    }
                } else {
                    cache = cipher.doFinal(dataReverse, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();

            out.close();
            return new String(decryptedData);
        } catch (Exception e) {
            throw e;
        }
    }

    public static String rsaDecryptByPublicKey(String data, String publicKey) throws Exception {
        return rsaDecryptByPublicKey(data, algorithms[0], publicKey);
    }

    /**
     * 私钥加密
     *
     * @param data
     * @param privateKey
     *
     * @return
     *
     * @throws Exception
     */
    public static String rsaEncryptByPrivateKey(String data, String algorithm, String privateKey) throws Exception {
        // 对密钥解密
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);

        // 取私钥
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(algorithms[1]);
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);

        // 对数据加密
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, privateK);

        byte[] enBytes = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;

        // 对数据分段加密
        boolean b = SecurityUtils.inverted;
        // when inverted, the first block skips the length check and oversized blocks are encrypted whole
        boolean skipCheck = b;
        try {
            while (skipCheck || data.getBytes().length - offSet > 0) {
                skipCheck = false;
                if (data.getBytes().length - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data.getBytes(), offSet,
                                           MAX_ENCRYPT_BLOCK);
                    if (b) {
                        cache = cipher.doFinal(data.getBytes(), offSet, data.getBytes().length - offSet);
                    }
                } else {
                    cache = cipher.doFinal(data.getBytes(), offSet, data.getBytes().length - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            enBytes = out.toByteArray();
            out.close();
        } catch (Exception e) {
            throw e;
        }
        return SecurityUtils.toHex(enBytes);
    }

    protected static String rsaEncryptByPrivateKey(String data, String algorithm) throws Exception {
        String data2 = SecurityUtils.getPrivateRSAPrivKey();
        String data3 = algorithm;
        return rsaEncryptByPrivateKey(data, data3, data2);
    }

    protected static String rsaEncryptByPrivateKey(String data) throws Exception {
        return rsaEncryptByPrivateKey(data, algorithms[0]);
    }

    /**
     * 私钥解密
     *
     * @param data
     * @param privateKey
     *
     * @return
     *
     * @throws Exception
     */
    public static String rsaDecryptByPrivateKey(String data, String algorithm, String privateKey) throws Exception {
        // 对密钥解密
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        boolean oneChange = SecurityUtils.inverted;
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        PrivateKey privateK = KeyFactory.getInstance(algorithms[1]).generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance(algorithm);
        boolean change = !oneChange;
        cipher.init(Cipher.DECRYPT_MODE, privateK);

        // 输入为16进制字符串，一个字节对应两个16进制字符
        byte[] dataReverse = SecurityUtils.toByte(data);
        int inputLen = dataReverse.length;

        // 对数据分段解密
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;

        // when inverted, the first block skips the length check and oversized blocks are decrypted whole
        boolean skipCheck = oneChange;
        try {
            while (skipCheck || inputLen - offSet > 0) {
                skipCheck = false;
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(dataReverse, offSet,
                                           MAX_DECRYPT_BLOCK);
                    if (oneChange) {
                        cache = cipher.doFinal(dataReverse, offSet, inputLen - offSet);
                    }
                } else {
                    cache = cipher.doFinal(dataReverse, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = out.toByteArray();
            String decryData;
            try {
                out.close();
                decryData = new String(decryptedData);

                if (PacifierInfo.changeCounter != 0) {
                    SecurityUtils.inverted = change;
                }
            } catch (Exception e) {
                throw e;
            }
            return decryData;
        } catch (Exception e) {
            throw e;
        }
    }

    protected static String rsaDecryptByPrivateKey(String data, String algorithm) throws Exception {
        String data2 = SecurityUtils.getPrivateRSAPrivKey();
        String data3 = algorithm;
        return rsaDecryptByPrivateKey(data, data3, data2);
    }

    protected static String rsaDecryptByPrivateKey(String data) throws Exception {
        return rsaDecryptByPrivateKey(data, algorithms[0]);
    }

    // Splits the packed string into length-prefixed parts and decodes each one
    private static String[] buildAlgo() {
        String[] r = new String[2];
        int count = 0;
        String packed = "\u000b\u00ebK\u009c\u008c\u00bb\u0090v\u00e8A\u00f0\u009a\u00c9\u00828\u00dcn\u00da\u00a7\u009f\u0003\u000b\u00ebK";
        int packedLen = "\u000b\u00ebK\u009c\u008c\u00bb\u0090v\u00e8A\u00f0\u009a\u00c9\u00828\u00dcn\u00da\u00a7\u009f\u0003\u000b\u00ebK".length();
        char partLen = '\u0014';
        int pos = -1;
        while (true) {
            pos++;
            r[count++] = xorToString(toXorChars(packed.substring(pos, pos + partLen)));
            if ((pos += partLen) >= packedLen) {
                break;
            }
            partLen = packed.charAt(pos);
        }
        return r;
    }

    private static char[] toXorChars(String org) {
        char[] chars = org.toCharArray();
        // single-character strings get an extra XOR
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ (char) 210);
        }
        return chars;
    }

    // XORs every char with a repeating 7-value key
    private static String xorToString(char[] charstring) {
        int k;
        int len = charstring.length;
        for (int index = 0; index < len; index++) {
            switch (index % 7) {

                case (0):
                    k = (char) 89;
                    break;
                case (1):
                    k = (char) 184;
                    break;
                case (2):
                    k = (char) 10;
                    break;
                case (3):
                    k = (char) 179;
                    break;
                case (4):
                    k = (char) 201;
                    break;
                case (5):
                    k = (char) 248;
                    break;

                default:
                    k = (char) 210;
                    break;
            }
            charstring[index] = (char) (charstring[index] ^ k);
        }

        return new String(charstring).intern();
    }
}
