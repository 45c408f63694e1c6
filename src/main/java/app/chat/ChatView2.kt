package app.chat

/**
 * The socket chat screen as ChatSocketViewModel and its group load see it: progress, toasts and
 * errors, which BaseActivity shows. ChatSocketActivity implements it; the view model casts it back
 * to the activity for the rest.
 */
interface ChatView2 {
    fun showNonCancelableProgress(isCanceled: Boolean)

    fun showMessageResId(message: Int)

    fun showToast(message: String?)

    fun showToastResId(message: Int)

    fun showErrorFromException(exception: Exception?)
}
