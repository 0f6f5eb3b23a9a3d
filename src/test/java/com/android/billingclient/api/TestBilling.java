package com.android.billingclient.api;

/**
 * Test access to the billing stand-in's paid mode, which is package-private so that only test code of this package
 * can set it.
 */
public final class TestBilling {

    private TestBilling() {
    }

    /** Paid: the purchase flow answers OK with a purchase; unpaid (the default): USER_CANCELED. */
    public static void setPaid(boolean paid) {
        BillingClient.paid = paid;
        BillingClient.owned.clear();
    }
}
