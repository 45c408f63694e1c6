package com.zalrivex.social.data.remote;

import K8.a_2;

import Y7.b_2;

/**
 * Combines the public and protected headers into a single ApiHeader, with a new one built on each
 * get().
 */
public final class ApiHeader_Factory implements b_2 {

    private final a_2 publicApiHeaderProvider;
    private final a_2 protectedApiHeaderProvider;

    public ApiHeader_Factory(a_2 publicApiHeaderProvider, a_2 protectedApiHeaderProvider) {
        this.publicApiHeaderProvider = publicApiHeaderProvider;
        this.protectedApiHeaderProvider = protectedApiHeaderProvider;
    }

    public static ApiHeader_Factory create(a_2 publicApiHeaderProvider, a_2 protectedApiHeaderProvider) {
        return new ApiHeader_Factory(publicApiHeaderProvider, protectedApiHeaderProvider);
    }

    public static ApiHeader newInstance(ApiHeader.PublicApiHeader publicApiHeader, ApiHeader.ProtectedApiHeader protectedApiHeader) {
        return new ApiHeader(publicApiHeader, protectedApiHeader);
    }

    @Override
    public ApiHeader get() {
        // Each get() asks both providers again, so any reuse of header instances depends on what
        // they return.
        return newInstance((ApiHeader.PublicApiHeader) publicApiHeaderProvider.get(), (ApiHeader.ProtectedApiHeader) protectedApiHeaderProvider.get());
    }
}
