package com.peldavik.mms.captcha;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptchaUtils {


    private static final String[] decodedTerms = decodeStrings();

    static private String captchaPhrases[] = new String[]{
            decodedTerms[5],
            decodedTerms[26],
            decodedTerms[19],
            decodedTerms[16],
            decodedTerms[13],
            decodedTerms[22],
            decodedTerms[10],
            decodedTerms[0],
            decodedTerms[41],
            decodedTerms[23],
            decodedTerms[3],
            decodedTerms[14],
            decodedTerms[40],
            decodedTerms[39],
            decodedTerms[9],
            decodedTerms[29],
            decodedTerms[30],
            decodedTerms[6],
            decodedTerms[15],
            decodedTerms[34],
            decodedTerms[28],
            decodedTerms[11],
            decodedTerms[8],
            decodedTerms[20],
            decodedTerms[4],
            decodedTerms[1],
            decodedTerms[25],
            decodedTerms[35],
            decodedTerms[32],
            decodedTerms[24],
            decodedTerms[7],
            decodedTerms[45],
            decodedTerms[12]
    };

    static private String captchaTailWords[] = new String[]{
            decodedTerms[44],
            decodedTerms[38]
    };

    static private String captchaLowerTerms[] = new String[]{
            decodedTerms[36],
            decodedTerms[33]
    };

    static private String captchaExclusions[] = new String[]{
            decodedTerms[27]
    };


     /**
     * 获取CaptchaInfo实例对象
     *
     * @param body 短信内容
     * @param address 发送人地址
     * @return 含有验证码和验证码提供方的类实例对象
     **/
    public static CaptchaInfo getCaptchaInfo(String body, String address) {
        CaptchaInfo info = new CaptchaInfo();
        if (!hasCaptchaMarker(body) && hasCaptchaTerm(body)) {
            // 如果没有带有特殊标识，但包含验证码
            info.setCaptcha(extractCaptchaCandidate(body));
            info.setProvider(extractProvider(body, address));
            return info;
        }
        if (!hasCaptchaPhrase(body)) {
            // 是否含有验证码
            return null;
        } else {
            info.setCaptcha(extractCaptcha(body));
        }
        info.setProvider(extractProvider(body, address));


        return info;
    }

    /**
     * 判断短信内容是否有验证码常用格式
     *
     * @param body 短信内容
     * @return 布尔类型
     **/
    private static boolean hasCaptchaPhrase(String body) {
        for (String decodedTerm : captchaPhrases) {
            if (body.contains(decodedTerm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断短信内容是否有验证码关键词
     *
     * @param body 短信内容
     * @return 布尔类型
     **/
    private static boolean hasCaptchaTerm(String body) {
        for (String decodedTerm : captchaLowerTerms) {
            if (body.toLowerCase(Locale.ENGLISH).contains(decodedTerm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断短信内容是否有验证码特殊标识
     *
     * @param body 短信内容
     * @return 布尔类型
     **/
    private static boolean hasCaptchaMarker(String body) {
        Pattern range = Pattern.compile(decodedTerms[31]);
        Matcher matcher = range.matcher(body);
        if (matcher.find()) {
            return true;
        }
        if (body.contains("【") || body.contains("】") || body.contains("［")) {
            return true;
        }
        return false;
    }

    /**
     * 获取验证码
     *
     * @param body 短信内容
     * @return 验证码
     **/
    private static String extractCaptcha(String body) {
        // 是否坚决不能含有验证码
        for (String captchaExclusion : captchaExclusions) {
            if (body.contains(captchaExclusion))
                return "";
        }

        String bestDefault = "";
        Pattern numberPattern = Pattern.compile(decodedTerms[43]);
        Matcher matcher = numberPattern.matcher(body);
        int codeRank = -1;
        for (; matcher.find(); ) {
            if (matcher.group().length() <= 3
                    || matcher.group().length() >= 8
                    || matcher.group().contains(".")
                    || body.contains("尾号" + matcher.group())
                    || !isCaptchaNearTerm(matcher.group(), body)) {
                continue;
            }
            if (codeRank == -1) {
                bestDefault = matcher.group();
            }
            if (classifyCaptcha(matcher.group()) > codeRank) {
                bestDefault = matcher.group();
                codeRank = classifyCaptcha(bestDefault);
            }
        }
        return bestDefault;
    }

    /**
     * 获取验证码候选
     *
     * @param body 短信内容
     * @return 验证码候选
     **/
    private static String extractCaptchaCandidate(String body) {
        Pattern numberPattern = Pattern.compile(decodedTerms[2]);
        Matcher matcher = numberPattern.matcher(body);
        for (; matcher.find(); ) {
            if (matcher.group().length() <= 3
                    || matcher.group().length() > 8
                    || matcher.group().contains(".")
                    || !isCaptchaNearPhrase(matcher.group(), body)) {
                continue;
            }

            return matcher.group();
        }
        return "";
    }

    /**
     * 验证码的分类
     *
     * @param candidate 验证码候选
     * @return 整型等级
     **/
    private static int classifyCaptcha(String candidate) {
        if (candidate.matches(decodedTerms[21])
                ) {
            return 2;
        } else if (candidate.matches(decodedTerms[42])) {
            return 0;
        }
        return 1;
    }

    /**
     * 验证码候选是否靠近关键词
     *
     * @param candidate 验证码候选
     * @param body 短信内容
     * @return 布尔类型
     **/
    private static boolean isCaptchaNearPhrase(String candidate, String body) {
        int start = 0;
        int end = body.length();
        if (body.indexOf(candidate) > 12) {
            start = body.indexOf(candidate) - 12;
        }
        body = body.substring(start, end).toLowerCase(Locale.ENGLISH);
        for (String decodedTerm : captchaLowerTerms) {
            if (body.contains(decodedTerm)) {
                int offset = body.substring(body.indexOf(decodedTerm), body.length()).indexOf(candidate);
                if (offset != -1 && offset <= 6) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 验证码候选是否靠近验证码常用格式
     *
     * @param candidate 验证码候选
     * @param body 短信内容
     * @return 布尔类型
     **/
    private static boolean isCaptchaNearTerm(String candidate, String body) {
        int start = 0;
        int end = body.length();

        if (body.indexOf(candidate) > 12) {
            start = body.indexOf(candidate) - 12;
        }
        body = body.substring(start, end);
        for (String decodedTerm : captchaPhrases) {
            if (body.contains(decodedTerm)) {
                int offset = body.substring(body.indexOf(decodedTerm), body.length()).indexOf(candidate);
                if (offset != -1 && offset <= 6) {
                    return true;
                }
            }
        }
        for (String decodedTerm : captchaTailWords) {
            if (body.contains(decodedTerm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取验证码提供方
     *
     * @param body 短信内容
     * @param address 发送人地址
     * @return 验证码提供方
     **/
    private static String extractProvider(String body, String address) {
        Pattern provider = Pattern.compile(decodedTerms[37]);
        Matcher matcher = provider.matcher(body);
        while (matcher.find()) {
            if (matcher.group(1) != null && matcher.group(1).length() < 10) {
                return (ProviderUtils.analyseSpecialProvider(matcher.group(1), address));
            }
        }
        provider = Pattern.compile(decodedTerms[18]);
        matcher = provider.matcher(body);

        while (matcher.find()) {
            if (matcher.group(1) != null && matcher.group(1).length() < 10) {
                return (ProviderUtils.analyseSpecialProvider(matcher.group(1), address));
            }
        }
        provider = Pattern.compile(decodedTerms[17]);
        matcher = provider.matcher(body);
        while (matcher.find()) {
            if (matcher.group(1) != null && matcher.group(1).length() < 10) {
                return (ProviderUtils.analyseSpecialProvider(matcher.group(1), address));
            }
        }
        return null;
    }

    private static char[] toCharsPadded(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 64);
        }
        return chars;
    }

    // 按位置循环异或解码
    private static String decodeString(char[] chars) {
        for (int i = 0; chars.length > i; i++) {
            chars[i] = (char) (chars[i] ^ (i % 7 != 0 ? i % 7 != 1 ? i % 7 != 2 ? i % 7 != 3 ? i % 7 != 4 ? i % 7 != 5 ? 64 : 30 : 18 : 2 : 215 : 51 : 168));
        }
        return new String(chars).intern();
    }

    // 从两段内嵌数据中依次解出字符串表，每段以长度前缀分隔
    private final static String[] decodeStrings() {
        String[] strings = new String[46];
        int stringIdx = 0;
        char currentChar;
        int range = 4, offset = -1;
        String source = "\u9a24\u8bf2\u4e34\u7803\u0003\u9aff\u8b7a\u786b\u0007\u00f3\u0003\u00fa;<Ck\u0003\u9627\u6709\u78d6\u0004\u4e9c\u65c5\u5b11\u7803\u0003\u9a24\u8bf2\u78d6\u0003\u6c40\u51bf\u78d6\u0003\u6889\u9a64\u786b\u0004\u4e0c\u6620\u5b11\u7803\u0003\u8b6e\u5218\u78d6\u0003\u5b21\u515b\u78d6\u0004\u5200\u6032\u5b11\u7803\u0003\u76d3\u5156\u786b\u0003\u6f68\u6d08\u78d6\u0003\u4e0c\u6620\u78d6\u0003\u51f9\u6351\u78d6\u0003\u78c6\u8b97\u78d6\u0007\uff93\u001b\u00f9)-7\uff7d\u0009\u00f4h\u00ff,9!i\u00f4n\u0003\u6868\u9abf\u78d6\u0004\u9627\u6709\u5b11\u7803\u0008\u00f6h\u00e7/+Ck\u008c\u0003\u5200\u6032\u78d6";
        currentChar = (char) (-1);
        for (String cur; ; ) {
            offset++;
            cur = source.substring(offset, offset + range);
            switch (currentChar) {
                default:
                    strings[stringIdx++] = decodeString(toCharsPadded(cur));
                    offset += range;
                    if (offset < source.length()) {
                        range = source.charAt(offset);
                        break;
                    }
                    source = "\u4ea8\u6b12\u60f0\u5bc4\u7813\u0003\u5b21\u515b\u786b\u0003\u7812\u8abe\u786b\u0003\u6889\u9abf\u78d6\u0003\u5d5a\u5902\u659f\u0004\u7745\u4fd2\u5b11\u7803\u0003\u6378\u53e5\u78d6\u0003\u76d3\u5f66\u78d6\u000f\u00f3o\u00a26w.p\u0085o\u00a2;t\u007fu\u00f5\u0003\u8a25\u8b7a\u786b\u0003\u00d8Z\u00b9\u0003\u537e\u4ec5\u78d6\u0003\u527d\u6178\u786b\u0004\u00cb\\\u00b3g\u0007\u30b8\u001b\u00f9)-7\u3051\u0003\u4e92\u609b\u7653\u0003\u8b0c\u8bf2\u78d6\u0003\u6320\u6770\u78d6\u0004\u6889\u9abf\u4e34\u7803\u000b\u00f6h\u00b6/h_m\u00f2n\u00fc&\r\u00f3R\u00faxS3\u001a\u0098\u001e\u00ee,O5\u0003\u6687\u609b\u7653\u0004\u527d\u6178\u5b11\u78be";
                    offset = -1;
                    range = 5;
                    currentChar = 0;
                    break;
                case 0:
                    strings[stringIdx++] = decodeString(toCharsPadded(cur));
                    offset += range;
                    if (offset < source.length()) {
                        range = source.charAt(offset);
                        break;
                    }
                    return strings;
            }
        }
    }
}
