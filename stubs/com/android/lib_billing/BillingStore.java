/*
 * Stand-in for the app store's billing service, which cannot be had here. Flows start, but nothing
 * is ever paid: a flow's result comes back only through onActivityResult, and only a test's own
 * call may deliver one with EXTRA_PURCHASED set. See README.
 */
package com.android.lib_billing;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public final class BillingStore {

    public static final String ACTION_PURCHASE = "com.android.lib_billing.PURCHASE";
    public static final String EXTRA_PRODUCT_ID = "product_id";
    public static final String EXTRA_SUBSCRIPTION = "subscription";
    public static final String EXTRA_PURCHASED = "purchased";

    /**
     * Whether the store serves billing on this device; only a test sets it.
     */
    public static boolean supported = true;

    public boolean isSupported() {
        return supported;
    }

    /**
     * The intent that starts the store's flow for the product.
     */
    @NonNull
    public Intent flowIntent(@NonNull String productId, boolean subscription) {
        return new Intent(ACTION_PURCHASE)
                .putExtra(EXTRA_PRODUCT_ID, productId)
                .putExtra(EXTRA_SUBSCRIPTION, subscription);
    }

    /**
     * Whether the store carries the product: it carries every product the app names.
     */
    public boolean hasProduct(String productId) {
        return !TextUtils.isEmpty(productId);
    }
}
