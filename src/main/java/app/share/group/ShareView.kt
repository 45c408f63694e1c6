package app.share.group

/**
 * The group share screen as its presenter's view: the messages and progress its group load
 * reports. ShareActivity implements it (through BaseActivity); the rest is read from the activity.
 */
interface ShareView {
    fun showMessage(message: String?)

    fun showMessageResId(message: Int)

    fun showErrorFromThrowable(throwable: Throwable?)

    fun showNonCancelableProgress(isCanceled: Boolean)
}
