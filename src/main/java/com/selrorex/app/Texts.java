/*
 * Turns a location code into text for the screen through one static call that keeps no state.
 */
package com.selrorex.app;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

public final class Texts {

    private Texts() {
    }

    /**
     * The optimal location's name for a null code, else the country's name.
     */
    @NonNull
    public static String getLocationName(@NonNull Resources resources, @Nullable String code) {
        // new Locale("", code) builds a locale with only a country, so "de" gives that country's
        // name in the default locale's language.
        return null == code ? resources.getString(R.string.optimal_location) : new Locale("", code).getDisplayCountry();
    }
}
