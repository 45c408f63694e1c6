/*
 * Supplies a TopUpAdapter by delegating to the held FragmentModule's provideTopUpAdapter; get()
 * goes through the static method, so both paths match.
 */
package com.zalrivex.social.framework.di.module;

import app.account.TopUpAdapter;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class FragmentModule_ProvideTopUpAdapterFactory implements Factory<TopUpAdapter> {
  private final FragmentModule module;

  public FragmentModule_ProvideTopUpAdapterFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public TopUpAdapter get() {
    // Nothing is cached, so each call asks the module anew.
    return provideTopUpAdapter(module);
  }

  public static FragmentModule_ProvideTopUpAdapterFactory create(FragmentModule module) {
    return new FragmentModule_ProvideTopUpAdapterFactory(module);
  }

  public static TopUpAdapter provideTopUpAdapter(FragmentModule instance) {
    TopUpAdapter adapter = instance.provideTopUpAdapter();
    // A null adapter throws NullPointerException here.
    Preconditions.checkNotNull(adapter);
    return adapter;
  }
}
