/*
 * Hosts the main VPN screen. It recolours the window and toolbar as the VPN client reports state
 * changes, and swaps the content fragment by user type. It opens dialogs, settings and billing
 * flows on request through onShowView, and records purchase outcomes to analytics when billing
 * returns. It listens to VpnClientUseCase and UserUseCase only between onPostResume and onPause.
 * Each billing flow started in onShowView passes a request code that onActivityResult later
 * switches on, which pairs every started flow with its purchased or canceled event. The billing
 * and analytics fields carry @Provide and are never assigned in this class.
 */
package com.selrorex.app.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.analytics.Event;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Product;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.utils.LoggerUtils;
import com.selrorex.view.BaseDialog;
import com.selrorex.view.DisconnectView;
import com.selrorex.view.LocationView;
import com.selrorex.view.PremiumView;
import com.selrorex.view.RateView;
import com.selrorex.view.RemoveTimerPremiumView;
import com.selrorex.view.RemoveTimerPurchaseView;
import com.selrorex.view.RemoveTimerReferrerView;
import com.selrorex.view.SettingsView;
import com.selrorex.view.SubscriptionView;

public final class MainActivity extends BaseActivity implements VpnClientUseCase.Observer, UserUseCase.Subscriber {

    /**
     * Tags let each dialog and the main fragment be found again in the fragment manager, so a
     * later dismiss or replace targets the same instance that show or replace added.
     */
    private static final String TAG_DIALOG_DISCONNECT = "dialog_disconnect";
    private static final String TAG_DIALOG_CONNECTING = "dialog_connecting";
    private static final String TAG_DIALOG_RATE = "dialog_rate";
    private static final String TAG_DIALOG_LOCATION = "dialog_location";
    private static final String TAG_DIALOG_PREMIUM = "dialog_premium";
    private static final String TAG_DIALOG_REMOVE_TIMER_REFERRER = "dialog_remove_timer_referrer";

    private final static String TAG_FRAGMENT_MAIN = "fragment_main";

    /**
     * Request codes are handed to the billing calls in onShowView and read back in
     * onActivityResult to pick the analytics category and event name, so they must stay distinct
     * from each other.
     */
    private static final int REQUEST_CODE_PREMIUM = 101;
    private static final int REQUEST_CODE_REMOVE_TIMER_PURCHASE = 1001;
    private static final int REQUEST_CODE_REMOVE_TIMER_PREMIUM = 1002;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    protected TextView toolbarTitle;

    @Provide
    private BillingUseCase billingUseCase;

