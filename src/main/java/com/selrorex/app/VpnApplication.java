/*
 * Builds the app's object graph once per process in onCreate. The config is read first because the
 * user, location, VPN client, timer and injection objects all take it. Each object is also created
 * before the objects it is passed into. Every instance is then put in the Provider under its class
 * or interface key, and screens fetch it from there with Provider.get or @Provide fields. Until
 * onCreate has run, nothing can be fetched.
 */
package com.selrorex.app;

import android.app.Application;

import com.android.lib_billing.BillingStore;
import com.android.lib_vpn.VpnClient;
import com.selrorex.arch.Provider;
import com.selrorex.model.LaunchUseCase;
import com.selrorex.model.ads.AdsUseCase;
import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.analytics.AnalyticsUseCase;
import com.selrorex.model.analytics.IAnalyticsUseCase;
import com.selrorex.model.application.ApplicationUseCase;
import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.billing.BillingUseCase;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.settings.OneClickConnectUseCase;
import com.selrorex.model.timer.SessionTimerUseCase;
import com.selrorex.model.user.UserUseCase;

/**
 * Creates each use case once, joins them and registers them with the Provider.
 */
public final class VpnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The Config is read from resources only here, and this one object is shared by every use
        // case that takes it.
        ConfigUseCase configUseCase = new ConfigUseCase(getResources());
        Config config = configUseCase.getConfig();
        EventUseCase eventUseCase = new EventUseCase();
        BillingUseCase billingUseCase = new BillingUseCase(new BillingStore());
        UserUseCase userUseCase = new UserUseCase(billingUseCase, config);
        LocationUseCase locationUseCase = new LocationUseCase(this, config);
        // VpnClientUseCase sets itself as the client's listener in its constructor, so building it
        // once here keeps it the listener for the whole process.
        VpnClientUseCase vpnClientUseCase = new VpnClientUseCase(new VpnClient(this), locationUseCase, config);
        IAdsUseCase adsUseCase = new AdsUseCase(this);

        Provider.register(ConfigUseCase.class, configUseCase);
        Provider.register(EventUseCase.class, eventUseCase);
        Provider.register(BillingUseCase.class, billingUseCase);
        Provider.register(UserUseCase.class, userUseCase);
        Provider.register(LocationUseCase.class, locationUseCase);
        Provider.register(VpnClientUseCase.class, vpnClientUseCase);
        Provider.register(SessionTimerUseCase.class, new SessionTimerUseCase(vpnClientUseCase, userUseCase, config));
        // Interfaces such as IAdsUseCase are registered under the interface class, so callers must
        // ask Provider.get for the interface and not for AdsUseCase.
        Provider.register(IAdsUseCase.class, adsUseCase);
        Provider.register(IAnalyticsUseCase.class, new AnalyticsUseCase());
        Provider.register(InjectionModel.class, new InjectionModel(adsUseCase, userUseCase, config));
        Provider.register(IApplicationUseCase.class, new ApplicationUseCase(this, eventUseCase));
        Provider.register(LaunchUseCase.class, new LaunchUseCase());
        Provider.register(OneClickConnectUseCase.class, new OneClickConnectUseCase(this));
    }
}
