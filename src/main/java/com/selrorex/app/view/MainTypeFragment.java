/*
 * Base fragment for the main screen variants. It binds the shared views on view creation and
 * listens to VPN client, location, billing and launch events while resumed. It turns each VPN
 * state into button, map and error-text updates. User actions such as connecting, opening settings
 * or picking a location first pass through InjectionModel.onPreAction and go ahead only on a
 * SUCCESS result. The actual work goes to the presenter that a subclass returns from getPresenter.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.lib_vpn.VpnState;
import com.android.lib_vpn.error.AuthenticationError;
import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.NoConnectionError;
import com.android.lib_vpn.error.NoNetworkError;
import com.android.lib_vpn.error.NotInitializedError;
import com.selrorex.app.R;
import com.selrorex.app.Texts;
import com.selrorex.arch.Provide;
import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.ads.IBannerAdView;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.billing.Purchase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.injection.BlockInjection;
import com.selrorex.model.injection.Injection;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.presenter.MainTypePresenter;
import com.selrorex.utils.LoggerUtils;
import com.selrorex.view.BaseFragment;
import com.selrorex.view.LocationView;
import com.selrorex.view.MainTypeView;
import com.selrorex.view.SettingsView;

public abstract class MainTypeFragment extends BaseFragment implements VpnClientUseCase.Observer, LocationUseCase.Subscriber, BillingUseCase.Subscriber, LaunchUseCase.Subscriber, MainTypeView {

    @Provide
    protected InjectionModel injectionModel;
    @Provide
    protected BillingUseCase billingUseCase;
    @Provide
    private LaunchUseCase launchUseCase;

    @BindView(R.id.tv_error)
    protected TextView tvError;

    @BindView(R.id.btn_location)
    protected Button btnLocation;

    @BindView(R.id.btn_connect)
    protected ToggleButton btnConnect;

    @BindView(R.id.image_map)
    protected ImageView imageMap;

    @BindView(R.id.map_frame_layout)
    protected FrameLayout mapFrameLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before the subclass's onCreate body continues. Subclasses such as
        // MainTrialFragment can therefore pass their own @Provide fields to a presenter right
        // after calling super.
        Provider.provide(this);
        // Without this call, the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ButterKnife.bind picks the binding class of the runtime subclass, so the subclass's
        // extra views are bound together with the shared ones.
        ButterKnife.bind(this, view);

        // The binding has already wired this button's click; it is looked up again here only to
        // underline its label with HTML markup.
        Button showIpAddress = view.findViewById(R.id.btn_show_ip_address);
        showIpAddress.setText(Html.fromHtml("<u>" + getString(R.string.show_ip_address) + "</u>"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions are mirrored in onPause, so callbacks reach the fragment only while it is
        // resumed and its views are bound.
        Provider.get(VpnClientUseCase.class).subscribe(this);
        Provider.get(LocationUseCase.class).subscribe(this);
        billingUseCase.subscribe(this);
        launchUseCase.subscribe(this);
        launchUseCase.setLaunch(false);
        // The presenter is subscribed last, once every use case listener is in place.
        getPresenter().subscribe(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Provider.get(VpnClientUseCase.class).unsubscribe(this);
        Provider.get(LocationUseCase.class).unsubscribe(this);
        billingUseCase.unsubscribe(this);
        launchUseCase.unsubscribe(this);
        getPresenter().unsubscribe(this);
    }

    /**
     * Null until the options menu is created; onBillingSupported checks for that before updating
     * visibility.
     */
    private MenuItem premiumAccountMenuItem;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        premiumAccountMenuItem = menu.findItem(R.id.menu_premium_account);
        // Visibility follows billing support. The premium item starts hidden when billing is
        // unsupported and is updated later from onBillingSupported.
        premiumAccountMenuItem.setVisible(isPremiumAccountVisible());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.menu_share == item.getItemId() || R.id.menu_share_2 == item.getItemId()) {
            getPresenter().share();
        } else if (R.id.menu_what_is_my_ip == item.getItemId()) {
            getPresenter().whatIsMyIp();
        } else if (R.id.menu_encourage_us == item.getItemId()) {
            getPresenter().encourageUs();
        } else if (R.id.menu_settings == item.getItemId()) {
            // Settings open only when the pre-action check returns SUCCESS, while onPostAction is
            // called whatever the result.
            injectionModel.onPreAction("settings", new BlockInjection.Callback() {
                @Override
                public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                    super.onFinish(action, result);
                    if (Injection.Result.SUCCESS == result) {
                        onShowView(SettingsView.class);
                    }
                    injectionModel.onPostAction(action);
                }
            });
        } else {
            return super.onOptionsItemSelected(item);
        }
        // Every branch above except the fallback counts as handled.
        return true;
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        // Each state type maps to one overridable hook. A state that matches none of these
        // branches, including NotInitializedError, causes no change.
        if (state instanceof VpnState.Connected) {
            onVpnConnected((VpnState.Connected) state);
        } else if (state instanceof VpnState.Disconnected) {
            onVpnDisconnected((VpnState.Disconnected) state);
        } else if (state instanceof VpnState.Connecting) {
            onVpnConnecting((VpnState.Connecting) state);
        } else if (state instanceof VpnState.Error && !(state instanceof NotInitializedError)) {
            //No need to handle NotInitializedError
            onVpnError((VpnState.Error) state);
        }
    }

    @Override
    public void onLocation(@Nullable Location[] locations, @Nullable Location currentLocation) {
        // A null current location shows the select-location prompt; otherwise the location code is
        // turned into a display name.
        btnLocation.setText(null == currentLocation ? getString(R.string.select_location) : Texts.getLocationName(getResources(), currentLocation.getCode()));
    }

    @Override
    public void onBillingSupported(boolean isSupported) {
        if (null != premiumAccountMenuItem) {
            premiumAccountMenuItem.setVisible(isPremiumAccountVisible());
        }
    }

    @Override
    public void onBillingPurchase(@NonNull Purchase[] purchases) {

    }

    @Override
    public void onLaunched() {
        // When one-click connect is enabled, a launch starts a connection through the same gated
        // path as the toggle.
        if (Provider.get(OneClickConnectUseCase.class).isOneClickConnect()) {
            connect();
        }
    }

    @OnClick(R.id.btn_show_ip_address)
    protected final void onWhatIsMyIpClick() {
        getPresenter().whatIsMyIp();
    }

    @OnClick(R.id.btn_location)
    protected final void onLocationClick() {
        // Uses the same gate as settings: the location picker opens only on SUCCESS, and
        // onPostAction follows in every case.
        injectionModel.onPreAction("locations", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                super.onFinish(action, result);
                if (Injection.Result.SUCCESS == result) {
                    onShowView(LocationView.class);
                }
                injectionModel.onPostAction(action);
            }
        });
    }

    protected boolean isPremiumAccountVisible() {
        return billingUseCase.isSupported();
    }

    protected void onVpnConnected(@NonNull VpnState.Connected state) {
        // The location cannot be changed while connected; the disconnect and error states enable
        // it again.
        btnLocation.setEnabled(false);
        setConnectChecked(true);
        imageMap.setImageResource(R.drawable.ic_map_yellow);
        tvError.setVisibility(View.GONE);
    }

    protected void onVpnDisconnected(@NonNull VpnState.Disconnected state) {
        btnLocation.setEnabled(true);
        setConnectChecked(false);
        imageMap.setImageResource(R.drawable.ic_map_blue);
        tvError.setVisibility(View.GONE);
    }

    /**
     * Left empty, so the UI keeps its previous look while connecting; subclasses may override.
     */
    protected void onVpnConnecting(@NonNull VpnState.Connecting state) {

    }

    protected void onVpnError(@NonNull VpnState.Error state) {
        btnLocation.setEnabled(true);
        setConnectChecked(false);
        imageMap.setImageResource(R.drawable.ic_map_blue);
        // Unlike the connected and disconnected cases, the error row is made visible with the
        // message from getErrorMessage.
        tvError.setText(getErrorMessage(state));
        tvError.setVisibility(View.VISIBLE);
    }

    /**
     * Authentication and connection errors share the server-not-available message. Any other error
     * type yields null, and subclasses may override this to cover more.
     */
    protected CharSequence getErrorMessage(@NonNull VpnState.Error state) {
        if (state instanceof EmptyAddressError) {
            return getString(R.string.error_location_not_selected);
        } else if (state instanceof NoNetworkError) {
            return getString(R.string.error_no_network);
        } else if (state instanceof AuthenticationError) {
            return getString(R.string.error_server_not_available);
        } else if (state instanceof NoConnectionError) {
            return getString(R.string.error_server_not_available);
        }
        return null;
    }

    @NonNull
    abstract protected MainTypePresenter getPresenter();

    protected final void showBanner(@NonNull ViewGroup parent, @Nullable IBannerAdView bannerAdView) {
        // A null bannerAdView is treated like an ad without a banner view.
        View banner = bannerAdView != null ? bannerAdView.banner() : null;
        // A banner that already has a parent is left where it is and this container is not
        // touched, because Android does not allow a view to be added to a second parent.
        if (banner != null && banner.getParent() != null) {
            LoggerUtils.debug("MainTypeFragment<showBanner>: Banner is already used");
            return;
        }
        // Existing content is cleared before adding, so at most one banner is shown. With no
        // banner, the container simply ends up empty.
        if (parent.getChildCount() > 0) {
            parent.removeAllViews();
        }
        if (banner != null) {
            parent.addView(banner);
        }
    }

    /**
     * This listener is attached only through setConnectChecked. A user toggle therefore triggers
     * connect or disconnect only after a VPN state callback has set the button at least once.
     */
    private final CompoundButton.OnCheckedChangeListener connectChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                connect();
            } else {
                getPresenter().disconnect();
            }
        }
    };

    private void connect() {
        // On SUCCESS the presenter connects. Any other result flips the toggle back off without
        // firing the listener, so the button does not stay checked for a connection that never
        // started.
        injectionModel.onPreAction("connect", new BlockInjection.Callback() {
            @Override
            public void onFinish(@NonNull String action, @NonNull Injection.Result result) {
                super.onFinish(action, result);
                if (Injection.Result.SUCCESS == result) {
                    getPresenter().connect();
                } else {
                    setConnectChecked(false);
                }
            }
        });
    }

    private void setConnectChecked(boolean checked) {
        // The listener is removed around setChecked so that reflecting a state change does not
        // itself call connect or disconnect and send a new command to the presenter.
        btnConnect.setOnCheckedChangeListener(null);
        btnConnect.setChecked(checked);
        btnConnect.setOnCheckedChangeListener(connectChangeListener);
    }

}
