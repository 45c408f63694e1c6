/*
 * Builds an ApiHeader.ProtectedApiHeader from a PreferencesHelper that each get() pulls from its
 * provider and passes to AppModule.provideProtectedApiHeader. The helper is fetched at get() time
 * rather than at construction, so each header is built from whatever PreferencesHelper the
 * provider yields at that moment. A null header from the module ends in NullPointerException.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.local.prefs.PreferencesHelper;
import com.zalrivex.social.data.remote.ApiHeader;

public final class AppModule_ProvideProtectedApiHeaderFactory implements Factory {
  private final AppModule module;

  private final Provider preferencesHelperProvider;

  public AppModule_ProvideProtectedApiHeaderFactory(AppModule module,
      Provider preferencesHelperProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public ApiHeader.ProtectedApiHeader get() {
    // A wrongly typed binding throws ClassCastException at this cast from the raw Provider result.
    return provideProtectedApiHeader(module, (PreferencesHelper) preferencesHelperProvider.get());
  }

  public static AppModule_ProvideProtectedApiHeaderFactory create(AppModule module,
      Provider preferencesHelperProvider) {
    return new AppModule_ProvideProtectedApiHeaderFactory(module, preferencesHelperProvider);
  }

  public static ApiHeader.ProtectedApiHeader provideProtectedApiHeader(AppModule instance,
      PreferencesHelper preferencesHelper) {
    ApiHeader.ProtectedApiHeader header = instance.provideProtectedApiHeader(preferencesHelper);
    // The header goes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(header);
    return header;
  }
}
