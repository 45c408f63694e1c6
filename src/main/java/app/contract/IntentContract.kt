/*
 * Declares the two steps of a result contract: building the launch Intent and reading the result
 * back. getSynchronousResult returns null unless a subclass overrides it.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

abstract class IntentContract<I, O> {
    abstract fun createIntent(context: Context, input: I): Intent
    abstract fun parseResult(resultCode: Int, intent: Intent?): O?
    open fun getSynchronousResult(context: Context, input: I): ActivityResultContract.SynchronousResult<O?>? = null
}
