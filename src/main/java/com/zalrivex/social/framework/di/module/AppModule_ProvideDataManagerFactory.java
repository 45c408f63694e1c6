/*
 * Binds the DataManager interface by passing an AppDataManager, fetched from its provider on each
 * get(), into AppModule.provideDataManager. A null result from the module throws
 * NullPointerException. The view-model factories in this package cast their dataManagerProvider
 * results to this same DataManager type.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.AppDataManager;
import com.zalrivex.social.data.DataManager;

public final class AppModule_ProvideDataManagerFactory implements Factory {
  private final AppModule module;

  private final Provider appDataManagerProvider;

  public AppModule_ProvideDataManagerFactory(AppModule module,
      Provider appDataManagerProvider) {
    this.module = module;
    this.appDataManagerProvider = appDataManagerProvider;
  }

  @Override
  public DataManager get() {
    // A provider bound to anything other than an AppDataManager fails with ClassCastException at
    // this cast.
    return provideDataManager(module, (AppDataManager) appDataManagerProvider.get());
  }

  public static AppModule_ProvideDataManagerFactory create(AppModule module,
      Provider appDataManagerProvider) {
    return new AppModule_ProvideDataManagerFactory(module, appDataManagerProvider);
  }

  public static DataManager provideDataManager(AppModule instance, AppDataManager appDataManager) {
    DataManager dataManager = instance.provideDataManager(appDataManager);
    Preconditions.checkNotNullFromProvides(dataManager);
    return dataManager;
  }
}
