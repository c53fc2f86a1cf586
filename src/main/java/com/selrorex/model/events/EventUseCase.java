/*
 * Broadcasts each event synchronously, in subscription order, to a plain list of subscribers.
 */
package com.selrorex.model.events;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells each subscriber of the app's events.
 */
public final class EventUseCase {

    public interface Subscriber {
        void onEvent(@NonNull Event event);
    }

    private final List<Subscriber> subscribers = new ArrayList<>();

    public void subscribe(@NonNull Subscriber subscriber) {
        // Duplicates are kept, so subscribing twice delivers each event twice.
        subscribers.add(subscriber);
    }

    public void unsubscribe(@NonNull Subscriber subscriber) {
        subscribers.remove(subscriber);
    }

    public void event(@NonNull Event event) {
        // Iterating a copy lets a subscriber subscribe or unsubscribe inside onEvent without a
        // ConcurrentModificationException; such changes apply from the next event.
        for (Subscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.onEvent(event);
        }
    }
}
