/*
 * Stores the rated flag in a private preferences file named "application" and reports each rating
 * to the EventUseCase. isRated reads the file on every call.
 */
package com.selrorex.model.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventUseCase;

/**
 * Whether the user rated the app, kept in the preferences.
 */
public final class ApplicationUseCase implements IApplicationUseCase {

    private static final String PREFERENCES = "application";
    private static final String KEY_RATED = "rated";

    private final SharedPreferences preferences;
    private final EventUseCase eventUseCase;

    public ApplicationUseCase(@NonNull Context context, @NonNull EventUseCase eventUseCase) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        this.eventUseCase = eventUseCase;
    }

    @Override
    public boolean isRated() {
        // Stays false until rate() is first called.
        return preferences.getBoolean(KEY_RATED, false);
    }

    @Override
    public void rate() {
        // apply writes to disk later, but the in-memory preferences change at once, so isRated
        // returns true right after rate.
        preferences.edit().putBoolean(KEY_RATED, true).apply();
        eventUseCase.event(Event.app_rated);
    }
}
