/*
 * Builds SemaphoreSegment values the same way as SegmentCreatorRef: invoke passes the id, the
 * previous segment and 0. FACTORY is its own shared instance, and the name and signature arguments
 * describe createSegment without being used by invoke.
 */
package semaphore

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentCreatorRef2(
    arity: Int,
    owner: Class<*>,
    string: String,
    signature: String,
    access: Int
) : FunctionReferenceImpl(arity, owner, string, signature, access), Function2<Long, SemaphoreSegment?, Any?> {

    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }

    companion object {
        val FACTORY = SegmentCreatorRef2(
            2,
            SemaphoreKt::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
