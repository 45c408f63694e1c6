/*
 * Supplies a GuideAdapter to Dagger from ActivityModule.provideTransactionAdapter. Both get() and
 * the static helper end in that single module call, and a null return becomes a
 * NullPointerException instead of reaching the injection site.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import app.guide.GuideAdapter;

public final class ActivityModule_ProvideTransactionAdapterFactory implements Factory {
  private final ActivityModule module;

  public ActivityModule_ProvideTransactionAdapterFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public GuideAdapter get() {
    return provideTransactionAdapter(module);
  }

  /**
   * Equivalent to calling the constructor with the same module.
   */
  public static ActivityModule_ProvideTransactionAdapterFactory create(ActivityModule module) {
    return new ActivityModule_ProvideTransactionAdapterFactory(module);
  }

  public static GuideAdapter provideTransactionAdapter(ActivityModule instance) {
    GuideAdapter adapter = instance.provideTransactionAdapter();
    // The adapter passes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(adapter);
    return adapter;
  }
}
