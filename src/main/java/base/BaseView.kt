package base

/**
 * A fragment screen as its presenter's view: the error reports and loading state every
 * BaseFragment answers (the screens that implement it get these from BaseFragment).
 */
interface BaseView {
    fun notifyErrorCode(errorCode: Int)

    fun notifyErrorMessage(message: String?)

    fun notifyThrowable(throwable: Throwable?)

    fun updateLoading(loading: Boolean)
}
