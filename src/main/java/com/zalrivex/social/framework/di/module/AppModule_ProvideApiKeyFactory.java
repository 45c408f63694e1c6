package com.zalrivex.social.framework.di.module;

import Y7.b_2;

/**
 * Hands out the module's API key string each time it is asked.
 */
public final class AppModule_ProvideApiKeyFactory implements b_2 {
  private final AppModule module;

  public AppModule_ProvideApiKeyFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideApiKey(module);
  }

  public static AppModule_ProvideApiKeyFactory create(AppModule module) {
    return new AppModule_ProvideApiKeyFactory(module);
  }

  public static String provideApiKey(AppModule instance) {
    // There is no d_2.f step here, so the module's value, null included, is returned as is.
    return instance.provideApiKey();
  }
}
