package logging

import timber.log.Timber

// The app's logger over Timber. Callers reach Timber's tree through one of several field names
// (`instance`, `tree`, `logger`, `logWriter`, `writer`, `LogWriter`) or log directly.
object AppLogger {
    @JvmField val instance: Timber.Forest = Timber.Forest
    @JvmField val tree: Timber.Forest = Timber.Forest
    @JvmField val logger: Timber.Forest = Timber.Forest
    @JvmField val logWriter: Timber.Forest = Timber.Forest
    @JvmField val writer: Timber.Forest = Timber.Forest
    @JvmField val LogWriter: Timber.Forest = Timber.Forest

    @JvmStatic
    fun log(priority: Int, message: String?, vararg args: Any?) = Timber.log(priority, message, *args)

    @JvmStatic
    fun write(priority: Int, message: String?) = Timber.log(priority, message)

    @JvmStatic
    fun d(message: String?) = Timber.d(message)

    @JvmStatic
    fun debug(message: String?) = Timber.d(message)
}
