package com.zalrivex.social.framework.di.module;

import K8.a_2;

import S7.d_2;

import Y7.b_2;

import com.zalrivex.social.data.AppDataManager;
import com.zalrivex.social.data.DataManager;

/**
 * Turns the concrete AppDataManager into the DataManager that the view-model factories consume. A
 * new provider lookup happens on every call.
 */
public final class AppModule_ProvideDataManagerFactory implements b_2 {
  private final AppModule module;

  private final a_2 appDataManagerProvider;

  public AppModule_ProvideDataManagerFactory(AppModule module,
      a_2 appDataManagerProvider) {
    this.module = module;
    this.appDataManagerProvider = appDataManagerProvider;
  }

  @Override
  public DataManager get() {
    // The provider must return an AppDataManager. Any other type throws ClassCastException when
    // get() runs.
    return provideDataManager(module, (AppDataManager) appDataManagerProvider.get());
  }

  public static AppModule_ProvideDataManagerFactory create(AppModule module,
      a_2 appDataManagerProvider) {
    return new AppModule_ProvideDataManagerFactory(module, appDataManagerProvider);
  }

  public static DataManager provideDataManager(AppModule instance, AppDataManager appDataManager) {
    DataManager dataManager = instance.provideDataManager(appDataManager);
    d_2.f(dataManager);
    return dataManager;
  }
}
