/*
 * Supplies the RatingItemAdapter returned by ActivityModule.provideCountryCodeAdapter. It needs
 * only the module, so each time get() runs it calls the module method and checks the result.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import app.torlelia.RatingItemAdapter;

public final class ActivityModule_ProvideCountryCodeAdapterFactory implements Factory<RatingItemAdapter> {
  private final ActivityModule module;

  public ActivityModule_ProvideCountryCodeAdapterFactory(ActivityModule module) {
    this.module = module;
  }

  public static ActivityModule_ProvideCountryCodeAdapterFactory create(ActivityModule module) {
    return new ActivityModule_ProvideCountryCodeAdapterFactory(module);
  }

  public static RatingItemAdapter provideCountryCodeAdapter(ActivityModule instance) {
    RatingItemAdapter adapter = instance.provideCountryCodeAdapter();
    // Rejects null with a NullPointerException, so get() never returns null.
    Preconditions.checkNotNullFromProvides(adapter);
    return adapter;
  }

  @Override
  public RatingItemAdapter get() {
    return provideCountryCodeAdapter(module);
  }
}
