package torlelia

/**
 * The game winners screen (TorleLiaWinnersActivity) as its presenter reports to it: the messages
 * BaseActivity shows.
 */
interface TorleLiaHost {
    fun showMessage(message: String?)
    fun showMessageResId(message: Int)
    fun showErrorFromThrowable(throwable: Throwable?)
}
