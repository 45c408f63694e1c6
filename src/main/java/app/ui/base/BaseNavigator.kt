package app.ui.base

/**
 * What a presenter asks of any screen it reports to: show the error a failed call threw.
 * BaseActivity answers it for the activities that are navigators.
 */
interface BaseNavigator {
    fun showErrorFromThrowable(throwable: Throwable?)
}
