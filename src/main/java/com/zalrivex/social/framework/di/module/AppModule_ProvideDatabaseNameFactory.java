/*
 * Hands AppModule's database name string to Dagger, calling the module on every get() and throwing
 * NullPointerException when it returns null.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AppModule_ProvideDatabaseNameFactory implements Factory {
  private final AppModule module;

  public AppModule_ProvideDatabaseNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    // No argument providers are needed, so the module alone decides the value.
    return provideDatabaseName(module);
  }

  public static AppModule_ProvideDatabaseNameFactory create(AppModule module) {
    return new AppModule_ProvideDatabaseNameFactory(module);
  }

  /**
   * Callable without a factory instance, and it applies the same null check as get().
   */
  public static String provideDatabaseName(AppModule instance) {
    String databaseName = instance.provideDatabaseName();
    // Unlike the API key, this string goes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(databaseName);
    return databaseName;
  }
}
