/*
 * Builds AppDataManager objects for Dagger. create() only stores two raw providers. Each get()
 * fetches a preferences helper and then an API helper from them and passes both to newInstance,
 * which calls the constructor. Nothing is cached, so every get() yields a new manager.
 */
package com.zalrivex.social.data;

import com.zalrivex.social.data.local.prefs.PreferencesHelper;
import com.zalrivex.social.data.remote.ApiHelper;

public final class AppDataManager_Factory implements dagger.internal.Factory {

    private final javax.inject.Provider mPreferencesHelperProvider;
    private final javax.inject.Provider mApiHelperProvider;

    public AppDataManager_Factory(javax.inject.Provider preferencesHelperProvider, javax.inject.Provider apiHelperProvider) {
        this.mPreferencesHelperProvider = preferencesHelperProvider;
        this.mApiHelperProvider = apiHelperProvider;
    }

    public static AppDataManager_Factory create(javax.inject.Provider preferencesHelperProvider, javax.inject.Provider apiHelperProvider) {
        return new AppDataManager_Factory(preferencesHelperProvider, apiHelperProvider);
    }

    public static AppDataManager newInstance(PreferencesHelper preferencesHelper, ApiHelper apiHelper) {
        return new AppDataManager(preferencesHelper, apiHelper);
    }

    @Override
    public AppDataManager get() {
        // The providers are raw and return Object, so a provider bound to the wrong type fails
        // here with ClassCastException.
        return newInstance((PreferencesHelper) mPreferencesHelperProvider.get(), (ApiHelper) mApiHelperProvider.get());
    }
}
