/*
 * Stand-in for the VPN library's client: a device tunnel cannot run here, so connecting only checks
 * the address and the network and then reports the states a tunnel would. See README.
 */
package com.android.lib_vpn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.lib_vpn.error.EmptyAddressError;
import com.android.lib_vpn.error.NoNetworkError;

public final class VpnClient {

    public interface Listener {
        void onStateChanged(@NonNull VpnState state);
    }

    private static final long CONNECT_DELAY_MILLIS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectivityManager connectivityManager;
    private Listener listener;
    private VpnState state = new VpnState.Disconnected();

    public VpnClient(@NonNull Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @NonNull
    public VpnState getState() {
        return state;
    }

    public void connect(String address) {
        handler.removeCallbacksAndMessages(null);
        if (TextUtils.isEmpty(address)) {
            post(new EmptyAddressError(), 0);
        } else if (null == connectivityManager.getActiveNetworkInfo()) {
            post(new NoNetworkError(), 0);
        } else {
            post(new VpnState.Connecting(), 0);
            post(new VpnState.Connected(), CONNECT_DELAY_MILLIS);
        }
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        post(new VpnState.Disconnected(), 0);
    }

    private void post(final VpnState newState, long delayMillis) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                state = newState;
                if (null != listener) {
                    listener.onStateChanged(newState);
                }
            }
        }, delayMillis);
    }
}
