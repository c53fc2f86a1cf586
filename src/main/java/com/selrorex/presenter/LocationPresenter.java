/*
 * Filters the location list for the location screen from three inputs it caches: the user, the
 * locations with the current one, and the rated state. It redraws through showLocations whenever
 * any of them changes. It is subscribed to the user, location and event use cases only while a
 * view is attached, and nothing is drawn until the view, a user and a location array are all
 * present. Selecting a location is passed straight to LocationUseCase.
 */
package com.selrorex.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selrorex.model.application.IApplicationUseCase;
import com.selrorex.model.application.Location;
import com.selrorex.model.application.LocationUseCase;
import com.selrorex.model.config.ConfigUseCase;
import com.selrorex.model.events.Event;
import com.selrorex.model.events.EventUseCase;
import com.selrorex.model.injection.InjectionModel;
import com.selrorex.model.user.User;
import com.selrorex.model.user.UserType;
import com.selrorex.model.user.UserUseCase;
import com.selrorex.view.LocationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Premium and trial users, and free users who rated the app, get every location; other free users
 * only the first coded ones, up to the configured count, and the offer to add more.
 */
public final class LocationPresenter implements LocationUseCase.Subscriber, UserUseCase.Subscriber, EventUseCase.Subscriber {

    private final EventUseCase eventUseCase;
    private final IApplicationUseCase applicationUseCase;
    private final LocationUseCase locationUseCase;
    private final UserUseCase userUseCase;
    private final ConfigUseCase configUseCase;

    private LocationView view;
    /**
     * user, locations and currentLocation are cached between callbacks and kept after unsubscribe,
     * so a later subscribe can redraw from them.
     */
    private User user;
    private Location[] locations;
    private Location currentLocation;

    public LocationPresenter(@NonNull EventUseCase eventUseCase,
                             @NonNull IApplicationUseCase applicationUseCase,
                             @NonNull LocationUseCase locationUseCase,
                             @NonNull UserUseCase userUseCase,
                             @NonNull ConfigUseCase configUseCase,
                             @NonNull InjectionModel injectionModel) {
        this.eventUseCase = eventUseCase;
        this.applicationUseCase = applicationUseCase;
        this.locationUseCase = locationUseCase;
        this.userUseCase = userUseCase;
        this.configUseCase = configUseCase;
    }

    public void subscribe(@NonNull LocationView view) {
        this.view = view;
        // The loading state is shown first; the user subscription that follows calls onUser at
        // once, but nothing is drawn until locations are known too.
        view.onLocationsLoading();
        userUseCase.subscribe(this);
        locationUseCase.subscribe(this);
        eventUseCase.subscribe(this);
    }

    public void unsubscribe(@NonNull LocationView view) {
        // Unsubscribes in the reverse order, then drops the view so that showLocations draws
        // nothing.
        eventUseCase.unsubscribe(this);
        locationUseCase.unsubscribe(this);
        userUseCase.unsubscribe(this);
        this.view = null;
    }

    public void setLocation(@NonNull Location location) {
        // Nothing is redrawn here directly; the list changes only through the callbacks below.
        locationUseCase.setCurrentLocation(location);
    }

    /**
     * True while the app is not rated: rating it unlocks the other locations.
     */
    public boolean addMoreLocations() {
        return !applicationUseCase.isRated();
    }

    @Override
    public void onUser(@NonNull User user) {
        this.user = user;
        showLocations();
    }

    @Override
    public void onLocation(@Nullable Location[] locations, @Nullable Location currentLocation) {
        this.locations = locations;
        this.currentLocation = currentLocation;
        showLocations();
    }

    @Override
    public void onEvent(@NonNull Event event) {
        // Rating can lift the limit, so the list is recomputed; every other event is ignored.
        if (Event.app_rated == event) {
            showLocations();
        }
    }

    private void showLocations() {
        // If any of the three inputs is still missing, there is nothing to draw yet.
        if (null == view || null == user || null == locations) return;
        // Trial and premium users are never limited, and neither is a free user once the app is
        // rated.
        boolean limited = UserType.FREE == user.getType() && !applicationUseCase.isRated();
        List<Location> shown = new ArrayList<>();
        int freeCount = configUseCase.getConfig().getFreeLocationsCount();
        for (Location location : locations) {
            // When limited, locations without a code are skipped and the first freeCount coded
            // ones are kept in order: with freeCount 2 and [A, B (no code), C, D], shown is [A,
            // C]; a freeCount of 0 or less shows none.
            if (!limited || (null != location.getCode() && shown.size() < freeCount)) {
                shown.add(location);
            }
        }
        // currentLocation goes to the view unfiltered.
        view.onLocations(shown.toArray(new Location[0]), currentLocation);
        // The add-more offer is shown exactly when the list is limited.
        view.onShowAddMoreLocations(limited);
    }
}
