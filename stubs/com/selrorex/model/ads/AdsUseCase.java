/*
 * Stand-in for the ad network, which cannot be had here: the banner is a plain placeholder view and
 * the interstitial closes at once, as closed. See README.
 */
package com.selrorex.model.ads;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdsUseCase implements IAdsUseCase {

    private final Context context;

    public AdsUseCase(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public IBannerAdView getBanner(@NonNull String screen) {
        final TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setMinHeight(150);
        banner.setBackgroundColor(Color.LTGRAY);
        banner.setTextColor(Color.BLACK);
        return new IBannerAdView() {
            @Override
            public View banner() {
                return banner;
            }
        };
    }

    @Override
    public void showInterstitial(@NonNull InterstitialCallback callback) {
        callback.onInterstitialFinish(true);
    }
}
