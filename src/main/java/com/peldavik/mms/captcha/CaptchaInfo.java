/*
 * Holds a verification code and the name of its provider as two mutable strings, both null until
 * set.
 */
package com.peldavik.mms.captcha;

public class CaptchaInfo {
    private String captcha;// 验证码
    private String provider;// 验证码提供方

    public String getCaptcha() {
        return captcha;
    }

    /**
     * Stores the value exactly as given, with no check, so null or an empty string is kept.
     */
    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
