/*
 * The app-wide events that EventUseCase passes on to its subscribers.
 */
package com.selrorex.model.events;

public enum Event {
    remove_timer_billing_not_supported,
    app_rated
}
