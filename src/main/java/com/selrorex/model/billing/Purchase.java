/*
 * Immutable result of a billing flow: the product id, which is null when the result carried none,
 * and whether the product was bought.
 */
package com.selrorex.model.billing;

import android.support.annotation.Nullable;

public final class Purchase {

    private final String id;
    private final boolean purchased;

    public Purchase(@Nullable String id, boolean purchased) {
        this.id = id;
        this.purchased = purchased;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public boolean isPurchased() {
        return purchased;
    }
}
