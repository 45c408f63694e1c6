/*
 * Produces a CartPresenter through FragmentModule.provideCartSingleViewModel. get() pulls a
 * DataManager and a SchedulerProvider from the providers handed to the constructor and passes both
 * along through the static helper. A null presenter from the module becomes a
 * NullPointerException, and with no result cached, whether each get() yields a new presenter is up
 * to the module.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import app.cart.CartPresenter;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

public final class FragmentModule_ProvideCartSingleViewModelFactory implements Factory {
  private final FragmentModule module;

  private final Provider dataManagerProvider;

  private final Provider schedulerProvider;

  public FragmentModule_ProvideCartSingleViewModelFactory(FragmentModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public CartPresenter get() {
    // Java evaluates arguments left to right, so the DataManager provider is queried before the
    // scheduler provider. Either cast fails with ClassCastException on a mistyped binding.
    return provideCartSingleViewModel(module, (DataManager) dataManagerProvider.get(),
        (SchedulerProvider) schedulerProvider.get());
  }

  public static FragmentModule_ProvideCartSingleViewModelFactory create(FragmentModule module,
      Provider dataManagerProvider, Provider schedulerProvider) {
    return new FragmentModule_ProvideCartSingleViewModelFactory(module, dataManagerProvider, schedulerProvider);
  }

  public static CartPresenter provideCartSingleViewModel(FragmentModule instance,
      DataManager dataManager, SchedulerProvider schedulerProvider) {
    CartPresenter presenter = instance.provideCartSingleViewModel(dataManager, schedulerProvider);
    // The presenter passes through checkNotNullFromProvides before it is returned.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }
}
