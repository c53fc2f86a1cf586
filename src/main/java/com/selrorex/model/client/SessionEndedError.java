/*
 * A VPN error state that carries the ended session's length. VpnClientUseCase reports it in place
 * of a plain Disconnected after endSession.
 */
package com.selrorex.model.client;

import com.android.lib_vpn.VpnState;

/**
 * The session timer ran out and the connection was closed.
 */
public final class SessionEndedError extends VpnState.Error {

    private final long duration;

    public SessionEndedError(long duration) {
        this.duration = duration;
    }

    /**
     * The session's length in milliseconds.
     */
    public long getDuration() {
        return duration;
    }
}
