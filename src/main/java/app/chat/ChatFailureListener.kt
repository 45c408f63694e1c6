/*
 * Turns a failed Firestore task into a log line and hides the loading indicator, picking the
 * message by the kind given at construction.
 */
package app.chat

import app.chat.ChatViewModel as ChatPresenter
import android.util.Log
import com.google.android.gms.tasks.OnFailureListener
import logging.AppLogger

// Logs a failed chat task and hides the loading state; kind tells which task failed.
class ChatFailureListener(
    val owner: ChatPresenter,
    val kind: Int
) : OnFailureListener {

    override fun onFailure(e: Exception) {
        // Callers in this package pass 0 for contact creation, 2 for the participant update, 3 for
        // the contacts query and 4 for the groups query. Kind 4 and any other unlisted value fall
        // to the else branch.
        when (kind) {
            0 -> {
                AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip Contact Add Error: $e")
                owner.viewRef?.showLoading(false)
            }
            1 -> {
                AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip Group Add: $e")
                owner.viewRef?.showLoading(false)
            }
            2 -> {
                AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip User Add Update Error: $e")
                owner.viewRef?.showLoading(false)
                // Only kind 2 also logs at error level with the exception attached.
                AppLogger.instance.log(Log.ERROR, "LogAppZalriVex : Chat User Add Error: ", e)
            }
            3 -> {
                AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip Contact Add Error: $e")
                owner.viewRef?.showLoading(false)
            }
            else -> {
                AppLogger.instance.log(Log.DEBUG, "LogAppZalriVex : ChatChip Groups Fetch: $e")
                owner.viewRef?.showLoading(false)
            }
        }
    }
}
