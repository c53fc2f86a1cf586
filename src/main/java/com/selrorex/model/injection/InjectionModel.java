/*
 * Callers report each action's start to onPreAction and its end to onPostAction; a free user's
 * start goes through the interstitial block once the ended count reaches the configured interval,
 * and every other start gets SUCCESS at once.
 */
package com.selrorex.model.injection;

import android.support.annotation.NonNull;

import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.model.config.Config;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;

/**
 * Runs a {@link BlockInjection} before every Nth action of a free user (N in the config), counting
 * the actions that ended since the last one; any other action goes on at once.
 */
public final class InjectionModel implements UserUseCase.Subscriber {

    private final Injection blockInjection;
    private final int interval;
    private UserType userType;
    /**
     * Counts the ended actions since the last block; it is zeroed before the block runs, so the
     * blocked action's own end counts toward the next block.
     */
    private int endedActions;

    public InjectionModel(@NonNull IAdsUseCase adsUseCase, @NonNull UserUseCase userUseCase, @NonNull Config config) {
        blockInjection = new BlockInjection(adsUseCase);
        interval = config.getInterstitialInterval();
        userUseCase.subscribe(this);
    }

    public void onPreAction(@NonNull String action, @NonNull BlockInjection.Callback callback) {
        if (UserType.FREE == userType && endedActions + 1 >= interval) {
            endedActions = 0;
            blockInjection.inject(action, callback);
        } else {
            callback.onFinish(action, Injection.Result.SUCCESS);
        }
    }

    public void onPostAction(@NonNull String action) {
        endedActions++;
    }

    @Override
    public void onUser(@NonNull User user) {
        // UserUseCase.subscribe calls this during the constructor, so userType is set from the
        // start.
        userType = user.getType();
    }
}
