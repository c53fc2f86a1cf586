/*
 * Builds the Config from the given resources once, at construction, and hands that same instance
 * to every caller of getConfig.
 */
package com.selrorex.model.config;

import android.content.res.Resources;
import android.support.annotation.NonNull;

public final class ConfigUseCase {

    private final Config config;

    public ConfigUseCase(@NonNull Resources resources) {
        config = new Config(resources);
    }

    @NonNull
    public Config getConfig() {
        return config;
    }
}
