/*
 * Injects the data manager into AppService from a parent AppComponent. The Builder requires that
 * parent, and each inject call asks it for the DataManager again without storing it. A null result
 * throws NullPointerException before the field is set.
 */
package com.zalrivex.social.framework.di.component;

import dagger.internal.Preconditions;

import service.AppService;

import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

public final class DaggerServiceComponent {
    private DaggerServiceComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public Builder appComponent(com.zalrivex.social.framework.di.component.AppComponent appComponent) {
            this.appComponent = Objects.requireNonNull(appComponent);
            return this;
        }

        public ServiceComponent build() {
            // Throws IllegalStateException when appComponent was never set.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerServiceComponent.ServiceComponentImpl(appComponent);
        }
    }

    public static final class ServiceComponentImpl
            implements com.zalrivex.social.framework.di.component.ServiceComponent {
        private final com.zalrivex.social.framework.di.component.DaggerServiceComponent
                .ServiceComponentImpl serviceComponentImpl = this;

        /**
         * The only dependency, used solely by injectSyncService.
         */
        private final com.zalrivex.social.framework.di.component.AppComponent appComponent;

        private ServiceComponentImpl(
                com.zalrivex.social.framework.di.component.AppComponent appComponentParam) {
            this.appComponent = appComponentParam;
        }

        @Override
        public void inject(AppService appService) { injectSyncService(appService); }

        @CanIgnoreReturnValue
        private AppService injectSyncService(AppService instance) {
            // With AppComponentImpl, this resolves the whole data manager chain.
            instance.dataManager = Preconditions.checkNotNullFromComponent(appComponent.getDataManager());
            // The public inject method ignores the returned instance.
            return instance;
        }
    }
}
