/*
 * Tests phone-number helpers under Robolectric: two offline geocoders and the country lookup,
 * OfflineNumber.detect with a registered location provider, mobile-number validation, contact
 * lookup, parsing of cloud results, telephony and serial checks, digests and hex, and
 * operator-name replacement with its file-handle use. Small ContentProvider subclasses answer only
 * the queries the tests need and return empty cursors otherwise.
 */
package com.peldavik.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.peldavik.cloud.location.OfflineNumber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Locale;
import java.util.function.BiFunction;

@RunWith(RobolectricTestRunner.class)
public class NumbersTest {
    private static final String MAINLAND_MOBILE = "13800138000";

    private Application context;

    /** The contacts provider: one contact, stored once. */
    public static class ContactsProvider extends TestProvider {
        /**
         * The URI's last segment is the looked-up number; the row has one value, so MatrixCursor
         * accepts it only for a one-column projection, and a null projection fails.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().equals(MAINLAND_MOBILE)) {
                cursor.addRow(new Object[]{MAINLAND_MOBILE});
            }
            return cursor;
        }
    }

    /** The other system app's location provider, with one number that the user marked. */
    public static class LocationProvider extends TestProvider {
        /**
         * Always returns the six columns LocationUtils reads, with one row only for the exact
         * selection number=? and the number +8613900139000.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"number", "location", "phone_type",
                    "engine_type", "user_mark", "update_time"});
            if (selection.equals("number=?") && args[0].equals("+8613900139000")) {
                cursor.addRow(new Object[]{args[0], "北京市", 1, 0, "快递", 1765500000000L});
            }
            return cursor;
        }
    }

    /**
     * Fills in the abstract methods with no-ops, and onCreate returns true so the provider starts.
     */
    public abstract static class TestProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Shared by both geocoder classes: numbers come back as English place names and unparsable
     * text as null; the country ISO follows the locale until a network country is set, then the
     * network's value upper-cased, so "cn" becomes "CN".
     */
    private void checkGeocoder(BiFunction<Context, String, String> geocoder,
                               BiFunction<Context, Locale, String> countryIso) {
        assertEquals("London", geocoder.apply(context, "+442079460000"));
        assertEquals("Beijing", geocoder.apply(context, "+8613800138000"));
        assertNull(geocoder.apply(context, "not a number"));

        assertEquals("FR", countryIso.apply(context, Locale.FRANCE));
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkCountryIso("cn");
        assertEquals("CN", countryIso.apply(context, Locale.FRANCE));
    }

    @Test
    public void googleGeocoderDescribesNumbersAndTheCurrentCountry() {
        checkGeocoder(com.google.location.OfflineNumber::getGeocodedLocationFor,
                com.google.location.OfflineNumber::getCurrentCountryIso);
    }

