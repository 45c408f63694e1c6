package com.zalrivex.social.framework.di.component

import android.app.Application
import android.content.Context
import com.zalrivex.social.App
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.framework.di.ApplicationContext
import scheduler.SchedulerProvider
import service.AppService

/**
 * AppService can be injected through this interface and through ServiceComponent. Both overloads
 * take the same type.
 */
interface AppComponent {

    fun inject(service: AppService)

    fun inject(mvpApp: App)

    @ApplicationContext
    fun context(): Context

    fun application(): Application

    fun getDataManager(): DataManager

    fun getSchedulerProvider(): SchedulerProvider
}
