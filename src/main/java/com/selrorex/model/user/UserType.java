/*
 * Three user tiers; the helpers compare by identity, so a null type gives false.
 */
package com.selrorex.model.user;

public enum UserType {
    FREE,
    TRIAL,
    PREMIUM;

    public static boolean isPremium(UserType type) {
        return PREMIUM == type;
    }

    public static boolean isTrial(UserType type) {
        return TRIAL == type;
    }
}
