package service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.zalrivex.social.App
import com.zalrivex.social.data.DataManager
import com.zalrivex.social.framework.di.component.DaggerServiceComponent

/**
 * The app's background service. Its DataManager is injected through the service component, which
 * is built on the application's component.
 */
class AppService : Service() {

    @JvmField
    var dataManager: DataManager? = null

    override fun onCreate() {
        super.onCreate()
        DaggerServiceComponent.builder().appComponent((application as App).appComponent).build().inject(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
