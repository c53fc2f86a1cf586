/*
 * Persists one boolean in the private settings preferences file, reading false until it is first
 * set.
 */
package com.selrorex.model.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * Whether a launcher start connects at once, kept in the preferences.
 */
public final class OneClickConnectUseCase {

    private static final String PREFERENCES = "settings";
    private static final String KEY_ONE_CLICK_CONNECT = "one_click_connect";

    private final SharedPreferences preferences;

    public OneClickConnectUseCase(@NonNull Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isOneClickConnect() {
        return preferences.getBoolean(KEY_ONE_CLICK_CONNECT, false);
    }

    public void setOneClickConnect(boolean oneClickConnect) {
        // apply changes the in-memory value at once, so isOneClickConnect sees it immediately, and
        // writes it to disk in the background.
        preferences.edit().putBoolean(KEY_ONE_CLICK_CONNECT, oneClickConnect).apply();
    }
}
