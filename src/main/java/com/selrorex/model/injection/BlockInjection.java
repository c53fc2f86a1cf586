/*
 * Wraps the ad use case's interstitial as an Injection, so the action's callback hears its result
 * only once the ad reports that it has finished.
 */
package com.selrorex.model.injection;

import android.support.annotation.NonNull;

import com.selrorex.model.ads.IAdsUseCase;
import com.selrorex.utils.LoggerUtils;

/**
 * Blocks an action until its interstitial is gone: SUCCESS when the ad is closed, CANCELED when
 * the user backs out of it.
 */
public final class BlockInjection implements Injection {

    /**
     * Its default onFinish only logs; subclasses override it and may call super to keep the log,
     * as the test does.
     */
    public static class Callback {
        public void onFinish(@NonNull String action, @NonNull Result result) {
            LoggerUtils.debug("BlockInjection<onFinish>: action = " + action + ", result = " + result);
        }
    }

    private final IAdsUseCase adsUseCase;

    public BlockInjection(@NonNull IAdsUseCase adsUseCase) {
        this.adsUseCase = adsUseCase;
    }

    @Override
    public void inject(@NonNull final String action, @NonNull final Callback callback) {
        // The callback is called only from this ad callback, so if the interstitial never reports
        // finishing, the action never continues.
        adsUseCase.showInterstitial(new IAdsUseCase.InterstitialCallback() {
            @Override
            public void onInterstitialFinish(boolean closed) {
                callback.onFinish(action, closed ? Result.SUCCESS : Result.CANCELED);
            }
        });
    }
}
