/*
 * Builds the application-wide object graph. A Builder takes one required AppModule and creates an
 * AppComponentImpl, whose constructor wires all its provider fields once in initialize. The
 * providers form a chain from the application context and preference name, through the preferences
 * helper, API headers, interceptor and API helper, to the data manager. Each link after the first
 * two is wrapped in DoubleCheck, so it is created once per component and then reused.
 * getDataManager and the AppService injection both read the end of that chain, while the scheduler
 * provider, application and context come from AppModule on each call with no caching here.
 */
package com.zalrivex.social.framework.di.component;

import dagger.internal.Preconditions;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

import com.zalrivex.social.App;
import com.zalrivex.social.data.AppDataManager_Factory;
import com.zalrivex.social.data.DataManager;
import com.zalrivex.social.data.local.prefs.AppPreferencesHelper_Factory;
import com.zalrivex.social.data.remote.ApiHeader_Factory;
import com.zalrivex.social.data.remote.ApiHeader_PublicApiHeader_Factory;
import com.zalrivex.social.data.remote.ApiInterceptor_Factory;
import com.zalrivex.social.data.remote.AppApiHelper_Factory;
import com.zalrivex.social.framework.di.module.AppModule;
import com.zalrivex.social.framework.di.module.AppModule_ProvideApiHelperFactory;
import com.zalrivex.social.framework.di.module.AppModule_ProvideApplicationFactory;
import com.zalrivex.social.framework.di.module.AppModule_ProvideContextApplicationFactory;
import com.zalrivex.social.framework.di.module.AppModule_ProvideDataManagerFactory;
import com.zalrivex.social.framework.di.module.AppModule_ProvidePreferenceNameFactory;
import com.zalrivex.social.framework.di.module.AppModule_ProvidePreferencesHelperFactory;
import com.zalrivex.social.framework.di.module.AppModule_ProvideProtectedApiHeaderFactory;
import com.zalrivex.social.framework.di.module.AppModule_ProvideSchedulerProviderFactory;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.Objects;

import scheduler.SchedulerProvider;

import service.AppService;

public final class DaggerAppComponent {
    private DaggerAppComponent() {
    }

    /**
     * Each call returns a fresh Builder, and appModule must be set on it before build.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        /**
         * A null module fails at once with NullPointerException, not later at build time. Calling
         * this again replaces the earlier module.
         */
        public Builder appModule(AppModule appModule) {
            this.appModule = Objects.requireNonNull(appModule);
            return this;
        }

