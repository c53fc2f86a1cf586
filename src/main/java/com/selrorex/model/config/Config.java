/*
 * Reads every configured value from resources once, in the constructor, and serves them through
 * getters. Billing ids and session-timer numbers are grouped in nested holders. The constructors
 * are package-private, so only code in this package can create these objects.
 */
package com.selrorex.model.config;

import android.content.res.Resources;
import android.support.annotation.NonNull;

import com.selrorex.app.R;

import java.util.concurrent.TimeUnit;

/**
 * The values of res/values/config.xml.
 */
public final class Config {

    private final BillingConfig billingConfig;
    private final SessionTimerConfig sessionTimerConfig;
    private final String[] locationCodes;
    private final int freeLocationsCount;
    private final int interstitialInterval;
    private final String serverAddress;

    Config(@NonNull Resources resources) {
        // The nested holders read their own resources, so every value is loaded here in one pass
        // and never reloaded.
        billingConfig = new BillingConfig(resources);
        sessionTimerConfig = new SessionTimerConfig(resources);
        // These codes feed LocationUseCase, which puts them after the optimal location.
        locationCodes = resources.getStringArray(R.array.config_location_codes);
        freeLocationsCount = resources.getInteger(R.integer.config_free_locations_count);
        interstitialInterval = resources.getInteger(R.integer.config_interstitial_interval);
        // One address for all locations, which VpnClientUseCase.connect sends once a location has
        // been chosen.
        serverAddress = resources.getString(R.string.config_server_address);
    }

    @NonNull
    public BillingConfig getBillingConfig() {
        return billingConfig;
    }

    @NonNull
    public SessionTimerConfig getSessionTimerConfig() {
        return sessionTimerConfig;
    }

    /**
     * The codes of the locations other than the optimal one.
     */
    @NonNull
    public String[] getLocationCodes() {
        return locationCodes;
    }

    /**
     * How many coded locations a free user sees before the app is rated.
     */
    public int getFreeLocationsCount() {
        return freeLocationsCount;
    }

    /**
     * An interstitial comes before every Nth action of a free user: this N.
     */
    public int getInterstitialInterval() {
        return interstitialInterval;
    }

    @NonNull
    public String getServerAddress() {
        return serverAddress;
    }

    /**
     * Billing product ids read from string resources; PremiumDialog passes the subscription id on
     * to SubscriptionView.
     */
    public static final class BillingConfig {

        private final String activePremiumTrialId;
        private final String premiumSubscriptionId;
        private final String removeTimerItemId;

        BillingConfig(@NonNull Resources resources) {
            activePremiumTrialId = resources.getString(R.string.config_active_premium_trial_id);
            premiumSubscriptionId = resources.getString(R.string.config_premium_subscription_id);
            removeTimerItemId = resources.getString(R.string.config_remove_timer_item_id);
        }

        public String getActivePremiumTrialId() {
            return activePremiumTrialId;
        }

        public String getPremiumSubscriptionId() {
            return premiumSubscriptionId;
        }

        public String getRemoveTimerItemId() {
            return removeTimerItemId;
        }
    }

    /**
     * Session timer limits read from integer resources.
     */
    public static final class SessionTimerConfig {

        private final long durationMillis;
        private final int resetsPerConnection;

        SessionTimerConfig(@NonNull Resources resources) {
            // The resource holds minutes, which are stored as milliseconds: 30 becomes 1,800,000.
            durationMillis = TimeUnit.MINUTES.toMillis(resources.getInteger(R.integer.config_session_minutes));
            // Kept as read, with no range check.
            resetsPerConnection = resources.getInteger(R.integer.config_session_resets);
        }

        /**
         * Already in milliseconds, so callers need no conversion.
         */
        public long getDurationMillis() {
            return durationMillis;
        }

        /**
         * How many times the countdown may be restarted in one connection.
         */
        public int getResetsPerConnection() {
            return resetsPerConnection;
        }
    }
}
