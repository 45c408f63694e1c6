package com.zalrivex.social.framework.di.module;

import K8.a_2;

import S7.d_2;

import Y7.b_2;

import com.zalrivex.social.data.local.prefs.PreferencesHelper;
import com.zalrivex.social.data.remote.ApiHeader;

/**
 * Builds the ProtectedApiHeader from a PreferencesHelper obtained at call time, not at
 * construction.
 */
public final class AppModule_ProvideProtectedApiHeaderFactory implements b_2 {
  private final AppModule module;

  private final a_2 preferencesHelperProvider;

  public AppModule_ProvideProtectedApiHeaderFactory(AppModule module,
      a_2 preferencesHelperProvider) {
    this.module = module;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  @Override
  public ApiHeader.ProtectedApiHeader get() {
    // Each get() reads the preferences provider again, so the header is built from whatever helper
    // the provider returns at that moment.
    return provideProtectedApiHeader(module, (PreferencesHelper) preferencesHelperProvider.get());
  }

  public static AppModule_ProvideProtectedApiHeaderFactory create(AppModule module,
      a_2 preferencesHelperProvider) {
    return new AppModule_ProvideProtectedApiHeaderFactory(module, preferencesHelperProvider);
  }

  public static ApiHeader.ProtectedApiHeader provideProtectedApiHeader(AppModule instance,
      PreferencesHelper preferencesHelper) {
    ApiHeader.ProtectedApiHeader header = instance.provideProtectedApiHeader(preferencesHelper);
    // The header goes through d_2.f before it is returned.
    d_2.f(header);
    return header;
  }
}
