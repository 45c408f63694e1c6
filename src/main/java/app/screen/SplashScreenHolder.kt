package app.screen

/**
 * Holds the splash screen implementation that MainActivity picks for the running platform. The
 * activity reads impl back and casts it to SplashScreenImpl.
 */
class SplashScreenHolder {
    var impl: Any? = null
}
