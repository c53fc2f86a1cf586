/*
 * Settings screen with one switch, which shows and writes the one-click-connect setting held by
 * the registered OneClickConnectUseCase.
 */
package com.selrorex.app.view;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.selrorex.app.R;
import com.selrorex.arch.Provider;
import com.selrorex.model.settings.OneClickConnectUseCase;

public final class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_settings);

        final OneClickConnectUseCase oneClickConnectUseCase = Provider.get(OneClickConnectUseCase.class);
        SwitchCompat oneClickConnect = findViewById(R.id.switch_one_click_connect);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not write it straight back.
        oneClickConnect.setChecked(oneClickConnectUseCase.isOneClickConnect());
        oneClickConnect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                oneClickConnectUseCase.setOneClickConnect(isChecked);
            }
        });
    }
}
