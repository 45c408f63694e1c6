package coroutine

import kotlinx.coroutines.ThreadContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Lambda

class FindFirstElement(arity: Int) : Lambda<ThreadContextElement<*>?>(arity),
    Function2<ThreadContextElement<*>?, CoroutineContext.Element, ThreadContextElement<*>?> {
    /**
     * Once something is found it is kept, so a fold yields the first ThreadContextElement, or null if
     * there is none.
     */
    override fun invoke(found: ThreadContextElement<*>?, element: CoroutineContext.Element): ThreadContextElement<*>? =
        found ?: (element as? ThreadContextElement<*>)

    companion object {
        @JvmField
        val instance = FindFirstElement(2)
    }
}
