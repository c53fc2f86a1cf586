/*
 * Interface for the ad layer: a banner lookup per screen, and an interstitial whose end is
 * reported through a callback.
 */
package com.selrorex.model.ads;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface IAdsUseCase {

    interface InterstitialCallback {
        /**
         * @param closed true when the user closed the ad, false when the user backed out of it
         */
        void onInterstitialFinish(boolean closed);
    }

    /**
     * A new banner for the named screen, or null when there is none.
     */
    @Nullable
    IBannerAdView getBanner(@NonNull String screen);

    /**
     * The result comes back only through the callback, never as a return value.
     */
    void showInterstitial(@NonNull InterstitialCallback callback);
}
