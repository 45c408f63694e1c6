/*
 * Produces a ProductsPresenter via ActivityModule.provideItemsViewModel, with a DataManager and a
 * scheduler.SchedulerProvider obtained from providers at request time. Construction only stores
 * references. get() resolves them and passes them through the static helper, which rejects a null
 * result.
 */
package com.zalrivex.social.framework.di.module;

import javax.inject.Provider;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import com.zalrivex.social.data.DataManager;

import app.products.ProductsPresenter;

public final class ActivityModule_ProvideItemsViewModelFactory implements Factory<ProductsPresenter> {
  private final ActivityModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<scheduler.SchedulerProvider> schedulerProvider;

  public ActivityModule_ProvideItemsViewModelFactory(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static ActivityModule_ProvideItemsViewModelFactory create(
      ActivityModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<scheduler.SchedulerProvider> schedulerProvider) {
    return new ActivityModule_ProvideItemsViewModelFactory(
        module, dataManagerProvider, schedulerProvider);
  }

  /**
   * Can be called directly with ready dependencies, bypassing the providers but keeping the null
   * check.
   */
  public static ProductsPresenter provideItemsViewModel(
      ActivityModule instance,
      DataManager dataManager,
      scheduler.SchedulerProvider schedulerProvider) {
    ProductsPresenter presenter = instance.provideItemsViewModel(dataManager, schedulerProvider);
    // A null presenter surfaces as a NullPointerException at this point.
    Preconditions.checkNotNullFromProvides(presenter);
    return presenter;
  }

  @Override
  public ProductsPresenter get() {
    // Every call triggers both provider reads and a new module call.
    return provideItemsViewModel(module, dataManagerProvider.get(), schedulerProvider.get());
  }
}
