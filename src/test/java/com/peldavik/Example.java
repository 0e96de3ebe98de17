/*
 * Runs a few library calls under Robolectric in the zh-rCN configuration and prints their results
 * without asserting them: captcha extraction from a sample message, the location of one number,
 * mobile-number validation and the festival list.
 */
package com.peldavik;

import android.content.Context;
import android.peldavik.calendar.FestivalInfo;

import com.peldavik.cloud.location.OfflineNumber;
import com.peldavik.mms.captcha.CaptchaInfo;
import com.peldavik.mms.captcha.CaptchaUtils;
import com.peldavik.utils.PhoneNumberUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Calls the library as a system app would, on a device set to simplified Chinese. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class Example {

    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        String sms = "【淘宝】您的验证码是523816，5分钟内有效。";
        // TextTest asserts that this same call yields code 523816 and provider 淘宝; a null result
        // here would make the print below throw NullPointerException.
        CaptchaInfo captcha = CaptchaUtils.getCaptchaInfo(sms, "1069");
        System.out.println("SMS: " + sms);
        System.out.println("  code: " + captcha.getCaptcha() + ", provider: " + captcha.getProvider());
        System.out.println("Location of 13800138000: " + OfflineNumber.detect("13800138000", context));
        System.out.println("Valid mobile number +8613800138000: "
                + PhoneNumberUtils.isValidMobileNumber("+8613800138000"));
        // NumbersTest asserts false for this number and true for the one above.
        System.out.println("Valid mobile number +8612345: " + PhoneNumberUtils.isValidMobileNumber("+8612345"));
        System.out.println("Festivals: " + Arrays.toString(FestivalInfo.getFestivalInfo()));
    }
}
