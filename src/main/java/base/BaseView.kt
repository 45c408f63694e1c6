package base

/**
 * What presenters report to any screen: an error by string id, by message or by exception, and
 * the loading state. BaseFragment's methods of these names implement it for the fragments whose
 * view interfaces extend it.
 */
interface BaseView {
    fun notifyErrorCode(errorCode: Int)

    fun notifyErrorMessage(message: String?)

    fun notifyThrowable(throwable: Throwable?)

    fun updateLoading(loading: Boolean)
}
