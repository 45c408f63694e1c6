/*
 * Creates AppApiHelper objects for Dagger from three providers: a context, an ApiHeader and an
 * ApiInterceptor. create() only wraps the providers. get() fetches one value from each in that
 * order, casts the values and passes them to newInstance, which calls the constructor, so every
 * get() gives a new helper.
 */
package com.zalrivex.social.data.remote;

import javax.inject.Provider;

import dagger.internal.Factory;

import android.content.Context;

public final class AppApiHelper_Factory implements Factory {

    private final Provider mContextProvider;
    private final Provider apiHeaderProvider;
    private final Provider apiInterceptorProvider;

    public AppApiHelper_Factory(Provider contextProvider, Provider apiHeaderProvider, Provider apiInterceptorProvider) {
        this.mContextProvider = contextProvider;
        this.apiHeaderProvider = apiHeaderProvider;
        this.apiInterceptorProvider = apiInterceptorProvider;
    }

    public static AppApiHelper_Factory create(Provider contextProvider, Provider apiHeaderProvider, Provider apiInterceptorProvider) {
        return new AppApiHelper_Factory(contextProvider, apiHeaderProvider, apiInterceptorProvider);
    }

    public static AppApiHelper newInstance(Context context, ApiHeader apiHeader, ApiInterceptor apiInterceptor) {
        return new AppApiHelper(context, apiHeader, apiInterceptor);
    }

    @Override
    public AppApiHelper get() {
        // The providers are raw and return Object, so a wrongly bound provider fails here with
        // ClassCastException.
        return newInstance((Context) mContextProvider.get(), (ApiHeader) apiHeaderProvider.get(), (ApiInterceptor) apiInterceptorProvider.get());
    }
}
