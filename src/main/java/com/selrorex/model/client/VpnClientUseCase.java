/*
 * Sits between the VPN client and the screens. It makes itself the client's listener, caches the
 * last state and forwards each change to its observers. endSession sets a marker before
 * disconnecting, so the next Disconnected state is reported as a SessionEndedError carrying the
 * duration.
 */
package com.selrorex.model.client;

import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnClient;
import com.android.lib_vpn.VpnState;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the VPN client to the configured server and tells observers of its states.
 */
public final class VpnClientUseCase implements VpnClient.Listener {

    public interface Observer {
        void onVpnClientStateChanged(@NonNull VpnState state);
    }

    private final VpnClient client;
    private final LocationUseCase locationUseCase;
    private final Config config;
    private final List<Observer> observers = new ArrayList<>();
    private VpnState state;
    /**
     * Set when a session is ended: it is told in place of the Disconnected state that follows.
     */
    private SessionEndedError sessionEndedError;

    public VpnClientUseCase(@NonNull VpnClient client, @NonNull LocationUseCase locationUseCase, @NonNull Config config) {
        this.client = client;
        this.locationUseCase = locationUseCase;
        this.config = config;
        // The state is read before the listener is set, so an observer that subscribes straight
        // away gets a state and not null.
        state = client.getState();
        client.setListener(this);
    }

    public void subscribe(@NonNull Observer observer) {
        observers.add(observer);
        observer.onVpnClientStateChanged(state);
    }

    public void unsubscribe(@NonNull Observer observer) {
        observers.remove(observer);
    }

    /**
     * Connects to the server, or to an empty address while no location is chosen.
     */
    public void connect() {
        // Every chosen location, optimal or coded, uses the same configured server address; the
        // location's code is not passed to the client.
        client.connect(null == locationUseCase.getCurrentLocation() ? "" : config.getServerAddress());
    }

    public void disconnect() {
        client.disconnect();
    }

    /**
     * Disconnects and tells observers that the session of the given length ended.
     */
    public void endSession(long duration) {
        sessionEndedError = new SessionEndedError(duration);
        client.disconnect();
    }

    @Override
    public void onStateChanged(@NonNull VpnState state) {
        if (state instanceof VpnState.Disconnected && null != sessionEndedError) {
            state = sessionEndedError;
        }
        // The marker is cleared on every state. If any other state arrives before Disconnected,
        // the session end is reported as a plain Disconnected.
        sessionEndedError = null;
        this.state = state;
        // Observers are copied first, so one can unsubscribe while it is being told of a state.
        for (Observer observer : new ArrayList<>(observers)) {
            observer.onVpnClientStateChanged(state);
        }
    }
}
