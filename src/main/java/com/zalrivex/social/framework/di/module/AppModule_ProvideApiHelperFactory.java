package com.zalrivex.social.framework.di.module;

import K8.a_2;

import S7.d_2;

import Y7.b_2;

import com.zalrivex.social.data.remote.ApiHelper;
import com.zalrivex.social.data.remote.AppApiHelper;

/**
 * Exposes AppApiHelper as the ApiHelper type, with a new lookup through the provider on every
 * get().
 */
public final class AppModule_ProvideApiHelperFactory implements b_2 {
  private final AppModule module;

  private final a_2 appApiHelperProvider;

  public AppModule_ProvideApiHelperFactory(AppModule module,
      a_2 appApiHelperProvider) {
    this.module = module;
    this.appApiHelperProvider = appApiHelperProvider;
  }

  @Override
  public ApiHelper get() {
    // The provider must yield an AppApiHelper. Anything else throws ClassCastException here.
    return provideApiHelper(module, (AppApiHelper) appApiHelperProvider.get());
  }

  public static AppModule_ProvideApiHelperFactory create(AppModule module,
      a_2 appApiHelperProvider) {
    return new AppModule_ProvideApiHelperFactory(module, appApiHelperProvider);
  }

  public static ApiHelper provideApiHelper(AppModule instance, AppApiHelper appApiHelper) {
    // The module receives the concrete helper and decides what ApiHelper to hand back.
    ApiHelper apiHelper = instance.provideApiHelper(appApiHelper);
    d_2.f(apiHelper);
    return apiHelper;
  }
}
