/*
 * Binds the PreferencesHelper interface. get() takes an AppPreferencesHelper from its provider,
 * and AppModule.providePreferencesHelper maps it to the object callers receive, which must be
 * non-null or NullPointerException is thrown. AppModule_ProvideProtectedApiHeaderFactory in this
 * package takes a PreferencesHelper, so this provision can feed that header.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.local.prefs.AppPreferencesHelper;
import com.zalrivex.social.data.local.prefs.PreferencesHelper;

public final class AppModule_ProvidePreferencesHelperFactory implements Factory {
  private final AppModule module;

  private final Provider appPreferencesHelperProvider;

  public AppModule_ProvidePreferencesHelperFactory(AppModule module,
      Provider appPreferencesHelperProvider) {
    this.module = module;
    this.appPreferencesHelperProvider = appPreferencesHelperProvider;
  }

  @Override
  public PreferencesHelper get() {
    // A raw Provider returns Object, hence the cast, and any other bound type throws
    // ClassCastException here.
    return providePreferencesHelper(module, (AppPreferencesHelper) appPreferencesHelperProvider.get());
  }

  public static AppModule_ProvidePreferencesHelperFactory create(AppModule module,
      Provider appPreferencesHelperProvider) {
    return new AppModule_ProvidePreferencesHelperFactory(module, appPreferencesHelperProvider);
  }

  public static PreferencesHelper providePreferencesHelper(AppModule instance,
      AppPreferencesHelper appPreferencesHelper) {
    PreferencesHelper preferencesHelper = instance.providePreferencesHelper(appPreferencesHelper);
    Preconditions.checkNotNullFromProvides(preferencesHelper);
    return preferencesHelper;
  }
}
