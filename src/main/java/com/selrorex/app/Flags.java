/*
 * Maps a location code to a flag drawable resource through a fixed switch, with no state kept
 * between calls.
 */
package com.selrorex.app;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

public final class Flags {

    private Flags() {
    }

    /**
     * The flag of a configured location code, a plain one for any other code or null.
     */
    @DrawableRes
    public static int getIcon(@Nullable String code) {
        // The null check has to come first because a switch on a null String throws a
        // NullPointerException. Null and any unlisted code, such as "jp", both end at flag_none.
        if (null == code) return R.drawable.flag_none;
        switch (code) {
            case "us":
                return R.drawable.flag_us;
            case "de":
                return R.drawable.flag_de;
            case "gb":
                return R.drawable.flag_gb;
            case "nl":
                return R.drawable.flag_nl;
            case "fr":
                return R.drawable.flag_fr;
            case "sg":
                return R.drawable.flag_sg;
            default:
                return R.drawable.flag_none;
        }
    }
}
