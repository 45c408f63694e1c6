package com.zalrivex.social.data.remote;

import K8.a_2;

import Y7.b_2;

/**
 * Each get() builds a new ApiInterceptor around whatever ApiHeader the provider supplies at that
 * moment.
 */
public final class ApiInterceptor_Factory implements b_2 {

    private final a_2 mApiHeaderProvider;

    public ApiInterceptor_Factory(a_2 apiHeaderProvider) {
        this.mApiHeaderProvider = apiHeaderProvider;
    }

    public static ApiInterceptor_Factory create(a_2 apiHeaderProvider) {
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
