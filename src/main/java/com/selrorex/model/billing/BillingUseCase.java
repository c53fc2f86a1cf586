/*
 * Wraps the BillingStore. subscription and purchase start the store's flow activity for a result,
 * and onBillingResult turns the returned Intent into a Purchase. The activity must pass its result
 * data here, or nothing is recorded. Purchases live only in memory, and each subscriber gets the
 * whole list every time one is added.
 */
package com.selrorex.model.billing;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.lib_billing.BillingStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the store's flows and keeps the purchases that come back from them.
 */
public final class BillingUseCase {

    public interface Subscriber {
        void onBillingSupported(boolean isSupported);

        void onBillingPurchase(@NonNull Purchase[] purchases);
    }

    private final BillingStore store;
    private final List<Purchase> purchases = new ArrayList<>();
    private final List<Subscriber> subscribers = new ArrayList<>();

    public BillingUseCase(@NonNull BillingStore store) {
        this.store = store;
    }

    public boolean isSupported() {
        return store.isSupported();
    }

    public void subscription(@NonNull Activity activity, @NonNull String id, int requestCode) {
        // subscription passes true to flowIntent and purchase passes false; otherwise the two
        // methods are the same, and the request code comes back to the activity with the result.
        activity.startActivityForResult(store.flowIntent(id, true), requestCode);
    }

    public void purchase(@NonNull Activity activity, @NonNull String id, int requestCode) {
        activity.startActivityForResult(store.flowIntent(id, false), requestCode);
    }

    /**
     * Reads a flow's result. A purchased one is kept and told to the subscribers.
     *
     * @return null when there is no data
     */
    @Nullable
    public Purchase onBillingResult(@Nullable Intent data) {
        if (null == data) return null;
        Purchase purchase = new Purchase(data.getStringExtra(BillingStore.EXTRA_PRODUCT_ID),
                data.getBooleanExtra(BillingStore.EXTRA_PURCHASED, false));
        if (purchase.isPurchased()) {
            purchases.add(purchase);
            for (Subscriber subscriber : new ArrayList<>(subscribers)) {
                subscriber.onBillingPurchase(getPurchases());
            }
        }
        // A result that is not purchased is still returned to the caller, but it is neither stored
        // nor sent to subscribers.
        return purchase;
    }

    @NonNull
    public Product[] getPurchaseDetails(String id) {
        // Gives one Product for an id the store knows and an empty array otherwise, never null.
        return store.hasProduct(id) ? new Product[]{new Product(id)} : new Product[0];
    }

    public void subscribe(@NonNull Subscriber subscriber) {
        subscribers.add(subscriber);
        // A new subscriber gets the support status and the current purchases at once, even when
        // the list is empty.
        subscriber.onBillingSupported(isSupported());
        subscriber.onBillingPurchase(getPurchases());
    }

    public void unsubscribe(@NonNull Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    private Purchase[] getPurchases() {
        return purchases.toArray(new Purchase[0]);
    }
}