        public com.zalrivex.social.framework.di.component.AppComponent build() {
            // Throws IllegalStateException if appModule was never set, so no component can exist
            // without a module.
            Preconditions.checkBuilderRequirement(appModule, AppModule.class);
            return new com.zalrivex.social.framework.di.component.DaggerAppComponent.AppComponentImpl(
                    appModule);
        }
    }

    public static final class AppComponentImpl
            implements com.zalrivex.social.framework.di.component.AppComponent {

        private final com.zalrivex.social.framework.di.component.DaggerAppComponent.AppComponentImpl
                appComponentImpl = this;

        /**
         * Raw Provider fields, each assigned once in initialize and not changed afterwards. Their
         * get results must be cast to the target type, as getDataManager does.
         */
        private Provider appDataManagerProvider;

        private Provider appPreferencesHelperProvider;

        private Provider provideDataManagerProvider;

        private Provider apiHeaderProvider;

        private Provider apiInterceptorProvider;

        private Provider appApiHelperProvider;

        private Provider provideApiHelperProvider;

        private Provider provideContextApplicationProvider;

        private Provider providePreferenceNameProvider;

        private Provider providePreferencesHelperProvider;

        private Provider provideProtectedApiHeaderProvider;

        /**
         * Held for the accessors below that call AppModule factory methods directly instead of
         * going through a provider.
         */
        private final com.zalrivex.social.framework.di.module.AppModule appModule;

        private AppComponentImpl(com.zalrivex.social.framework.di.module.AppModule appModuleParam) {
            this.appModule = appModuleParam;
            // Runs from the constructor, so every provider field is set before any accessor or
            // inject method can be called.
            initialize(appModuleParam);
        }

        private void initialize(final AppModule appModuleParam) {
            // These first two providers are kept exactly as create returns them. Every later
            // provider is passed through DoubleCheck.provider before being stored.
            this.provideContextApplicationProvider =
                    AppModule_ProvideContextApplicationFactory.create(appModuleParam);
            this.providePreferenceNameProvider =
                    AppModule_ProvidePreferenceNameFactory.create(appModuleParam);
            // Each create call takes providers assigned above, so these statements must stay in
            // dependency order; moving one above its inputs would pass it a still-null field. From
            // here on DoubleCheck memoizes: the AppPreferencesHelper, for example, is built on the
            // first get, and that same object is returned to every later caller.
            this.appPreferencesHelperProvider =
                    DoubleCheck.provider(
                            AppPreferencesHelper_Factory.create(
                                    provideContextApplicationProvider,
                                    providePreferenceNameProvider));
            this.providePreferencesHelperProvider =
                    DoubleCheck.provider(
                            AppModule_ProvidePreferencesHelperFactory.create(
                                    appModuleParam,
                                    appPreferencesHelperProvider));
            this.provideProtectedApiHeaderProvider =
                    DoubleCheck.provider(
                            AppModule_ProvideProtectedApiHeaderFactory.create(
                                    appModuleParam,
                                    providePreferencesHelperProvider));
            // The public header factory is not stored in any field, so it is reachable only
            // through this memoized ApiHeader provider.
            this.apiHeaderProvider =
                    DoubleCheck.provider(
                            ApiHeader_Factory.create(
                                    ApiHeader_PublicApiHeader_Factory.create(),
                                    provideProtectedApiHeaderProvider));
            this.apiInterceptorProvider = DoubleCheck.provider(ApiInterceptor_Factory.create(apiHeaderProvider));
            // The context provider is shared with the preferences helper above, and
            // apiHeaderProvider feeds both the interceptor and this helper, so both receive the
            // same memoized ApiHeader.
            this.appApiHelperProvider =
                    DoubleCheck.provider(
                            AppApiHelper_Factory.create(
                                    provideContextApplicationProvider,
                                    apiHeaderProvider,
                                    apiInterceptorProvider));
            this.provideApiHelperProvider =
                    DoubleCheck.provider(
                            AppModule_ProvideApiHelperFactory.create(
                                    appModuleParam, appApiHelperProvider));
            // Both inputs are memoized module-level providers, so the data manager gets the same
            // preferences helper instance that the protected header was built from.
            this.appDataManagerProvider =
                    DoubleCheck.provider(
                            AppDataManager_Factory.create(
                                    providePreferencesHelperProvider,
                                    provideApiHelperProvider));
            this.provideDataManagerProvider =
                    DoubleCheck.provider(
                            AppModule_ProvideDataManagerFactory.create(
                                    appModuleParam,
                                    appDataManagerProvider));
        }

        @Override
        public void inject(App app) {

        }

        @Override
        public DataManager getDataManager() {
            // The provider field is declared as Provider, so its value is cast. A value of any other
            // type would fail here with a ClassCastException.
            return (DataManager) provideDataManagerProvider.get();
        }

        @Override
        public SchedulerProvider getSchedulerProvider() {
            // This component does not cache the result, because each call invokes AppModule again.
            // Whether callers share one scheduler provider is up to AppModule.
            return AppModule_ProvideSchedulerProviderFactory.provideSchedulerProvider(appModule);
        }

        @Override
        public android.app.Application application() {
            return AppModule_ProvideApplicationFactory.provideApplication(appModule);
        }

        @Override
        public android.content.Context context() {
            // Uses the same module method as provideContextApplicationProvider, but calls it
            // directly on every request.
            return AppModule_ProvideContextApplicationFactory.provideContextApplication(appModule);
        }

        @Override
        public void inject(AppService appService) { injectSyncService(appService); }

        @CanIgnoreReturnValue
        private AppService injectSyncService(AppService instance) {
            // Reads the memoized DataManager, so the service shares one instance with the callers
            // of getDataManager on this component.
            instance.dataManager = (DataManager) provideDataManagerProvider.get();
            return instance;
        }
    }
}
