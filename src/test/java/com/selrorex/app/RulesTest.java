/*
 * Checks three rules against the real use cases from Provider: InjectionModel's interstitial
 * cadence for free and premium users, how analytics Event.format places an id, and that
 * Provider.provide fills @Provide fields declared in a class and in its superclass. The ad use
 * case is a stub that counts interstitials and reports each one closed or not through a shared
 * flag, so every outcome is fixed before the actions run.
 */
package com.selrorex.app;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.android.lib_billing.BillingStore;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.UserUseCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The rules the jobs rest on, with the use cases the application joined.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void interstitialComesBeforeEveryThirdActionOfAFreeUserOnly() {
        // One-element arrays let the anonymous stub and the test share mutable values.
        final boolean[] closed = {false};
        final int[] shown = {0};
        IAdsUseCase ads = new IAdsUseCase() {
            @Override
            public IBannerAdView getBanner(@NonNull String screen) {
                return null;
            }

            @Override
            public void showInterstitial(@NonNull InterstitialCallback callback) {
                shown[0]++;
                // Finishing synchronously means each onPreAction result is known before the next
                // action starts.
                callback.onInterstitialFinish(closed[0]);
            }
        };
        InjectionModel model = new InjectionModel(ads, Provider.get(UserUseCase.class),
                Provider.get(ConfigUseCase.class).getConfig());
        // In the first round two actions pass, and the third is blocked and, because the ad was
        // not closed, cancelled.
        assertEquals(Arrays.asList(Injection.Result.SUCCESS, Injection.Result.SUCCESS, Injection.Result.CANCELED), actions(model));
        closed[0] = true;
        // Now that ads count as closed, the third result is SUCCESS, and exactly one more
        // interstitial has been shown.
        assertEquals(Injection.Result.SUCCESS, actions(model).get(2));
        assertEquals(2, shown[0]);

        // A purchased premium item is fed to billing; the test then expects no further
        // interstitial, since the user is no longer free.
        Provider.get(BillingUseCase.class).onBillingResult(new Intent()
                .putExtra(BillingStore.EXTRA_PRODUCT_ID, "premium_month").putExtra(BillingStore.EXTRA_PURCHASED, true));
        actions(model);
        assertEquals(2, shown[0]);
    }

    @Test
    public void formatLeavesOutANullOrEmptyId() {
        assertEquals("premium_canceled", Event.format("premium%s_canceled", null));
        assertEquals("premium_canceled", Event.format("premium%s_canceled", ""));
        assertEquals("premium_month_canceled", Event.format("premium%s_canceled", "month"));
    }

    @Test
    public void provideFillsPrivateFieldsOfTheWholeClassChain() {
        Child child = new Child();
        Provider.provide(child);
        // The superclass's private field must be filled too, with the same instance that
        // Provider.get returns.
        assertSame(Provider.get(EventUseCase.class), ((Base) child).events);
        assertSame(Provider.get(ConfigUseCase.class), child.config);
    }

    /**
     * Runs three actions, each calling onPostAction from its callback as an ended action would,
     * and returns their results in order.
     */
    private static List<Injection.Result> actions(final InjectionModel model) {
        final List<Injection.Result> results = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            model.onPreAction("action", new BlockInjection.Callback() {
                @Override
                public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                    super.onFinish(action, result);
                    results.add(result);
                    model.onPostAction(action);
                }
            });
        }
        return results;
    }

    private static class Base {
        @Provide
        private EventUseCase events;
    }

    private static class Child extends Base {
        @Provide
        private ConfigUseCase config;
    }
}
