/*
 * Sets a DonationInfo's paid amount from the license file and derives its tier flags from that
 * amount. A missing license file, or one that fails to load, counts as zero paid.
 */
package com.peldavik.utils;

import android.content.Context;

import com.peldavik.center.misc.ConstantsBase;
import com.peldavik.center.model.DonationInfo;
import com.peldavik.security.License;
import com.peldavik.security.SecurityUtils;

import java.io.File;

public class DonationUtils {

    public static void updateDonationInfo(Context context, DonationInfo donationInfo, String licensePath, String orderId) {
        donationInfo.setPaid(loadPaidAmount(context, licensePath, orderId));
        boolean checkFlag = PhoneNumberUtils.checkFlag;
        // Both thresholds are inclusive: 36 sets basic only, 68 or more sets basic and advanced,
        // and 0 sets neither.
        boolean isBasic = donationInfo.getPaid() >= ConstantsBase.DONATION_BASIC;
        donationInfo.setBasic(isBasic);
        donationInfo.setAdvanced(donationInfo.getPaid() >= ConstantsBase.DONATION_ADVANCED);
        // When PhoneNumberUtils.checkFlag is set, SecurityUtils.checkCount is incremented after
        // the flags are written.
        if (checkFlag) {
            SecurityUtils.checkCount++;
        }
    }

    private static int loadPaidAmount(Context context, String licensePath, String orderId) {
        int price;
        File licenseFile;
        licenseFile = new File(licensePath);
        if (licenseFile.exists()) {
            try {
                // Any exception here is printed and treated as no payment, including a
                // NullPointerException from a null license or a null price.
                price = License.loadLicense(context, licensePath, orderId)
                        .getPrice()
                        .intValue();
            } catch (Exception e) {
                e.printStackTrace();
                price = 0;
            }
        } else {
            price = 0;
        }
        return price;
    }

}
