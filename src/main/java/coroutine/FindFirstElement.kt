package coroutine

import coroutine.CountedElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class FindFirstElement(arity: Int) : Lambda<CountedElement?>(arity),
    Function2<CountedElement?, CoroutineContext.Element, CountedElement?> {
    /**
     * Once something is found it is kept, so a fold yields the first CountedElement, or null if
     * there is none.
     */
    override fun invoke(found: CountedElement?, element: CoroutineContext.Element): CountedElement? =
        found ?: (element as? CountedElement)

    companion object {
        @JvmField
        val instance = FindFirstElement(2)
    }
}
