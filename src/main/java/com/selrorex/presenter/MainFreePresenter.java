/*
 * Drives the free user's main screen on top of the shared main-screen actions. On subscribe it
 * shows the remove-timer control and the main_free banner, then starts listening for app events.
 * Its own actions open the premium, remove-timer purchase, referrer and premium-subscription
 * screens, choosing purchase or referrer by whether billing is supported. A billing-not-supported
 * event also sends the user to the referrer screen.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.MainFreeView;
import com.selrorex.view.MainTypeView;
import com.selrorex.view.PremiumView;
import com.selrorex.view.RemoveTimerPremiumView;
import com.selrorex.view.RemoveTimerPurchaseView;
import com.selrorex.view.RemoveTimerReferrerView;

public final class MainFreePresenter extends MainTypePresenter implements EventUseCase.Subscriber {

    private final IAdsUseCase adsUseCase;
    private final IAnalyticsUseCase analyticsUseCase;
    private final EventUseCase eventUseCase;
    private final ConfigUseCase configUseCase;
    private final BillingUseCase billingUseCase;

    public MainFreePresenter(@NonNull MainFreeView view,
                             @NonNull IAdsUseCase adsUseCase,
                             @NonNull IAnalyticsUseCase analyticsUseCase,
                             @NonNull EventUseCase eventUseCase,
                             @NonNull ConfigUseCase configUseCase,
                             @NonNull UserUseCase userUseCase,
                             @NonNull VpnClientUseCase vpnClientUseCase,
                             @NonNull InjectionModel injectionModel,
                             @NonNull BillingUseCase billingUseCase) {
        super(vpnClientUseCase);
        this.adsUseCase = adsUseCase;
        this.analyticsUseCase = analyticsUseCase;
        this.eventUseCase = eventUseCase;
        this.configUseCase = configUseCase;
        this.billingUseCase = billingUseCase;
    }

    @Override
    public void subscribe(@NonNull MainTypeView view) {
        // super.subscribe sets view first, which the lines after it, onEvent and the actions rely
        // on; the view must be a MainFreeView, since it is cast below.
        super.subscribe(view);
        ((MainFreeView) view).showRemoveTimer(true);
        ((MainFreeView) view).showBanner(adsUseCase.getBanner("main_free"));
        // Events are heard only while a view is attached, so onEvent always has one to show on.
        eventUseCase.subscribe(this);
    }

    @Override
    public void unsubscribe(@NonNull MainTypeView view) {
        // Unsubscribed before super clears the view, so no event can arrive while the view is
        // null.
        eventUseCase.unsubscribe(this);
        super.unsubscribe(view);
    }

    /**
     * @param from where the request came from, for analytics
     */
    public void premiumAccount(@NonNull String from) {
        // Event.format leaves out a null or empty from, so "" logs premium_account and "menu" logs
        // premium_account_menu.
        analyticsUseCase.event(com.selrorex.model.analytics.Event.CATEGORY_PREMIUM,
                com.selrorex.model.analytics.Event.format("premium_account%s", from));
        view.onShowView(PremiumView.class);
    }

    /**
     * @param id the item to buy, null for the configured remove-timer item
     */
    public void removeTimer(@Nullable String id) {
        if (null == id) {
            // A null id falls back to the configured remove-timer item.
            id = configUseCase.getConfig().getBillingConfig().getRemoveTimerItemId();
        }
        // Without billing the referrer screen opens instead, and the id is not passed on.
        if (billingUseCase.isSupported()) {
            view.onShowView(RemoveTimerPurchaseView.class, id);
        } else {
            view.onShowView(RemoveTimerReferrerView.class);
        }
    }

    public void openRemoveTimerView() {
        // Opens the premium remove-timer screen with the configured premium subscription id as its
        // parameter.
        view.onShowView(RemoveTimerPremiumView.class, configUseCase.getConfig().getBillingConfig().getPremiumSubscriptionId());
    }

    @Override
    public void onEvent(@NonNull Event event) {
        // Only the billing-not-supported event is handled; it leads to the same referrer screen as
        // removeTimer without billing.
        if (Event.remove_timer_billing_not_supported == event) {
            view.onShowView(RemoveTimerReferrerView.class);
        }
    }
}
