/*
 * Keeps the current User, derived from the latest purchase list that billing delivers, and pushes
 * it to subscribers: at once on subscribe, then only when the type changes. It starts as a free
 * user and subscribes itself to billing in the constructor.
 */
package com.selrorex.model.user;

import android.support.annotation.NonNull;

import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's type follows the purchases: a purchased remove-timer item makes the user trial, any
 * other purchase premium, none leaves the user free.
 */
public final class UserUseCase implements BillingUseCase.Subscriber {

    public interface Subscriber {
        void onUser(@NonNull User user);
    }

    private final Config config;
    private final List<Subscriber> subscribers = new ArrayList<>();
    private User user = new User(UserType.FREE);

    public UserUseCase(@NonNull BillingUseCase billingUseCase, @NonNull Config config) {
        this.config = config;
        billingUseCase.subscribe(this);
    }

    public void subscribe(@NonNull Subscriber subscriber) {
        subscribers.add(subscriber);
        // Every subscriber is told the current user immediately, so InjectionModel and
        // SessionTimerUseCase have a type from construction on.
        subscriber.onUser(user);
    }

    public void unsubscribe(@NonNull Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    @Override
    public void onBillingSupported(boolean isSupported) {
    }

    @Override
    public void onBillingPurchase(@NonNull Purchase[] purchases) {
        // An empty array leaves FREE; any purchase other than the remove-timer item wins and ends
        // the loop, so [remove-timer, premium_month] goes TRIAL then PREMIUM, while [remove-timer]
        // alone gives TRIAL.
        UserType type = UserType.FREE;
        for (Purchase purchase : purchases) {
            if (!config.getBillingConfig().getRemoveTimerItemId().equals(purchase.getId())) {
                type = UserType.PREMIUM;
                break;
            }
            type = UserType.TRIAL;
        }
        // Subscribers hear nothing when the type is unchanged, and each change makes a new User
        // rather than altering the old one.
        if (type != user.getType()) {
            user = new User(type);
            // A copy is iterated so a subscriber may unsubscribe while being told.
            for (Subscriber subscriber : new ArrayList<>(subscribers)) {
                subscriber.onUser(user);
            }
        }
    }
}