    @Test
    public void peldavikGeocoderDescribesNumbersAndTheCurrentCountry() {
        checkGeocoder(com.peldavik.google.OfflineNumber::getGeocodedLocationFor,
                com.peldavik.google.OfflineNumber::getCurrentCountryIso);
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void detectPrefersTheUserMarkThenTheMainlandLookup() {
        // The user mark wins over the location, and the spaced, dashed +86 number must reach the
        // provider as +8613900139000; numbers without a row fall back to the mainland lookup or,
        // for other countries, a country name.
        Robolectric.setupContentProvider(LocationProvider.class, "com.peldavik.cloud.location");
        assertEquals("快递", OfflineNumber.detect("+86 139-0013-9000", context));
        assertEquals("北京市", OfflineNumber.detect(MAINLAND_MOBILE, context));
        assertEquals("英国", OfflineNumber.detect("+442079460000", context));
    }

    @Test
    public void detectUsesGooglesGeocoderOutsideChinese() {
        // Outside the zh-rCN configuration, the English geocoder result is returned.
        assertEquals("Beijing", OfflineNumber.detect("+8613800138000", context));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void mobileNumbersAreCheckedAgainstTheCountryPatterns() {
        // Formatting drops spaces and dashes.
        assertEquals("+8613800138000", PhoneNumberUtils.formatNumber("+86 138-0013-8000"));
        assertTrue(PhoneNumberUtils.isValidMobileNumber("+8613800138000"));
        assertFalse(PhoneNumberUtils.isValidMobileNumber("+8612345"));
        assertTrue(PhoneNumberUtils.isValidMobileNumber(MAINLAND_MOBILE));
        assertFalse(PhoneNumberUtils.isValidMobileNumber("23800138000"));
        // After the default locale is switched to France, even "12" is expected to pass.
        Locale.setDefault(Locale.FRANCE);
        assertTrue(PhoneNumberUtils.isValidMobileNumber("12"));
    }

    @Test
    public void contactsAreFoundThroughPhoneLookup() {
        // Only MAINLAND_MOBILE has a contact row.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        assertTrue(CloudUtils.inContactList(context.getContentResolver(), MAINLAND_MOBILE));
        assertFalse(CloudUtils.inContactList(context.getContentResolver(), "13900139000"));
    }

    @Test
    public void cloudResultsGiveTheLabel() {
        // The label is the part after the full-width colon in NumInfo, inside the show(...)
        // wrapper; text that is not JSON gives an empty string, not null.
        assertEquals("快递", CloudUtils.getInfoFromResult("show({\"NumInfo\":\"北京：快递\"})"));
        assertEquals("", CloudUtils.getInfoFromResult("show(not json)"));
    }

    @Test
    public void telephonyFeatureAndSerialNumbers() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        assertTrue(CloudUtils.hasTelephony(context));
        assertTrue(CommonUtils.hasTelephony(context));
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertFalse(CloudUtils.hasTelephony(context));
        assertFalse(CommonUtils.hasTelephony(context));

        assertTrue(CloudUtils.isValid(MAINLAND_MOBILE));
        assertTrue(CommonUtils.isValid(MAINLAND_MOBILE));
        // Eleven digits pass, while null, ten digits, a non-digit or all zeros fail, the same in
        // both classes.
        for (String serial : new String[]{null, "1380013800", "1380013800x", "00000000000"}) {
            assertFalse(CloudUtils.isValid(serial));
            assertFalse(CommonUtils.isValid(serial));
        }
    }

    @Test
    public void digestsAreUpperCaseHex() {
        // These are the standard MD5 and SHA-1 digests of "abc", written in upper-case hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", CommonUtils.digest("abc"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", StreamUtils.digest("abc"));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", HashUtils.toSha1("abc"));
        assertArrayEquals(new byte[]{0x0f, (byte) 0xa0}, HashUtils.toByte("0FA0"));
        assertEquals("0FA0", HashUtils.toHex(new byte[]{0x0f, (byte) 0xa0}));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void operatorNamesAreReplacedInChinese() {
        assertEquals("中国移动", OperatorUtils.operatorReplace("China Mobile", null));
        // The given code wins over the name, so CMCC with 46001 becomes the 46001 name; Chunghwa
        // Telecom maps straight to the name stored in OperatorMap, and an unknown name stays as
        // given.
        assertEquals("中国联通", OperatorUtils.operatorReplace("CMCC", "46001"));
        assertEquals("中華電信", OperatorUtils.operatorReplace("Chunghwa Telecom", null));
        assertEquals("Example Mobile", OperatorUtils.operatorReplace("Example Mobile", null));
        // a key that is not in the file keeps each name as given
        assertEquals("Example Mobile", OperatorUtils.operatorReplace("Example Mobile", "46002"));
        assertEquals("Other Mobile", OperatorUtils.operatorReplace("Other Mobile", "46002"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void operatorLookupsCloseTheFileAndStopAtItsEnd() throws InterruptedException {
        // Counts this process's open descriptors under /proc/self/fd, which exists only on Linux,
        // since list() returns null elsewhere; 100 lookups may add fewer than 50.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 100; i++) {
            OperatorUtils.operatorReplace("CMCC", i % 2 == 0 ? "46000" : "46001");
        }
        assertTrue(new File("/proc/self/fd").list().length < open + 50);

        // The lookup runs on a daemon thread so a loop that never ends cannot keep the JVM alive,
        // and the flag is reset before the assert so a failure does not leave it set for later
        // tests.
        OperatorUtils.includeAll = true;
        Thread lookup = new Thread(() -> OperatorUtils.operatorReplace("CMCC", "46003"));
        lookup.setDaemon(true);
        lookup.start();
        lookup.join(10000);
        OperatorUtils.includeAll = false;
        assertFalse(lookup.isAlive());
    }

    @Test
    public void operatorNamesStayOutsideChinese() {
        // Without zh-rCN, the English name is returned unchanged.
        assertEquals("China Mobile", OperatorUtils.operatorReplace("China Mobile", null));
    }
}
