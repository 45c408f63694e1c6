package app.deals

/**
 * The seller page as its presenter's view: the messages and progress of its calls. SellerActivity
 * implements it (through BaseActivity); the rest is read from the activity.
 */
interface SellerView {
    fun showMessage(message: String?)

    fun showMessageResId(message: Int)

    fun showErrorFromThrowable(throwable: Throwable?)

    fun showCancelableProgress(isCanceled: Boolean)
}
