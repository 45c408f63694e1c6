package com.zalrivex.social.data.remote;

import K8.a_2;

import Y7.b_2;

import com.zalrivex.social.data.local.prefs.PreferencesHelper;

/**
 * The protected header is built from PreferencesHelper, with a new instance on each get().
 */
public final class ApiHeader_ProtectedApiHeader_Factory implements b_2 {

    private final a_2 preferencesHelperProvider;

    public ApiHeader_ProtectedApiHeader_Factory(a_2 preferencesHelperProvider) {
        this.preferencesHelperProvider = preferencesHelperProvider;
    }

    public static ApiHeader_ProtectedApiHeader_Factory create(a_2 preferencesHelperProvider) {
        return new ApiHeader_ProtectedApiHeader_Factory(preferencesHelperProvider);
    }

    public static ApiHeader.ProtectedApiHeader newInstance(PreferencesHelper preferencesHelper) {
        return new ApiHeader.ProtectedApiHeader(preferencesHelper);
    }

    @Override
    public ApiHeader.ProtectedApiHeader get() {
        // The helper is fetched from its provider on every call, not captured at construction.
        return newInstance((PreferencesHelper) preferencesHelperProvider.get());
    }
}
