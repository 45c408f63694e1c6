/*
 * Predicate that returns false for the first null it sees, recording that in the shared flag, and
 * true otherwise.
 */
package app.sequence

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class FirstNullFilter(@JvmField val flag: Ref.BooleanRef) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any =
        if (!flag.element && p1 == null) {
            flag.element = true
            false
        } else {
            true
        }
}
