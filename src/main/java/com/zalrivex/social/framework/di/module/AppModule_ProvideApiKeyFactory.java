package com.zalrivex.social.framework.di.module;

import dagger.internal.Factory;

/**
 * Hands out the module's API key string each time it is asked.
 */
public final class AppModule_ProvideApiKeyFactory implements Factory {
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
    // There is no checkNotNullFromProvides step here, so the module's value, null included, is returned as is.
    return instance.provideApiKey();
  }
}
