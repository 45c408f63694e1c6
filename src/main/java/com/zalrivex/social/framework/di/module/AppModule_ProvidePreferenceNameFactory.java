package com.zalrivex.social.framework.di.module;

import S7.d_2;

import Y7.b_2;

/**
 * Supplies the preference store name from AppModule on each request.
 */
public final class AppModule_ProvidePreferenceNameFactory implements b_2 {
  private final AppModule module;

  public AppModule_ProvidePreferenceNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return providePreferenceName(module);
  }

  public static AppModule_ProvidePreferenceNameFactory create(AppModule module) {
    return new AppModule_ProvidePreferenceNameFactory(module);
  }

  public static String providePreferenceName(AppModule instance) {
    String preferenceName = instance.providePreferenceName();
    // The name passes through d_2.f before it reaches callers.
    d_2.f(preferenceName);
    return preferenceName;
  }
}
