/*
 * Supplies an AccountAdapter by calling the held FragmentModule's provideGameAdapter; get() and
 * the static method share that path.
 */
package com.zalrivex.social.framework.di.module;

import app.account.AccountAdapter;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class FragmentModule_ProvideGameAdapterFactory implements Factory<AccountAdapter> {
  private final FragmentModule module;

  public FragmentModule_ProvideGameAdapterFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public AccountAdapter get() {
    // No instance is cached; each call asks the module again.
    return provideGameAdapter(module);
  }

  public static FragmentModule_ProvideGameAdapterFactory create(FragmentModule module) {
    return new FragmentModule_ProvideGameAdapterFactory(module);
  }

  public static AccountAdapter provideGameAdapter(FragmentModule instance) {
    AccountAdapter adapter = instance.provideGameAdapter();
    // A null from the module throws NullPointerException here rather than reaching the injection
    // site.
    Preconditions.checkNotNull(adapter);
    return adapter;
  }
}
