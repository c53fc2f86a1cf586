/*
 * The result type and the callback contract that every injection, and InjectionModel, report
 * through.
 */
package com.selrorex.model.injection;

import android.support.annotation.NonNull;

/**
 * Something run before an action that decides whether the action goes on.
 */
public interface Injection {

    enum Result {
        SUCCESS,
        CANCELED
    }

    void inject(@NonNull String action, @NonNull BlockInjection.Callback callback);
}
