/*
 * Covers text helpers under Robolectric: captcha and provider extraction from SMS text, festival
 * lists chosen by the configured country, the Chinese-letter range, the next-alarm date around
 * weekends and stored day marks, and the system-app flag check.
 */
package com.peldavik.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.peldavik.calendar.FestivalInfo;

import com.peldavik.cloud.calendar.ChineseCalendarUtils;
import com.peldavik.mms.captcha.CaptchaInfo;
import com.peldavik.mms.captcha.CaptchaUtils;
import com.peldavik.utils.PackageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    private static void assertCaptcha(String captcha, String provider, CaptchaInfo info) {
        assertEquals(captcha, info.getCaptcha());
        assertEquals(provider, info.getProvider());
    }

    /**
     * Cases in order: a bracketed provider at the start, one at the end, no brackets giving a null
     * provider, an account tail 8899 passed over for the later code, a code that yields an empty
     * captcha while the provider is kept, no code at all giving null, and sender 10086, whose
     * ProviderUtils carrier name replaces the bracketed one.
     */
    @Test
    public void captchaAndProviderAreFoundInMessages() {
        assertCaptcha("523816", "淘宝", CaptchaUtils.getCaptchaInfo("【淘宝】您的验证码是523816，5分钟内有效。", "1069"));
        assertCaptcha("7391", "京东", CaptchaUtils.getCaptchaInfo("7391是您的验证码，请勿泄露【京东】", "1069"));
        assertCaptcha("1234", null, CaptchaUtils.getCaptchaInfo("Your code: 1234", "+14155550100"));
        assertCaptcha("567890", "工商银行",
                CaptchaUtils.getCaptchaInfo("【工商银行】您尾号8899的账户验证码为567890", "95588"));
        assertCaptcha("", "淘宝", CaptchaUtils.getCaptchaInfo("【淘宝】您的验证码523816已失效", "1069"));
        assertNull(CaptchaUtils.getCaptchaInfo("【淘宝】明天见", "1069"));
        assertCaptcha("8372", "中国移动", CaptchaUtils.getCaptchaInfo("【移动商城】您的验证码是8372", "10086"));
    }

    @Test
    public void festivalsFollowTheSystemCountry() {
        // Each call must follow the current qualifiers, so results cannot be cached across locale
        // changes; en-rUS gives null from both calls.
        RuntimeEnvironment.setQualifiers("en-rUS");
        assertNull(FestivalInfo.getFestivalInfo());
        assertNull(FestivalInfo.getSpecificInfo());

        RuntimeEnvironment.setQualifiers("zh-rCN");
        String[] festivals = FestivalInfo.getFestivalInfo();
        // Entries start with a four-digit month and day; zh-rCN has 19, zh-rTW has 11 plus 3
        // specific entries, and zh-rHK has 16.
        assertEquals(19, festivals.length);
        assertEquals("0101 元旦", festivals[0]);
        assertEquals("0520 母亲节", FestivalInfo.getSpecificInfo()[0]);

        RuntimeEnvironment.setQualifiers("zh-rTW");
        assertEquals(11, FestivalInfo.getFestivalInfo().length);
        assertEquals(3, FestivalInfo.getSpecificInfo().length);

        RuntimeEnvironment.setQualifiers("zh-rHK");
        assertEquals(16, FestivalInfo.getFestivalInfo().length);
    }

    @Test
    public void chineseLettersAreTheUnifiedIdeographs() {
        // Both bounds are inclusive: U+4E00 and U+9FA5 count, U+9FA6 does not, and the two
        // TextUtils classes must agree.
        for (char letter : new char[]{'\u4e00', '\u9fa5'}) {
            assertTrue(TextUtils.isChineseLetter(letter));
            assertTrue(com.peldavik.utils.TextUtils.isChineseLetter(letter));
        }
        for (char other : new char[]{'a', '\u9fa6'}) {
            assertFalse(TextUtils.isChineseLetter(other));
            assertFalse(com.peldavik.utils.TextUtils.isChineseLetter(other));
        }
    }

    @Test
    public void nextAlarmSkipsWeekendsAndMarkedDays() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences holidays = context.getSharedPreferences("holidays", Context.MODE_PRIVATE);
        SharedPreferences marked = context.getSharedPreferences("marked", Context.MODE_PRIVATE);
        // Day keys are written as yyyy-MM-dd.
        marked.edit().putBoolean("2026-12-11", true).commit();
        assertTrue(ChineseCalendarUtils.isChineseHolidayOrWorkday(marked, 2026, 12, 11));
        assertFalse(ChineseCalendarUtils.isChineseHolidayOrWorkday(marked, 2026, 12, 12));

        // 11 December 2026 is a Friday; only the date is set, the time of day stays current, and
        // only the day of month is checked.
        Calendar friday = Calendar.getInstance();
        friday.set(2026, Calendar.DECEMBER, 11);
        // Passing a clone keeps friday as set for the second call, whatever the method does to its
        // argument; with no holiday entries, the weekend is skipped to Monday 14.
        Calendar next = ChineseCalendarUtils.calculateDaysToNextAlarmWithoutHoliday(
                (Calendar) friday.clone(), holidays, marked);
        assertEquals(14, next.get(Calendar.DAY_OF_MONTH));

        holidays.edit().putBoolean("2026-12-12", true).commit();
        // With Saturday 12 in the holidays preferences, that Saturday itself is returned.
        next = ChineseCalendarUtils.calculateDaysToNextAlarmWithoutHoliday(friday, holidays, marked);
        assertEquals(12, next.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void onlyUnupdatedSystemAppsAreSystem() {
        ApplicationInfo info = new ApplicationInfo();
        // A true result needs FLAG_SYSTEM without FLAG_UPDATED_SYSTEM_APP.
        info.flags = ApplicationInfo.FLAG_SYSTEM;
        assertTrue(PackageUtils.isSystem(info));
        info.flags |= ApplicationInfo.FLAG_UPDATED_SYSTEM_APP;
        assertFalse(PackageUtils.isSystem(info));
        info.flags = 0;
        assertFalse(PackageUtils.isSystem(info));
    }
}
