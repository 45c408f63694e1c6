/*
 * Assembles an ApiHeader from a public and a protected header part for Dagger. create() only wraps
 * the two providers. get() fetches one value from each, casts them to ApiHeader.PublicApiHeader
 * and ApiHeader.ProtectedApiHeader, and passes both to newInstance, so each call yields a new
 * ApiHeader.
 */
package com.zalrivex.social.data.remote;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ApiHeader_Factory implements Factory {

    private final Provider publicApiHeaderProvider;
    private final Provider protectedApiHeaderProvider;

    public ApiHeader_Factory(Provider publicApiHeaderProvider, Provider protectedApiHeaderProvider) {
        this.publicApiHeaderProvider = publicApiHeaderProvider;
        this.protectedApiHeaderProvider = protectedApiHeaderProvider;
    }

    public static ApiHeader_Factory create(Provider publicApiHeaderProvider, Provider protectedApiHeaderProvider) {
        return new ApiHeader_Factory(publicApiHeaderProvider, protectedApiHeaderProvider);
    }

    public static ApiHeader newInstance(ApiHeader.PublicApiHeader publicApiHeader, ApiHeader.ProtectedApiHeader protectedApiHeader) {
        return new ApiHeader(publicApiHeader, protectedApiHeader);
    }

    @Override
    public ApiHeader get() {
        // The providers are raw, so a provider bound to a different type fails here with
        // ClassCastException.
        return newInstance((ApiHeader.PublicApiHeader) publicApiHeaderProvider.get(), (ApiHeader.ProtectedApiHeader) protectedApiHeaderProvider.get());
    }
}
