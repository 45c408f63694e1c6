package app.support

import android.app.Activity
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

/**
 * Splash screen of an activity, over androidx core-splashscreen. install() must run before the
 * activity's super.onCreate; the keep-on-screen condition can be replaced at any time after.
 */
open class SplashScreenImpl(val activity: Activity) {
    var splashScreen: SplashScreen? = null

    fun install() {
        splashScreen = activity.installSplashScreen()
    }

    fun setKeepOnScreenCondition(condition: SplashScreen.KeepOnScreenCondition) {
        splashScreen?.setKeepOnScreenCondition(condition)
    }
}
