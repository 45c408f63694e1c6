/*
 * A fold step that ignores every element and returns the accumulator unchanged, so any fold with
 * it yields its initial value.
 */
package coroutine

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class ReturnFirstElement(arity: Int) : Lambda<Analytics2?>(arity),
    Function2<Analytics2?, CoroutineContext.Element, Analytics2?> {
    override fun invoke(acc: Analytics2?, element: CoroutineContext.Element): Analytics2? = acc

    companion object {
        @JvmField
        val instance = ReturnFirstElement(2)
    }
}
