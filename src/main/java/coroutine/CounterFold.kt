/*
 * A fold step over CoroutineContext elements that tallies ThreadContextElements and passes every
 * other element's accumulator through unchanged.
 */
package coroutine

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class CounterFold(arity: Int) : Lambda<Any?>(arity), Function2<Any?, CoroutineContext.Element, Any?> {
    override fun invoke(count: Any?, element: CoroutineContext.Element): Any? =
        if (element is ThreadContextElement<*>) {
            val intValue = count as? Int ?: 1
            // Starting from 0, the first match returns the element itself, and the next one sees a
            // non-Int and returns 2, then 3.
            if (intValue == 0) element else intValue + 1
        } else {
            count
        }

    companion object {
        @JvmField
        val instance = CounterFold(2)
    }
}
