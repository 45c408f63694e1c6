package com.zalrivex.social.data.remote;

import K8.a_2;

import Y7.b_2;

import android.content.Context;

/**
 * Builds AppApiHelper from context, header and interceptor. Nothing is cached, so each get() makes
 * a new helper.
 */
public final class AppApiHelper_Factory implements b_2 {

    private final a_2 mContextProvider;
    private final a_2 apiHeaderProvider;
    private final a_2 apiInterceptorProvider;

    public AppApiHelper_Factory(a_2 contextProvider, a_2 apiHeaderProvider, a_2 apiInterceptorProvider) {
        this.mContextProvider = contextProvider;
        this.apiHeaderProvider = apiHeaderProvider;
        this.apiInterceptorProvider = apiInterceptorProvider;
    }

    public static AppApiHelper_Factory create(a_2 contextProvider, a_2 apiHeaderProvider, a_2 apiInterceptorProvider) {
        return new AppApiHelper_Factory(contextProvider, apiHeaderProvider, apiInterceptorProvider);
    }

    public static AppApiHelper newInstance(Context context, ApiHeader apiHeader, ApiInterceptor apiInterceptor) {
        return new AppApiHelper(context, apiHeader, apiInterceptor);
    }

    @Override
    public AppApiHelper get() {
        // Providers are read in argument order: context, then header, then interceptor.
        return newInstance((Context) mContextProvider.get(), (ApiHeader) apiHeaderProvider.get(), (ApiInterceptor) apiInterceptorProvider.get());
    }
}
