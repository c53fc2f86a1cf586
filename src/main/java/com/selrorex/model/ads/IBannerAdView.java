/*
 * Wraps a banner ad so callers can get its View and place it in a layout.
 */
package com.selrorex.model.ads;

import android.view.View;

public interface IBannerAdView {
    View banner();
}
