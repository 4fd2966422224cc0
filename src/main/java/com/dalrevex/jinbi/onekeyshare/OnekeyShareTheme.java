/*
 * Enumerates the available share themes. Each constant pairs an integer code with one provider
 * instance, created when the enum initializes and shared by all users of that constant.
 */
package com.dalrevex.jinbi.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC(0, new com.dalrevex.jinbi.onekeyshare.theme.classic.ClassicTheme());

    /**
     * Returns the constant whose code matches the argument. Any unknown code falls back to CLASSIC
     * instead of returning null, so fromCode(7) yields CLASSIC.
     */
    public static OnekeyShareTheme fromCode(int code) {
        for (OnekeyShareTheme theme : OnekeyShareTheme.values()) {
            if (theme.getCode() == code) {
                return theme;
            }
        }
        return CLASSIC;
    }

    private final int code;
    private final OnekeyShareThemeImpl provider;

    OnekeyShareTheme(int code, OnekeyShareThemeImpl provider) {
        this.code = code;
        this.provider = provider;
    }

    public int getCode() {
        return code;
    }

    public OnekeyShareThemeImpl getProvider() {
        return provider;
    }


}
