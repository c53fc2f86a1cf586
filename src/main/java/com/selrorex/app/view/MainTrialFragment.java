/*
 * Trial variant of the main screen. It builds a MainTrialPresenter from use cases obtained through
 * Provider and opens the premium trial screen from the options menu. It also shows a session timer
 * that counts elapsed time and hides itself once no time is left. The timer subscription follows
 * the resume/pause cycle, while VPN state, billing and location handling come from
 * MainTypeFragment.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.selrorex.app.R;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.presenter.MainTrialPresenter;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.view.MainTrialView;
import com.selrorex.view.RemoveTimerPremiumView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class MainTrialFragment extends MainTypeFragment implements MainTrialView, SessionTimerUseCase.Subscriber {

    /**
     * Hours, minutes and seconds, each padded to two digits.
     */
    private static final String FORMAT_TIME = "%02d:%02d:%02d";

    @Provide
    private SessionTimerUseCase sessionTimerUseCase;

    @Provide
    private ConfigUseCase configUseCase;

    private MainTrialPresenter presenter;

    @BindView(R.id.layout_sesstion_timer)
    protected LinearLayout layoutSessionTimer;
    @BindView(R.id.tv_session_timer)
    protected TextView tvSessionTimer;
    @BindView(R.id.banner_content)
    protected FrameLayout bannerContent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // configUseCase is a @Provide field, so this relies on the base onCreate's
        // Provider.provide(this) call having run just above. The other use cases are fetched from
        // Provider directly.
        presenter = new MainTrialPresenter(this
                , Provider.get(IAdsUseCase.class)
                , Provider.get(IAnalyticsUseCase.class)
                , Provider.get(EventUseCase.class)
                , configUseCase
                , Provider.get(UserUseCase.class)
                , Provider.get(VpnClientUseCase.class)
        );
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_main_trial, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ticks arrive only while the fragment is resumed; onPause unsubscribes the same instance.
        sessionTimerUseCase.subscribe(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        sessionTimerUseCase.unsubscribe(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_premium_account == item.getItemId()) {
            // Handled before delegating, so the base menu handling never sees this item. It opens
            // the premium view with the active premium trial id from the billing config.
            return onShowView(RemoveTimerPremiumView.class, configUseCase.getConfig().getBillingConfig().getActivePremiumTrialId());
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void showBanner(@Nullable IBannerAdView bannerAdView) {
        showBanner(bannerContent, bannerAdView);
    }

    @Override
    public void onSessionTimerTick(long duration, long millisLeft, long millisBeforeFinish) {
        if (millisLeft > 0) {
            layoutSessionTimer.setVisibility(View.VISIBLE);
            // Elapsed time is derived from the configured session duration, not from the tick's
            // duration argument. Example: a configured 3,600,000 ms with 1,000,000 ms left gives
            // 2,600,000 ms elapsed, which formats as 00:43:20.
            long elapsed = configUseCase.getConfig().getSessionTimerConfig().getDurationMillis() - millisLeft;
            // Locale.ENGLISH keeps the digits ASCII whatever the device locale. The modulo steps
            // keep minutes and seconds within 0 to 59, while hours are left unbounded.
            tvSessionTimer.setText(String.format(Locale.ENGLISH, FORMAT_TIME,
                    TimeUnit.MILLISECONDS.toHours(elapsed),
                    TimeUnit.MILLISECONDS.toMinutes(elapsed) % TimeUnit.HOURS.toMinutes(1),
                    TimeUnit.MILLISECONDS.toSeconds(elapsed) % TimeUnit.MINUTES.toSeconds(1))
            );
        } else {
            // Zero or negative time left hides the whole timer row.
            layoutSessionTimer.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    protected MainTypePresenter getPresenter() {
        return presenter;
    }
}
