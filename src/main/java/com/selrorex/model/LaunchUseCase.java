package com.selrorex.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch flag: set by a launcher start, it makes each new subscriber see the launch.
 */
public final class LaunchUseCase {

    public interface Subscriber {
        void onLaunched();
    }

    private final List<Subscriber> subscribers = new ArrayList<>();
    private boolean launch;

    public void setLaunch(boolean launch) {
        this.launch = launch;
    }

    /**
     * Calls onLaunched at once while the launch flag is set.
     */
    public void subscribe(@NonNull Subscriber subscriber) {
        subscribers.add(subscriber);
        if (launch) {
            subscriber.onLaunched();
        }
    }

    public void unsubscribe(@NonNull Subscriber subscriber) {
        subscribers.remove(subscriber);
    }
}
