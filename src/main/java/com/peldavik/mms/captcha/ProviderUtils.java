/*
 * Picks a captcha message's provider: a sender equal to one of three carrier service numbers gets
 * that carrier's name, and any other sender keeps the provider taken from the text.
 */
package com.peldavik.mms.captcha;

import java.util.HashMap;
import java.util.Map;

public class ProviderUtils {

    // 运营商客服号码及其名称
    private static final Map<String, String> carrierNumbers = new HashMap<>();

    static {
        carrierNumbers.put("10086", "中国移动");
        carrierNumbers.put("10010", "中国联通");
        carrierNumbers.put("10000", "中国电信");
    }

    /**
     * 获取特殊的验证码提供方
     *
     * @param provider 短信内容中的提供方
     * @param address 发送人地址
     * @return 运营商客服号码发来的短信以运营商命名，否则为短信内容中的提供方
     **/
    public static String analyseSpecialProvider(String provider, String address) {
        // Only an exact match counts, so a null sender or one written with a +86 prefix keeps the
        // given provider.
        String carrier = carrierNumbers.get(address);
        return carrier != null ? carrier : provider;
    }
}
