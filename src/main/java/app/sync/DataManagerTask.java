/*
 * View model bound to ReferVidCallback that only forwards its DataManager and SchedulerProvider to
 * BaseViewModel and adds no behavior.
 */
package app.sync;

import app.refervid.ReferVidCallback;
import app.ui.base.BaseViewModel;

import com.zalrivex.social.data.DataManager;

import scheduler.SchedulerProvider;

public final class DataManagerTask extends BaseViewModel<ReferVidCallback> {
    public DataManagerTask(DataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
    }
}
