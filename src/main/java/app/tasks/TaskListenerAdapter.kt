package app.tasks

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import app.adapters.ResultHandler
import com.zalrivex.social.views.torleLiaPlay.TorleLiaStartActivity

/**
 * A Play-services task's listeners, kind chosen at construction. Kind 26: a success result goes to
 * the ResultHandler it wraps. Kind 27: a failure of the start screen's share link is shown, and
 * the screen closes as it does when building the link throws.
 */
class TaskListenerAdapter(private val target: Any, private val kind: Int) : OnSuccessListener<Any?>, OnFailureListener {

    override fun onSuccess(result: Any?) {
        if (kind == 26) (target as ResultHandler).invoke(result)
    }

    override fun onFailure(e: Exception) {
        if (kind == 27) {
            val activity = target as TorleLiaStartActivity
            activity.showErrorFromThrowable(e)
            activity.closeGame()
        }
    }
}
