package com.zalrivex.social.framework.di.component;

import android.app.Application;
import android.content.Context;
import com.zalrivex.social.App;
import com.zalrivex.social.data.DataManager;
import com.zalrivex.social.framework.di.ApplicationContext;
import scheduler.SchedulerProvider;
import service.AppService;

/**
 * AppService can be injected through this interface and through ServiceComponent. Both overloads
 * take the same type. (A Java interface, so Kotlin callers read getDataManager() both as a call
 * and as the dataManager property.)
 */
public interface AppComponent {

    void inject(AppService service);

    void inject(App mvpApp);

    @ApplicationContext
    Context context();

    Application application();

    DataManager getDataManager();

    SchedulerProvider getSchedulerProvider();
}
