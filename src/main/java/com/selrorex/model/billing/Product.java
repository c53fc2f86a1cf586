/*
 * Immutable product identified only by its id, as built by BillingUseCase.getPurchaseDetails.
 */
package com.selrorex.model.billing;

import android.support.annotation.NonNull;

public final class Product {

    private final String id;

    public Product(@NonNull String id) {
        this.id = id;
    }

    @NonNull
    public String getId() {
        return id;
    }
}
