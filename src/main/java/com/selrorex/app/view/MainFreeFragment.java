/*
 * Shows the main screen for free users. Besides the connect controls handled by the parent type,
 * it shows a countdown of the remaining session time, buttons to renew or remove the timer, a
 * banner slot, and a premium upsell after a session ends. Its presenter is built in onCreate from
 * Provider lookups plus the injectionModel and billingUseCase fields it inherits, and the parent
 * reaches the presenter through getPresenter. Timer ticks arrive only between onResume and
 * onPause. Each VPN state callback first runs the parent's handling, then sets which of the map,
 * spacer views and premium controls are visible.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.SessionEndedError;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.MainFreePresenter;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.utils.ResourceUtils;
import com.selrorex.view.MainFreeView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainFreeFragment extends MainTypeFragment implements
        MainFreeView,
        SessionTimerUseCase.Subscriber {

    /**
     * Hours, minutes and seconds, each zero-padded to at least two digits. Hours are not wrapped,
     * so 100 hours shows three digits.
     */
    private static final String FORMAT_TIME = "%02d:%02d:%02d";

    @BindView(R.id.layout_sesstion_timer)
    protected LinearLayout layoutSessionTimer;
    @BindView(R.id.tv_session_timer)
    protected TextView tvSessionTimer;
    @BindView(R.id.btn_remove_timer)
    protected ImageButton btnRemoveTimer;
    @BindView(R.id.btn_renew_timer)
    protected ImageButton resetTimerBtn;
    @BindView(R.id.btn_premium_account)
    protected Button btnPremiumAccount;
    @BindView(R.id.tv_premium_account)
    protected TextView tvPremiumAccount;
    @BindView(R.id.banner_content)
    protected FrameLayout bannerContent;
    @BindView(R.id.view_btn_connect_margin_top)
    protected View viewBtnConnectMarginTop;
    @BindView(R.id.view_btn_connect_margin_bottom)
    protected View viewBtnConnectMarginBottom;

    private MainFreePresenter presenter;

    @Provide
    private SessionTimerUseCase sessionTimerUseCase;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before any view exists, so getPresenter returns null if called
        // earlier. injectionModel and billingUseCase are not declared in this class.
        presenter = new MainFreePresenter(
                this,
                Provider.get(IAdsUseCase.class),
                Provider.get(IAnalyticsUseCase.class),
                Provider.get(EventUseCase.class),
                Provider.get(ConfigUseCase.class),
                Provider.get(UserUseCase.class),
                Provider.get(VpnClientUseCase.class),
                injectionModel,
                billingUseCase);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_free, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The menu passes the label menu, while the session-ended button passes
            // session_ended_button, so these two entry points reach premiumAccount with different
            // labels.
            case R.id.menu_premium_account:
                result = true;
                presenter.premiumAccount("menu");
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, so timer ticks update the views only while the fragment is resumed.
        sessionTimerUseCase.subscribe(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        sessionTimerUseCase.unsubscribe(this);
    }

    @Override
    public void onVpnConnected(@NonNull VpnState.Connected vpnState) {
        super.onVpnConnected(vpnState);
        // While connected or connecting, the premium controls are hidden and the map and the two
        // spacer views around the connect button are shown.
        imageMap.setVisibility(View.VISIBLE);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
        viewBtnConnectMarginTop.setVisibility(View.VISIBLE);
        viewBtnConnectMarginBottom.setVisibility(View.VISIBLE);
    }

    @Override
    public void onVpnDisconnected(@NonNull VpnState.Disconnected vpnState) {
        super.onVpnDisconnected(vpnState);
        // Disconnecting hides the premium controls but leaves the map and spacers as they were.
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
    }

    @Override
    public void onVpnConnecting(@NonNull VpnState.Connecting vpnState) {
        super.onVpnConnecting(vpnState);
        imageMap.setVisibility(View.VISIBLE);
        viewBtnConnectMarginTop.setVisibility(View.VISIBLE);
        viewBtnConnectMarginBottom.setVisibility(View.VISIBLE);
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);
    }

    @Override
    public void onVpnError(@NonNull VpnState.Error vpnState) {
        super.onVpnError(vpnState);
        // Premium controls are hidden for every error first; only a SessionEndedError can bring
        // them back.
        btnPremiumAccount.setVisibility(View.GONE);
        tvPremiumAccount.setVisibility(View.GONE);

        if (vpnState instanceof SessionEndedError) {
            // When the upsell shows, the map and spacers are hidden, and when it does not, they
            // are shown. In this branch the two groups always have opposite visibility.
            final boolean isPremiumAccountVisible = isPremiumAccountVisible();
            btnPremiumAccount.setVisibility(isPremiumAccountVisible ? View.VISIBLE : View.GONE);
            tvPremiumAccount.setVisibility(isPremiumAccountVisible ? View.VISIBLE : View.GONE);
            imageMap.setVisibility(isPremiumAccountVisible ? View.GONE : View.VISIBLE);
            viewBtnConnectMarginTop.setVisibility(isPremiumAccountVisible ? View.GONE : View.VISIBLE);
            viewBtnConnectMarginBottom.setVisibility(isPremiumAccountVisible ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void showRemoveTimer(boolean show) {
        btnRemoveTimer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // With the remove button shown, the timer text has no padding. Without it, a 48 dp
            // left padding is applied, converted to pixels for the current screen.
            tvSessionTimer.setPadding(0, 0, 0, 0);
        } else {
            final int paddingLeft = ResourceUtils.convertDpToPx(getResources(), 48);
            tvSessionTimer.setPadding(paddingLeft, 0, 0, 0);
        }
    }

    @Override
    public void showBanner(@Nullable IBannerAdView adView) {
        showBanner(bannerContent, adView);
    }

    @Override
    public void onSessionTimerTick(long duration, long timeLeft, long expectedTime) {
        // Example: timeLeft 3,723,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3,723 % 60 = 3
        // seconds, shown as 01:02:03. Zero or negative time hides the timer row.
        if (timeLeft > 0) {
            layoutSessionTimer.setVisibility(View.VISIBLE);
            tvSessionTimer.setText(String.format(Locale.ENGLISH, FORMAT_TIME,
                    TimeUnit.MILLISECONDS.toHours(timeLeft),
                    TimeUnit.MILLISECONDS.toMinutes(timeLeft) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(timeLeft) % TimeUnit.MINUTES.toSeconds(1)));
        } else {
            layoutSessionTimer.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected MainTypePresenter getPresenter() {
        return presenter;
    }

    @OnClick(R.id.btn_renew_timer)
    protected void onRenewTimerClick() {
        // If the timer can be reset, the reset is wrapped in the renew_session pre-action and
        // happens only on a SUCCESS result; onPostAction is called whatever the result. Otherwise
        // the remove-timer view opens.
        if (sessionTimerUseCase.isCanBeReset()) {
            injectionModel.onPreAction("renew_session", new BlockInjection.Callback() {
                @Override
                public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                    super.onFinish(action, result);
                    if (Injection.Result.SUCCESS == result) {
                        sessionTimerUseCase.resetSessionTimer();
                    }
                    injectionModel.onPostAction(action);
                }
            });
        } else {
            presenter.openRemoveTimerView();
        }
    }

    @OnClick(R.id.btn_remove_timer)
    protected void onRemoveTimerClick() {
        // The remove button passes no item id (null) to the presenter.
        presenter.removeTimer(null);
    }

    @OnClick(R.id.btn_premium_account)
    protected void onPremiumAccountClick() {
        presenter.premiumAccount("session_ended_button");
    }

    @Override
    protected CharSequence getErrorMessage(@NonNull VpnState.Error vpnState) {
        if (vpnState instanceof SessionEndedError) {
            // The session duration in milliseconds is truncated to whole minutes, so 1,799,999 ms
            // shows 29. The formatted string is then parsed as HTML.
            final long duration = ((SessionEndedError) vpnState).getDuration();
            return Html.fromHtml(getString(
                    R.string.error_free_session_ended,
                    TimeUnit.MILLISECONDS.toMinutes(duration)));
        } else {
            return super.getErrorMessage(vpnState);
        }
    }
}
