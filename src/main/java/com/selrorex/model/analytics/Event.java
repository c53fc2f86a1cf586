/*
 * Analytics event names: two category constants, and a helper that fits an optional id into a name
 * pattern.
 */
package com.selrorex.model.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

public final class Event {

    public static final String CATEGORY_PREMIUM = "premium";
    public static final String CATEGORY_REMOVE_TIMER = "remove_timer";

    private Event() {
    }

    /**
     * Fills the %s of the format with "_" and the id, or with nothing for a null or empty id:
     * ("premium%s_show", "month") gives "premium_month_show".
     */
    @NonNull
    public static String format(@NonNull String format, @Nullable String id) {
        // A null id works the same as an empty one, so ("premium%s_show", null) gives
        // "premium_show". A format with no %s ignores the id entirely.
        return String.format(format, TextUtils.isEmpty(id) ? "" : "_" + id);
    }
}
