/*
 * Builds ApiInterceptor objects for Dagger around one ApiHeader. get() pulls the header from the
 * stored provider, casts it and hands it to newInstance, which calls the constructor, so each call
 * returns a new interceptor.
 */
package com.zalrivex.social.data.remote;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ApiInterceptor_Factory implements Factory {

    private final Provider mApiHeaderProvider;

    public ApiInterceptor_Factory(Provider apiHeaderProvider) {
        this.mApiHeaderProvider = apiHeaderProvider;
    }

    public static ApiInterceptor_Factory create(Provider apiHeaderProvider) {
        return new ApiInterceptor_Factory(apiHeaderProvider);
    }

    public static ApiInterceptor newInstance(ApiHeader apiHeader) {
        return new ApiInterceptor(apiHeader);
    }

    @Override
    public ApiInterceptor get() {
        return newInstance((ApiHeader) mApiHeaderProvider.get());
    }
}
