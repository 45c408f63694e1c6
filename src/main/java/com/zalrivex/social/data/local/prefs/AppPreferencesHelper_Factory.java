package com.zalrivex.social.data.local.prefs;

import K8.a_2;

import Y7.b_2;

import android.content.Context;

/**
 * Creates a new AppPreferencesHelper on each get(). The context and the preference file name are
 * read from their providers each time.
 */
public final class AppPreferencesHelper_Factory implements b_2 {

    private final a_2 contextProvider;
    private final a_2 prefFileNameProvider;

    public AppPreferencesHelper_Factory(a_2 contextProvider, a_2 prefFileNameProvider) {
        this.contextProvider = contextProvider;
        this.prefFileNameProvider = prefFileNameProvider;
    }

    public static AppPreferencesHelper_Factory create(a_2 contextProvider, a_2 prefFileNameProvider) {
        return new AppPreferencesHelper_Factory(contextProvider, prefFileNameProvider);
    }

    /**
     * Direct construction path for callers that already hold both values.
     */
    public static AppPreferencesHelper newInstance(Context context, String prefFileName) {
        return new AppPreferencesHelper(context, prefFileName);
    }

    @Override
    public AppPreferencesHelper get() {
        return newInstance((Context) contextProvider.get(), (String) prefFileNameProvider.get());
    }
}
