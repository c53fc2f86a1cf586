/*
 * A process-wide map from class to instance. register stores one object per key, and registering
 * the same key again replaces the earlier object. get looks an object up and casts it, and provide
 * fills @Provide fields.
 */
package com.selrorex.arch;

import android.support.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance per type, registered by the application at start.
 */
public final class Provider {

    private static final Map<Class<?>, Object> instances = new HashMap<>();

    private Provider() {
    }

    public static <T> void register(@NonNull Class<T> type, @NonNull T instance) {
        instances.put(type, instance);
    }

    public static <T> T get(@NonNull Class<T> type) {
        // An unregistered type gives null, since Class.cast passes null through.
        return type.cast(instances.get(type));
    }

    /**
     * Sets every {@link Provide} field of the object's class and its superclasses, private ones
     * too, to the instance registered for the field's type.
     */
    public static void provide(@NonNull Object target) {
        // Walks from the object's own class up through every superclass, so @Provide fields
        // declared in base classes get filled too.
        for (Class<?> clazz = target.getClass(); null != clazz; clazz = clazz.getSuperclass()) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.isAnnotationPresent(Provide.class)) {
                    field.setAccessible(true);
                    try {
                        // The lookup key is the field's declared type, so a field typed
                        // IAdsUseCase gets the object registered under IAdsUseCase and not one
                        // under AdsUseCase.
                        field.set(target, get(field.getType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