    @Provide
    private IAnalyticsUseCase analyticsUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called first, ahead of layout and binding; the @Provide fields below are not set
        // anywhere else in this class.
        Provider.provide(this);
        setContentView(R.layout.view_main);
        // Binding must follow setContentView, because toolbar and toolbarTitle are looked up in
        // that layout, and the toolbar is used on the next line.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // The built-in title is hidden; toolbarTitle shows the app name instead.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // Only a fresh start reads the launch intent, so recreation from saved state does not set
        // the launch flag again, while later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            onIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Pairs with the unsubscribe calls in onPause, so this activity is registered with both
        // use cases only while it is resumed.
        Provider.get(VpnClientUseCase.class).subscribe(this);
        Provider.get(UserUseCase.class).subscribe(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Provider.get(VpnClientUseCase.class).unsubscribe(this);
        Provider.get(UserUseCase.class).unsubscribe(this);
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Connected and Disconnected each restyle the theme, task colour, title, overflow icon and
        // background, and both close the connecting dialog; only Disconnected also closes the
        // disconnect dialog. Connecting only shows the connecting dialog and changes no colours.
        if (state instanceof VpnState.Connected) {
            setTheme(R.style.Theme_FreeVpn_Main_On);
            setStatusBarColor(R.color.main_status_bar_on);
            setNavigationBarColor(R.color.main_toolbar_on);
            onUpdateTitle(true);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_on));
            getWindow().setBackgroundDrawableResource(R.drawable.main_window_bkg_gradient);
            ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
        } else if (state instanceof VpnState.Disconnected) {
            setTheme(R.style.Theme_FreeVpn_Main_Off);
            setStatusBarColor(R.color.main_status_bar_off);
            setNavigationBarColor(R.color.main_toolbar_off);
            onUpdateTitle(false);
            toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
            getWindow().setBackgroundDrawableResource(R.drawable.main_window_bkg_gradient);
            ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
            DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
        } else if (state instanceof VpnState.Connecting) {
            ConnectingDialog.show(getSupportFragmentManager(), TAG_DIALOG_CONNECTING, ConnectingDialog.class);
        } else if (state instanceof VpnState.Error) {
            // A NotInitializedError leaves the screen as it is; any other error is styled exactly
            // like Disconnected. State types outside these four branches are ignored.
            if (!(state instanceof NotInitializedError)) {
                setTheme(R.style.Theme_FreeVpn_Main_Off);
                setStatusBarColor(R.color.main_status_bar_off);
                setNavigationBarColor(R.color.main_toolbar_off);
                onUpdateTitle(false);
                toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_overflow_off));
                getWindow().setBackgroundDrawableResource(R.drawable.main_window_bkg_gradient);
                ConnectingDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_CONNECTING);
                DisconnectDialog.dismiss(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT);
            }
        }
    }

    @Override
    public void onUser(@NonNull User user) {
        // Premium is checked before trial, and every other type falls back to the free screen; all
        // three use the same container and tag, so the new fragment takes the place of the old
        // one.
        if (UserType.isPremium(user.getType())) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainPremiumFragment.class);
        } else if (UserType.isTrial(user.getType())) {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainTrialFragment.class);
        } else {
            replaceFragment(R.id.content, TAG_FRAGMENT_MAIN, MainFreeFragment.class);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LoggerUtils.debug("MainActivity<onActivityResult>: requestCode = " + requestCode +
                ", resultCode = " + resultCode);

        // The billing result is parsed for every request code, including ones this activity did
        // not start. A null purchase sends the flow to the canceled branch.
        final Purchase purchase = billingUseCase.onBillingResult(data);

        // Success needs all three conditions: RESULT_OK, a non-null purchase and isPurchased.
        // Anything else, such as RESULT_OK with a purchase that is not purchased, is logged as
        // canceled.
        if (Activity.RESULT_OK == resultCode && purchase != null && purchase.isPurchased()) {
            new AsyncTask<Void, Void, Product>() {
                @Override
                protected Product doInBackground(Void... params) {
                    // Runs off the main thread. Exactly one product must come back, so a null,
                    // empty or multi-item result yields null and nothing is logged in
                    // onPostExecute.
                    final Product[] details = billingUseCase.getPurchaseDetails(purchase.getId());
                    return details != null && details.length == 1 ? details[0] : null;
                }

                @Override
                protected void onPostExecute(Product detail) {
                    super.onPostExecute(detail);
                    if (detail == null) return;
                    // Example: request code 1001 with a purchased item logs the
                    // remove_timer_purchase pattern filled with the purchase id under the
                    // remove-timer category, passing the purchase and product along. Request codes
                    // outside these three log nothing.
                    switch (requestCode) {
                        case REQUEST_CODE_PREMIUM:
                            analyticsUseCase.event(
                                    Event.CATEGORY_PREMIUM,
                                    Event.format("premium%s_purchased", purchase.getId()),
                                    purchase,
                                    detail);
                            break;
                        case REQUEST_CODE_REMOVE_TIMER_PURCHASE:
                            analyticsUseCase.event(
                                    Event.CATEGORY_REMOVE_TIMER,
                                    Event.format("remove_timer_purchase%s_purchased", purchase.getId()),
                                    purchase,
                                    detail);
                            break;
                        case REQUEST_CODE_REMOVE_TIMER_PREMIUM:
                            analyticsUseCase.event(
                                    Event.CATEGORY_REMOVE_TIMER,
                                    Event.format("remove_timer_premium%s_purchased", purchase.getId()),
                                    purchase,
                                    detail);
                            break;
                    }
                }
            }.execute();
        } else {
            // Canceled events pass a null id when no purchase was parsed. Only the two
            // remove-timer flows then go on to check billing support.
            switch (requestCode) {
                case REQUEST_CODE_PREMIUM:
                    analyticsUseCase.event(
                            Event.CATEGORY_PREMIUM,
                            Event.format("premium%s_canceled", purchase != null ? purchase.getId() : null));
                    break;
                case REQUEST_CODE_REMOVE_TIMER_PURCHASE:
                    analyticsUseCase.event(
                            Event.CATEGORY_REMOVE_TIMER,
                            Event.format("remove_timer_purchase%s_canceled", purchase != null ? purchase.getId() : null));
                    removeTimerBillingNotSupported();
                    break;
                case REQUEST_CODE_REMOVE_TIMER_PREMIUM:
                    analyticsUseCase.event(
                            Event.CATEGORY_REMOVE_TIMER,
                            Event.format("remove_timer_premium%s_canceled", purchase != null ? purchase.getId() : null));
                    removeTimerBillingNotSupported();
                    break;
            }
        }
    }

    @Override
    public boolean onShowView(@NonNull Class<?> clazz, Object... params) {
        boolean result;
        // Returns true when the view class is handled here; unhandled classes go to the base
        // activity's onShowView.
        if (RateView.class == clazz) {
            RateDialog.show(getSupportFragmentManager(), TAG_DIALOG_RATE, RateDialog.class);
            result = true;
        } else if (LocationView.class == clazz) {
            LocationDialog.show(getSupportFragmentManager(), TAG_DIALOG_LOCATION, LocationDialog.class);
            result = true;
        } else if (DisconnectView.class == clazz) {
            DisconnectDialog.show(getSupportFragmentManager(), TAG_DIALOG_DISCONNECT, DisconnectDialog.class);
            result = true;
        } else if (SettingsView.class == clazz) {
            startActivity(new Intent(this, SettingsActivity.class));
            result = true;
        } else if (RemoveTimerReferrerView.class == clazz) {
            BaseDialog.show(getSupportFragmentManager(), TAG_DIALOG_REMOVE_TIMER_REFERRER, RemoveTimerReferrerDialog.class);
            result = true;
        } else if (PremiumView.class == clazz) {
            BaseDialog.show(getSupportFragmentManager(), TAG_DIALOG_PREMIUM, PremiumDialog.class);
            result = true;
        } else if (SubscriptionView.class == clazz) {
            // The id is taken only when exactly one String argument is given. No arguments, extra
            // arguments, a non-String or an empty string return false and start no billing flow.
            final String subscriptionId = params.length == 1 && params[0] instanceof String ?
                    (String) params[0] : null;
            if (TextUtils.isEmpty(subscriptionId)) {
                result = false;
            } else {
                // The request code chosen here decides which analytics branch onActivityResult
                // takes when this flow returns.
                billingUseCase.subscription(this, subscriptionId, REQUEST_CODE_PREMIUM);
                analyticsUseCase.event(
                        Event.CATEGORY_PREMIUM,
                        Event.format("premium%s_show", subscriptionId));
                result = true;
            }
        } else if (RemoveTimerPurchaseView.class == clazz) {
            // Same argument rule as the subscription branch, but this branch starts a one-off
            // purchase rather than a subscription.
            final String itemId = params.length == 1 && params[0] instanceof String ?
                    (String) params[0] : null;
            if (TextUtils.isEmpty(itemId)) {
                result = false;
            } else {
                billingUseCase.purchase(this, itemId, REQUEST_CODE_REMOVE_TIMER_PURCHASE);
                analyticsUseCase.event(
                        Event.CATEGORY_REMOVE_TIMER,
                        Event.format("remove_timer_purchase%s_show", itemId));
                result = true;
            }
        } else if (RemoveTimerPremiumView.class == clazz) {
            final String subscriptionId = params.length == 1 && params[0] instanceof String ?
                    (String) params[0] : null;
            if (TextUtils.isEmpty(subscriptionId)) {
                result = false;
            } else {
                // Uses a subscription like the premium branch but with its own request code, so
                // its result is logged under the remove-timer category.
                billingUseCase.subscription(this, subscriptionId, REQUEST_CODE_REMOVE_TIMER_PREMIUM);
                analyticsUseCase.event(
                        Event.CATEGORY_REMOVE_TIMER,
                        Event.format("remove_timer_premium%s_show", subscriptionId));
                result = true;
            }
        } else {
            result = super.onShowView(clazz, params);
        }
        return result;
    }

    private void onIntent(Intent intent) {
        if (null == intent) return;
        // Only a launcher-style intent (ACTION_MAIN with CATEGORY_LAUNCHER) marks the app as
        // launched; any other intent, or a null one, changes nothing.
        if (Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            Provider.get(LaunchUseCase.class).setLaunch(true);
        }
    }

    /**
     * Clears the toolbar background so the window background shows through. On Lollipop and later
     * it also sets the recents-screen task description to the app name, launcher icon and the
     * given colour; older versions skip the colour entirely.
     */
    private void setNavigationBarColor(@ColorRes int colorRes) {
        toolbar.setBackgroundResource(android.R.color.transparent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTaskDescription(new ActivityManager.TaskDescription(
                    getString(R.string.app_name),
                    BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher),
                    ContextCompat.getColor(this, colorRes)
            ));
        }
    }

    private void onUpdateTitle(boolean vpnConnected) {
        // Upper-cases the app name using the device's default locale before setting it.
        toolbarTitle.setText(new SpannableString(getString(R.string.app_name).toUpperCase()));
    }

    private void removeTimerBillingNotSupported() {
        // Reports unsupported billing only after a remove-timer flow ended without a purchase.
        // Posting to the main looper makes the event fire after the current onActivityResult call
        // has returned.
        if (!billingUseCase.isSupported()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Provider.get(EventUseCase.class)
                            .event(com.selrorex.model.events.Event.remove_timer_billing_not_supported);
                }
            });
        }
    }
}
