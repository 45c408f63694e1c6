/*
 * Creates AppPreferencesHelper instances for Dagger from a context provider and a file-name
 * provider. create() only wraps the two providers. get() asks each for a value, casts the values
 * to Context and String, and passes them to newInstance, which calls the constructor. Nothing is
 * cached, so each get() builds a new helper.
 */
package com.zalrivex.social.data.local.prefs;

import javax.inject.Provider;

import dagger.internal.Factory;

import android.content.Context;

public final class AppPreferencesHelper_Factory implements Factory {

    private final Provider contextProvider;
    private final Provider prefFileNameProvider;

    public AppPreferencesHelper_Factory(Provider contextProvider, Provider prefFileNameProvider) {
        this.contextProvider = contextProvider;
        this.prefFileNameProvider = prefFileNameProvider;
    }

    public static AppPreferencesHelper_Factory create(Provider contextProvider, Provider prefFileNameProvider) {
        return new AppPreferencesHelper_Factory(contextProvider, prefFileNameProvider);
    }

    public static AppPreferencesHelper newInstance(Context context, String prefFileName) {
        return new AppPreferencesHelper(context, prefFileName);
    }

    @Override
    public AppPreferencesHelper get() {
        return newInstance((Context) contextProvider.get(), (String) prefFileNameProvider.get());
    }
}
