/*
 * Exposes the ApiHelper binding by passing an AppApiHelper, taken from its provider on each get(),
 * to AppModule.provideApiHelper, which decides what object stands behind the interface. A null
 * result from the module becomes a NullPointerException before callers see it.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.remote.ApiHelper;
import com.zalrivex.social.data.remote.AppApiHelper;

public final class AppModule_ProvideApiHelperFactory implements Factory {
  private final AppModule module;

  private final Provider appApiHelperProvider;

  public AppModule_ProvideApiHelperFactory(AppModule module,
      Provider appApiHelperProvider) {
    this.module = module;
    this.appApiHelperProvider = appApiHelperProvider;
  }

  @Override
  public ApiHelper get() {
    // The bound object must be an AppApiHelper, or this cast from the raw Provider throws
    // ClassCastException.
    return provideApiHelper(module, (AppApiHelper) appApiHelperProvider.get());
  }

  public static AppModule_ProvideApiHelperFactory create(AppModule module,
      Provider appApiHelperProvider) {
    return new AppModule_ProvideApiHelperFactory(module, appApiHelperProvider);
  }

  public static ApiHelper provideApiHelper(AppModule instance, AppApiHelper appApiHelper) {
    ApiHelper apiHelper = instance.provideApiHelper(appApiHelper);
    Preconditions.checkNotNullFromProvides(apiHelper);
    return apiHelper;
  }
}
