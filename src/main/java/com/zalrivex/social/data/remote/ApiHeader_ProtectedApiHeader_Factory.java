/*
 * Produces ApiHeader.ProtectedApiHeader objects for Dagger. get() fetches a PreferencesHelper from
 * the single stored provider and passes it to newInstance, which calls the nested class's
 * constructor. Each get() therefore creates a new header.
 */
package com.zalrivex.social.data.remote;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zalrivex.social.data.local.prefs.PreferencesHelper;

public final class ApiHeader_ProtectedApiHeader_Factory implements Factory {

    private final Provider preferencesHelperProvider;

    public ApiHeader_ProtectedApiHeader_Factory(Provider preferencesHelperProvider) {
        this.preferencesHelperProvider = preferencesHelperProvider;
    }

    public static ApiHeader_ProtectedApiHeader_Factory create(Provider preferencesHelperProvider) {
        return new ApiHeader_ProtectedApiHeader_Factory(preferencesHelperProvider);
    }

    public static ApiHeader.ProtectedApiHeader newInstance(PreferencesHelper preferencesHelper) {
        return new ApiHeader.ProtectedApiHeader(preferencesHelper);
    }

    @Override
    public ApiHeader.ProtectedApiHeader get() {
        // The raw provider returns Object, so the cast fails at run time if a different type is
        // bound.
        return newInstance((PreferencesHelper) preferencesHelperProvider.get());
    }
}
