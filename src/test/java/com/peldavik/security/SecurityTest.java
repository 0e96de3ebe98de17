/*
 * Tests the RSA and license helpers under Robolectric, with a fresh 1024-bit key pair for each
 * test. License files are text encrypted with the test's private key, so readLicense opens them
 * with the matching public key. Other tests cover refusal for callers lacking the release
 * signature, signature matching, hex conversion, copying a license in, the device unique ID and
 * donation status.
 */
package com.peldavik.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;
import android.util.Base64;

import com.peldavik.center.model.DonationInfo;
import com.peldavik.os.Build;
import com.peldavik.utils.DonationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private static final String ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * The text is 131 ASCII bytes, more than the 117 bytes that one PKCS#1-padded block of a
     * 1024-bit key can hold, so it needs two blocks.
     */
    private static final String LONG_TEXT = "2 4032AF8D61035123906E58E067140CC5 com.example.weather "
            + "2026-12-12T18:00:00 68 and enough words to need a second block of the cipher";

    private Application context;
    private String publicKey;
    private String privateKey;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // This key size fixes each block at 128 bytes, and the length check in the first test
        // depends on it.
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        // Base64.DEFAULT wraps lines, so both key strings contain newlines.
        publicKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
        privateKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);
    }

    /**
     * Always writes to test.license, so each call replaces the previous file; only the ciphertext
     * is written, as UTF-8.
     */
    private File writeLicense(String content) throws Exception {
        File file = new File(context.getFilesDir(), "test.license");
        Files.write(file.toPath(), RSAUtils.rsaEncryptByPrivateKey(content, ALGORITHM, privateKey)
                .getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * Gives the app's own package one fixed four-byte signature and returns it, so tests can pass
     * its hex form as the caller's signature.
     */
    private Signature signOwnPackage() {
        Signature signature = new Signature(new byte[]{0x30, (byte) 0x82, 0x01, 0x0a});
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[]{signature};
        return signature;
    }

    /**
     * Two blocks of 128 bytes make 256 bytes, written as 512 hex characters; the round trip runs
     * once in each key direction.
     */
    @Test
    public void rsaRoundTripsTextLongerThanOneBlock() throws Exception {
        String encrypted = RSAUtils.rsaEncryptByPublicKey(LONG_TEXT, publicKey);
        assertEquals(2 * 256, encrypted.length());
        assertEquals(LONG_TEXT, RSAUtils.rsaDecryptByPrivateKey(encrypted, ALGORITHM, privateKey));

        encrypted = RSAUtils.rsaEncryptByPrivateKey(LONG_TEXT, ALGORITHM, privateKey);
        assertEquals(LONG_TEXT, RSAUtils.rsaDecryptByPublicKey(encrypted, publicKey));
    }

    @Test
    public void productKeyIsRefusedToPackagesOffTheWhitelist() throws Exception {
        // The one-argument form takes no key and is expected to return null for the Robolectric
        // test package.
        assertNull(RSAUtils.rsaEncryptByPublicKey(LONG_TEXT));
    }

    @Test
    public void readLicenseReadsBothVersions() throws Exception {
        // Version 2 layout: version, unique ID with a comma suffix that is dropped, package, date
        // and price, so 68 parses to 68f.
        LicenseInfo license = License.readLicense(writeLicense(
                "2 4032AF8D61035123906E58E067140CC5,ORDER-1 com.example.weather 20261212 68").getPath(), publicKey);
        assertEquals(2, license.getVersion());
        assertEquals("4032AF8D61035123906E58E067140CC5", license.getUniqueID());
        assertEquals("com.example.weather", license.getPackageName());
        assertEquals("20261212", license.getDateTime());
        assertEquals(68f, license.getPrice(), 0f);

        // Without a leading version, the four fields are read as version 0, and the order string
        // becomes the unique ID.
        license = License.readLicense(writeLicense("ORDER-1 com.example.weather 20261212 30").getPath(), publicKey);
        assertEquals(0, license.getVersion());
        assertEquals("ORDER-1", license.getUniqueID());
        assertEquals(30f, license.getPrice(), 0f);
    }

    @Test
    public void licenceChecksRefuseCallersWithoutTheReleaseCertificate() throws Exception {
        File license = new File(context.getFilesDir(), "generated.license");
        // Run before any signature is set, so generation must not create the file.
        License.genLicense(context, license.getPath(), "com.example.weather", "20261212", "68");
        assertFalse(license.exists());

        signOwnPackage();
        // The made-up signature is not the release certificate, so no API key comes back, while
        // the time check still passes.
        assertNull(License.getOpenWeatherMapAPIKey(context, context.getPackageName()));
        assertTrue(License.timeVerified());
    }

    @Test
    public void authorizedMatchesCallerAndSignature() {
        Signature signature = signOwnPackage();
        // Both the package and the signature string must match, and changing either one gives
        // false.
        assertTrue(SecurityUtils.authorized(context, context.getPackageName(), signature.toCharsString()));
        assertFalse(SecurityUtils.authorized(context, context.getPackageName(), "3082010b"));
        assertFalse(SecurityUtils.authorized(context, "com.example.weather", signature.toCharsString()));
    }

    @Test
    public void hexConversionsRoundTrip() {
        // Each byte gives two upper-case digits, and 0x80 comes out as 80 with no sign extension.
        byte[] bytes = {0x01, (byte) 0xab, 0x7f, (byte) 0x80};
        assertEquals("01AB7F80", SecurityUtils.toHex(bytes));
        assertArrayEquals(bytes, SecurityUtils.toByte("01AB7F80"));
    }

    @Test
    public void licenseFileIsCopiedToTheLicensePath() throws Exception {
        String path = LicenseUtils.getLicensePath(context);
        assertEquals(new File(context.getFilesDir(), "peldavik.license").getPath(), path);

        Uri uri = Uri.parse("content://com.example.files/peldavik.license");
        // Robolectric serves these six bytes for the URI, and the copy must write them to the path
        // unchanged.
        shadowOf(context.getContentResolver()).registerInputStream(uri,
                new ByteArrayInputStream("ABCDEF".getBytes(StandardCharsets.UTF_8)));
        LicenseUtils.copyLicenseFile(context, uri, path);
        assertEquals("ABCDEF", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void uniqueIdIsTheDigestOfTheAndroidId() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        // The expected digest is the same unique ID used in LONG_TEXT and in the version 2
        // license.
        assertEquals("4032AF8D61035123906E58E067140CC5", Build.getUniqueID(context));
    }

    @Test
    public void donationStaysUnpaidWithoutAVerifiableLicense() throws Exception {
        DonationInfo donationInfo = new DonationInfo();
        // A missing file leaves paid at 0 and basic unset.
        DonationUtils.updateDonationInfo(context, donationInfo,
                new File(context.getFilesDir(), "missing.license").getPath(), "ORDER-1");
        assertEquals(0, donationInfo.getPaid());
        assertFalse(donationInfo.isBasic());

        donationInfo.setPaid(68);
        File license = writeLicense("ORDER-1 com.example.weather 20261212 68");
        // A license readable with the test key still resets paid from 68 to 0, so it does not
        // count as verifiable.
        DonationUtils.updateDonationInfo(context, donationInfo, license.getPath(), "ORDER-1");
        assertEquals(0, donationInfo.getPaid());
        assertFalse(donationInfo.isAdvanced());
    }
}
