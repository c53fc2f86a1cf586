/*
 * The premium variant of the main screen. It inflates its own layout, builds its MainTypePresenter
 * from the registered VpnClientUseCase and reports the premium account item as hidden.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.presenter.MainTypePresenter;

/**
 * Main screen for premium users: no timer, no banner and no premium menu item.
 */
public final class MainPremiumFragment extends MainTypeFragment {

    private MainTypePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is made in onCreate, which runs before onCreateView, so getPresenter
        // returns null if it is called earlier. It also needs VpnClientUseCase to be registered by
        // the application first.
        presenter = new MainTypePresenter(Provider.get(VpnClientUseCase.class));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.view_main_premium, container, false);
    }

    @Override
    protected boolean isPremiumAccountVisible() {
        return false;
    }

    @NonNull
    @Override
    protected MainTypePresenter getPresenter() {
        return presenter;
    }
}
