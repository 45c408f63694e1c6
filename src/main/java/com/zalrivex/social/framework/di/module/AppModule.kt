/*
 * Supplies application-wide objects from the Application passed in. These are the Application
 * itself, served as both Application and Context, fixed database and preference names, an API
 * header built from preferences, a scheduler provider, and interface-typed views of the
 * implementations it is given. Nothing is cached here: ProtectedApiHeader and AppSchedulerProvider
 * are constructed anew on each call.
 */
package com.zalrivex.social.framework.di.module

import android.app.Application
import android.content.Context
import com.zalrivex.social.data.AppDataManager
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.data.local.prefs.AppPreferencesHelper
import com.zalrivex.social.data.local.prefs.PreferencesHelper
import com.zalrivex.social.data.remote.ApiHeader
import com.zalrivex.social.data.remote.ApiHelper
import com.zalrivex.social.data.remote.AppApiHelper
import com.zalrivex.social.framework.di.ApiInfo
import com.zalrivex.social.framework.di.ApplicationContext
import com.zalrivex.social.framework.di.DatabaseInfo
import com.zalrivex.social.framework.di.PreferenceInfo
import scheduler.AppSchedulerProvider
import scheduler.SchedulerProvider

class AppModule(private val mApplication: Application) {

    fun provideApplication(): Application {
        return mApplication
    }

    fun provideContext(): Context {
        return mApplication
    }

    /**
     * Returns the same instance as provideContext, told apart only by the ApplicationContext
     * marker.
     */
    @ApplicationContext
    fun provideContextApplication(): Context {
        return mApplication
    }

    @DatabaseInfo
    fun provideDatabaseName(): String {
        return "jjMall.db"
    }

    fun provideProtectedApiHeader(preferencesHelper: PreferencesHelper): ApiHeader.ProtectedApiHeader {
        return ApiHeader.ProtectedApiHeader(preferencesHelper)
    }

    @PreferenceInfo
    fun providePreferenceName(): String {
        return "JJ_MALL_PREFS"
    }

    fun provideSchedulerProvider(): SchedulerProvider {
        return AppSchedulerProvider()
    }

    /**
     * Hands back its argument unchanged, typed as the ApiHelper interface.
     */
    fun provideApiHelper(appApiHelper: AppApiHelper): ApiHelper {
        return appApiHelper
    }

    /**
     * Returns null, so any value requested under ApiInfo is always null.
     */
    @ApiInfo
    fun provideApiKey(): String? {
        return null
    }

    fun provideDataManager(appDataManager: AppDataManager): DataManager {
        return appDataManager
    }

    fun providePreferencesHelper(appPreferencesHelper: AppPreferencesHelper): PreferencesHelper {
        return appPreferencesHelper
    }

}
