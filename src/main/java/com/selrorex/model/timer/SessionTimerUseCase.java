/*
 * Combines the VPN state and the user type into one countdown: update starts it when a non-premium
 * user is connected and stops it otherwise, start fixes finishTime on the elapsed-realtime clock,
 * and tick reposts itself on a main-looper handler until the time runs out. finishTime doubles as
 * the running flag, so 0 means stopped. Subscribers get the duration, the milliseconds left and
 * finishTime on every tick, on stop, and once when they subscribe.
 */
package com.selrorex.model.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.android.lib_vpn.VpnState;
import com.selrorex.model.client.VpnClientUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the configured session down while a free or trial user is connected, ticking each
 * second. At zero it ends a free user's session.
 */
public final class SessionTimerUseCase implements VpnClientUseCase.Observer, UserUseCase.Subscriber {

    public interface Subscriber {
        /**
         * While the countdown is not running, both millisLeft and finishTime arrive as 0.
         */
        void onSessionTimerTick(long durationMillis, long millisLeft, long finishTime);
    }

    private static final long TICK_MILLIS = 1000;

    private final VpnClientUseCase vpnClientUseCase;
    private final long durationMillis;
    /**
     * resetsLeft is refilled from this value on every Connected state and spent one at a time by
     * resetSessionTimer.
     */
    private final int resetsPerConnection;
    /**
     * Bound to the main looper, so every tick after the first one runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Subscriber> subscribers = new ArrayList<>();
    private UserType userType;
    private boolean connected;
    private int resetsLeft;
    /**
     * The elapsed-realtime the session ends at, 0 while the countdown is not running.
     */
    private long finishTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (getMillisLeft() > 0) {
                notifySubscribers();
                // The next tick comes on the next whole second left, so the last one is at zero.
                handler.postDelayed(this, (getMillisLeft() - 1) % TICK_MILLIS + 1);
            } else {
                // Stopping first zeroes finishTime and tells subscribers 0 ms left; only a free
                // user's session is then ended, and a trial user's countdown simply stops.
                stop();
                if (UserType.FREE == userType) {
                    vpnClientUseCase.endSession(durationMillis);
                }
            }
        }
    };

    public SessionTimerUseCase(@NonNull VpnClientUseCase vpnClientUseCase, @NonNull UserUseCase userUseCase, @NonNull Config config) {
        this.vpnClientUseCase = vpnClientUseCase;
        durationMillis = config.getSessionTimerConfig().getDurationMillis();
        resetsPerConnection = config.getSessionTimerConfig().getResetsPerConnection();
        // UserUseCase.subscribe calls onUser at once, so userType is set before the VPN
        // subscription is made.
        userUseCase.subscribe(this);
        vpnClientUseCase.subscribe(this);
    }

    public void subscribe(@NonNull Subscriber subscriber) {
        subscribers.add(subscriber);
        // The new subscriber gets the current state at once, without waiting for the next tick.
        subscriber.onSessionTimerTick(durationMillis, getMillisLeft(), finishTime);
    }

    public void unsubscribe(@NonNull Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * True while resets are left in this connection.
     */
    public boolean isCanBeReset() {
        return resetsLeft > 0;
    }

    /**
     * Restarts the countdown and uses one of the connection's resets.
     */
    public void resetSessionTimer() {
        // A stopped timer is never reset, so no reset is spent while disconnected or premium.
        if (isCanBeReset() && 0 != finishTime) {
            resetsLeft--;
            start();
        }
    }

    @Override
    public void onVpnClientStateChanged(@NonNull VpnState state) {
        if (state instanceof VpnState.Connected) {
            connected = true;
            // Each Connected state refills the resets; update leaves an already running countdown
            // as it is.
            resetsLeft = resetsPerConnection;
            update();
        } else if (!(state instanceof VpnState.Connecting)) {
            connected = false;
            update();
        }
    }

    @Override
    public void onUser(@NonNull User user) {
        userType = user.getType();
        update();
    }

    private void update() {
        // A null userType is not premium, so it counts like free or trial here.
        if (connected && !UserType.isPremium(userType)) {
            // Starting only when stopped keeps repeated updates from restarting the countdown.
            if (0 == finishTime) {
                start();
            }
        } else if (0 != finishTime) {
            stop();
        }
    }

    private void start() {
        // Removing the pending tick keeps a reset from leaving two tick chains running side by
        // side.
        handler.removeCallbacks(tick);
        finishTime = SystemClock.elapsedRealtime() + durationMillis;
        // Running the tick directly notifies subscribers at once with the full duration left; a
        // duration of zero or less stops straight away and, for a free user, ends the session.
        tick.run();
    }

    private void stop() {
        handler.removeCallbacks(tick);
        finishTime = 0;
        notifySubscribers();
    }

    private long getMillisLeft() {
        // Clamped at 0, so a late tick never reports a negative time.
        return 0 == finishTime ? 0 : Math.max(0, finishTime - SystemClock.elapsedRealtime());
    }

    private void notifySubscribers() {
        // Iterates a copy so subscribers may unsubscribe from inside the callback.
        for (Subscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.onSessionTimerTick(durationMillis, getMillisLeft(), finishTime);
        }
    }
}
