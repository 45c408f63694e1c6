package com.zalrivex.social.framework.di.module;

import S7.d_2;

import Y7.b_2;

/**
 * Supplies the database name string from AppModule on each request.
 */
public final class AppModule_ProvideDatabaseNameFactory implements b_2 {
  private final AppModule module;

  public AppModule_ProvideDatabaseNameFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideDatabaseName(module);
  }

  public static AppModule_ProvideDatabaseNameFactory create(AppModule module) {
    return new AppModule_ProvideDatabaseNameFactory(module);
  }

  public static String provideDatabaseName(AppModule instance) {
    String databaseName = instance.provideDatabaseName();
    // Unlike the API key, this string goes through d_2.f before it is returned.
    d_2.f(databaseName);
    return databaseName;
  }
}
