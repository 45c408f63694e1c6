/*
 * Supplies ApiHeader.PublicApiHeader objects, which take no dependencies, so the factory holds no
 * state and one copy is shared. create() returns the single instance held by InstanceHolder, while
 * get() and newInstance() still build a new header on each call.
 */
package com.zalrivex.social.data.remote;

import dagger.internal.Factory;

public final class ApiHeader_PublicApiHeader_Factory implements Factory {

    public static final class InstanceHolder {
        private static final ApiHeader_PublicApiHeader_Factory INSTANCE = new ApiHeader_PublicApiHeader_Factory();

        private InstanceHolder() {}
    }

    public static ApiHeader_PublicApiHeader_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ApiHeader.PublicApiHeader newInstance() {
        return new ApiHeader.PublicApiHeader();
    }

    @Override
    public ApiHeader.PublicApiHeader get() {
        return newInstance();
    }
}
