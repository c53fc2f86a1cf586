/*
 * Stand-in for the analytics service, which cannot be had here: each event is written to the log.
 * See README.
 */
package com.selrorex.model.analytics;

import android.support.annotation.NonNull;

import com.selrorex.model.billing.Product;
import com.selrorex.model.billing.Purchase;
import com.selrorex.utils.LoggerUtils;

public final class AnalyticsUseCase implements IAnalyticsUseCase {

    @Override
    public void event(@NonNull String category, @NonNull String action) {
        LoggerUtils.debug("Analytics: " + category + " " + action);
    }

    @Override
    public void event(@NonNull String category, @NonNull String action, @NonNull Purchase purchase, @NonNull Product product) {
        LoggerUtils.debug("Analytics: " + category + " " + action + " " + purchase.getId() + " " + product.getId());
    }
}
