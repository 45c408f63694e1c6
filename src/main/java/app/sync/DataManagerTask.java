package app.sync;

import app.ui.base.BaseViewModel;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

/**
 * Adds nothing to BaseViewModel; both dependencies go straight to the base constructor.
 */
public final class DataManagerTask extends BaseViewModel {
    public DataManagerTask(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }
}
