/*
 * Value type for a location, compared by code so that two objects with the same code match in
 * lists and hash sets.
 */
package com.selrorex.model.application;

import android.support.annotation.Nullable;
import android.text.TextUtils;

/**
 * A VPN location by country code. The null code stands for the optimal location.
 */
public final class Location {

    private final String code;

    public Location(@Nullable String code) {
        this.code = code;
    }

    @Nullable
    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null codes as equal, so two optimal locations are equal, and
        // hashCode gives 0 for both.
        return o instanceof Location && TextUtils.equals(code, ((Location) o).code);
    }

    @Override
    public int hashCode() {
        return null == code ? 0 : code.hashCode();
    }
}
