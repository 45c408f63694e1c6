package torlelia

/**
 * The game lobby screen (TorleLiaActivity) as its presenter and paging listener see it: the
 * messages BaseActivity shows. The presenter reaches the lobby's own calls through getMvpView().
 */
interface TorleLiaView {
    fun showMessage(message: String?)
    fun showMessageResId(message: Int)
    fun showErrorFromThrowable(throwable: Throwable?)
    fun showToastResId(message: Int)
}
