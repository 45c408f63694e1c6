package app.group2

/**
 * The failed-group screen as its view model's view (GroupFailedViewModel names it
 * GroupFailedNavigator): the messages and progress its loaders report, the group dialog once the
 * tutorial is done, and the retry of its error view. GroupFailedActivity implements it (the
 * messages and progress through BaseActivity).
 */
interface GroupFailedActivityRef {
    fun showMessage(message: String?)

    fun showMessageResId(message: Int)

    fun showToastResId(message: Int)

    fun showErrorFromThrowable(throwable: Throwable?)

    fun showCancelableProgress(isCanceled: Boolean)

    fun onTutorialComplete()

    fun onRetry()
}
