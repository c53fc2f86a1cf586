/*
 * Holds the VPN client use case and the attached view: it connects and disconnects through the
 * former and opens the share, IP, rate and disconnect screens through the latter.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;

import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.view.DisconnectView;
import com.selrorex.view.MainTypeView;
import com.selrorex.view.RateView;
import com.selrorex.view.ShareView;
import com.selrorex.view.WhatIsMyIpView;

/**
 * The actions of every main screen. The view is set between subscribe and unsubscribe.
 */
public class MainTypePresenter {

    private final VpnClientUseCase vpnClientUseCase;
    protected MainTypeView view;

    public MainTypePresenter(@NonNull VpnClientUseCase vpnClientUseCase) {
        this.vpnClientUseCase = vpnClientUseCase;
    }

    public void subscribe(@NonNull MainTypeView view) {
        this.view = view;
    }

    public void unsubscribe(@NonNull MainTypeView view) {
        // After this only connect may be called, since every other action shows its screen through
        // the view.
        this.view = null;
    }

    public void connect() {
        vpnClientUseCase.connect();
    }

    public void disconnect() {
        // The disconnect screen is requested before the client is told to disconnect.
        view.onShowView(DisconnectView.class);
        vpnClientUseCase.disconnect();
    }

    public void share() {
        view.onShowView(ShareView.class);
    }

    public void whatIsMyIp() {
        view.onShowView(WhatIsMyIpView.class);
    }

    public void encourageUs() {
        view.onShowView(RateView.class);
    }
}
