/*
 * Supplies a LanguageAdapter by calling the held FragmentModule's provideLanguageAdapter, with
 * get() routed through the static method of the same name.
 */
package com.zalrivex.social.framework.di.module;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import language.LanguageAdapter;

public final class FragmentModule_ProvideLanguageAdapterFactory implements Factory<LanguageAdapter> {
  private final FragmentModule module;

  public FragmentModule_ProvideLanguageAdapterFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public LanguageAdapter get() {
    // No instance is kept, so each call returns whatever the module method yields on that call.
    return provideLanguageAdapter(module);
  }

  public static FragmentModule_ProvideLanguageAdapterFactory create(FragmentModule module) {
    return new FragmentModule_ProvideLanguageAdapterFactory(module);
  }

  public static LanguageAdapter provideLanguageAdapter(FragmentModule instance) {
    LanguageAdapter adapter = instance.provideLanguageAdapter();
    // Null makes this throw NullPointerException.
    Preconditions.checkNotNull(adapter);
    return adapter;
  }
}
