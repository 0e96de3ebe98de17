/*
 * Serializable holder for a paid amount and the basic and advanced tier flags derived from it. The
 * setters do no checking, so the flags match the paid amount only when a caller sets all three
 * together, as DonationUtils.updateDonationInfo does.
 */
package com.peldavik.center.model;

import java.io.Serializable;

public class DonationInfo implements Serializable {

    private static final long serialVersionUID = 6314059055304963622L;

    public static boolean donationFlag;
    private boolean basic;
    private boolean advanced;
    private int paid;

    public boolean isBasic() {
        return basic;
    }

    public void setBasic(boolean basic) {
        this.basic = basic;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void setAdvanced(boolean advanced) {
        this.advanced = advanced;
    }

    public int getPaid() {
        return paid;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }
}
