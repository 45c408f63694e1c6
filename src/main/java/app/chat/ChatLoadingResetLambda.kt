/*
 * Hides the non-cancelable progress indicator on the presenter's view; when viewRef is null the
 * safe call does nothing.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import app.ui.base.BaseActivity

class ChatLoadingResetLambda(val presenter: ChatSocketViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()


    operator fun invoke() {
                (presenter.viewRef as BaseActivity?)?.showNonCancelableProgress(false)
            }
}
