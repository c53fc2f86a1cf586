/*
 * Holds one launch flag and keeps no subscriber list. subscribe checks the flag once and calls
 * back at once, so a later setLaunch reaches only objects that subscribe afterwards.
 */
package com.selrorex.model;

import android.support.annotation.NonNull;

/**
 * The launch flag: set by a launcher start, it makes each new subscriber see the launch.
 */
public final class LaunchUseCase {

    public interface Subscriber {
        void onLaunched();
    }

    private boolean launch;

    public void setLaunch(boolean launch) {
        this.launch = launch;
    }

    /**
     * Calls onLaunched at once while the launch flag is set.
     */
    public void subscribe(@NonNull Subscriber subscriber) {
        // While the flag is false, subscribe does nothing.
        if (launch) {
            subscriber.onLaunched();
        }
    }

    /**
     * Nothing is kept to undo: a launch is told only on subscribe.
     */
    public void unsubscribe(@NonNull Subscriber subscriber) {
    }
}
