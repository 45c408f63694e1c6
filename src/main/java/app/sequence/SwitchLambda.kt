/*
 * One-argument function chosen by caseId: 0 tests for null, 1 returns
 * AttachedView.instance.resolve(), and any other id calls c_2.C then throws NullPointerException.
 */
package app.sequence

import app.view.AttachedView
import kotlin.jvm.internal.Lambda

class SwitchLambda(arity: Int, @JvmField val caseId: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (caseId) {
            0 -> return p1 == null
            1 -> with(AttachedView.instance) { return resolve() }
            else -> {
                kotlin.collections.c_2.C(null, p1)
                throw NullPointerException()
            }
        }
    }

    companion object {
        @JvmField
        val NULL_CHECK = SwitchLambda(1, 0)
    }
}
