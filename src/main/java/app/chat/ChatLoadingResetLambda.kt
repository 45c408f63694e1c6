package app.chat

import app.ui.base.BaseActivity

class ChatLoadingResetLambda(val presenter: ChatSocketViewModel) {

    /**
     * Hides the progress dialog. Does nothing when viewRef is null.
     */
    operator fun invoke() {
                (presenter.viewRef as BaseActivity?)?.showNonCancelableProgress(false)
            }
}
