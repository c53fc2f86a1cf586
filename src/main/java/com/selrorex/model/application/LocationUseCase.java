/*
 * Builds the location list once from the config and stores the chosen code in a private
 * preferences file. Subscribers get the list and the current location when they subscribe, and
 * again on each setCurrentLocation. A missing key means no choice was made.
 */
package com.selrorex.model.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.config.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The configured locations, the optimal one first, and the current location, kept in the
 * preferences. The optimal location is kept as an empty code.
 */
public final class LocationUseCase {

    public interface Subscriber {
        void onLocation(@Nullable Location[] locations, @Nullable Location currentLocation);
    }

    private static final String PREFERENCES = "location";
    private static final String KEY_CURRENT = "current";

    private final SharedPreferences preferences;
    private final Location[] locations;
    private final List<Subscriber> subscribers = new ArrayList<>();

    public LocationUseCase(@NonNull Context context, @NonNull Config config) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String[] codes = config.getLocationCodes();
        // The array has one slot more than the codes, for the optimal location at index 0. For
        // example, codes {"us","de"} give [optimal, us, de].
        locations = new Location[codes.length + 1];
        locations[0] = new Location(null);
        for (int i = 0; i < codes.length; i++) {
            locations[i + 1] = new Location(codes[i]);
        }
    }

    public void subscribe(@NonNull Subscriber subscriber) {
        subscribers.add(subscriber);
        subscriber.onLocation(locations, getCurrentLocation());
    }

    public void unsubscribe(@NonNull Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Null until a location is chosen.
     */
    @Nullable
    public Location getCurrentLocation() {
        String code = preferences.getString(KEY_CURRENT, null);
        // A missing key gives null, an empty string gives the optimal Location with a null code,
        // and "de" gives Location("de").
        return null == code ? null : new Location(code.isEmpty() ? null : code);
    }

    public void setCurrentLocation(@NonNull Location location) {
        // A null code is stored as "", which is how getCurrentLocation tells a chosen optimal
        // location apart from no choice at all.
        preferences.edit().putString(KEY_CURRENT, null == location.getCode() ? "" : location.getCode()).apply();
        // Subscribers are copied first, so one can unsubscribe inside its callback without
        // breaking the loop.
        for (Subscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.onLocation(locations, location);
        }
    }
}
