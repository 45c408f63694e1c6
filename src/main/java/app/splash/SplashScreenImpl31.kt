package app.splash

import android.app.Activity
import app.support.SplashScreenImpl

/**
 * The API 31+ splash screen. core-splashscreen switches to the platform splash screen itself on
 * these versions, so this only has to stay assignable to SplashScreenImpl.
 */
class SplashScreenImpl31(activity: Activity) : SplashScreenImpl(activity)
