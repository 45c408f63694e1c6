/*
 * Supplies a HomeListAdapter by calling the held FragmentModule's provideHomeAdapter; the instance
 * get() and the static provideHomeAdapter run the same delegation.
 */
package com.zalrivex.social.framework.di.module;

import app.adapters.HomeListAdapter;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class FragmentModule_ProvideHomeAdapterFactory implements Factory<HomeListAdapter> {
  private final FragmentModule module;

  public FragmentModule_ProvideHomeAdapterFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public HomeListAdapter get() {
    // Nothing is cached here, so each call reaches the module method again.
    return provideHomeAdapter(module);
  }

  public static FragmentModule_ProvideHomeAdapterFactory create(FragmentModule module) {
    return new FragmentModule_ProvideHomeAdapterFactory(module);
  }

  public static HomeListAdapter provideHomeAdapter(FragmentModule instance) {
    HomeListAdapter adapter = instance.provideHomeAdapter();
    // A null adapter throws NullPointerException at this point.
    Preconditions.checkNotNull(adapter);
    return adapter;
  }
}
