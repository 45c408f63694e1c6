/*
 * Hands AppModule's preference name string to Dagger. Each get() calls the module again through
 * the static helper, so no value is cached here, and a null name raises NullPointerException.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AppModule_ProvidePreferenceNameFactory implements Factory {
  /**
   * Stored unchecked, so a null module surfaces only on the first get().
   */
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
    // The name passes through checkNotNullFromProvides before it reaches callers.
    Preconditions.checkNotNullFromProvides(preferenceName);
    return preferenceName;
  }
}
