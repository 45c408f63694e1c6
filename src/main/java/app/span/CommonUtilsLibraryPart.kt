/*
 * Static helpers with no shared state and no call order: two guards that throw
 * NullPointerException on a zero int, a logger check that maps levels 1 to 5 onto error through
 * trace, a loader call, and a lookup of an activity's default view-model creation extras.
 */
package app.span

import androidx.lifecycle.ViewModelStoreOwner
import app.ui.base.BaseActivity
import app.loader.FlagLoader
import app.logging.ViewRef
import app.common.CheckPaymentTask
import kotlin.jvm.internal.Intrinsics

/**
 * The Kotlin-Intrinsics checks, library logger/loader helpers and the `viewModels` extras lambda
 * that R8 merged into [CommonUtils]; split off from it and out of the build (see README).
 */
object CommonUtilsLibraryPart {
    @JvmStatic
    fun checkNotNullWithMessage(value: Int, message: String?) {
        // A zero value fails the check and throws; any other value returns without effect.
        if (value == 0) {
            val e = NullPointerException(Intrinsics.l(message))
            Intrinsics.m(e, Intrinsics::class.java.name)
            throw e
        }
    }

    @JvmStatic
    fun logAtLevel(logger: ViewRef, level: Int): Boolean {
        // Levels run from 1 (error) to 5 (trace); anything else, such as 0 or 6, throws
        // NullPointerException.
        return when (level) {
            1 -> logger.isErrorEnabled()
            2 -> logger.isWarnEnabled()
            3 -> logger.isInfoEnabled()
            4 -> logger.isDebugEnabled()
            5 -> logger.isTraceEnabled()
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun sendRequest(awaiter: FlagLoader, request: CheckPaymentTask, flags: Int) {
        awaiter.load(request, flags, 0)
    }

    @JvmStatic
    fun checkNotZero(value: Int) {
        if (value == 0) {
            val e = NullPointerException()
            Intrinsics.m(e, Intrinsics::class.java.name)
            throw e
        }
    }

    /**
     * Only the activity is read; owner, prefix and suffix do not change the result.
     */
    @JvmStatic
    fun getCreationExtras(activity: BaseActivity, owner: ViewModelStoreOwner, prefix: String?, suffix: String?) =
        activity.defaultViewModelCreationExtras
}
