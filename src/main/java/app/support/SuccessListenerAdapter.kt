package app.support

import com.google.android.gms.tasks.OnSuccessListener

/**
 * Hands a task's result to a one-argument callback. kind only tells the call sites apart.
 */
class SuccessListenerAdapter(val function: (Any?) -> Unit, val kind: Int) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        function(result)
    }
}
