/*
 * Builds sequences: one wrapping an iterator that may be iterated only once, and a generated one
 * seeded from obj that is empty when obj is null.
 */
package app.sequence

import app.nav.viewmodel.SeedLambda
import kotlin.sequences.Sequence

abstract class SequenceUtils {
    companion object {
        @JvmStatic
        fun asSequence(iterator: Iterator<Any?>): Sequence<Any?> {
            return Sequence { iterator }.constrainOnce()
        }

        @JvmStatic
        fun generateSequence(function1: Function1<*, *>, obj: Any?): Sequence<Any?> {
            return if (obj == null) emptySequence() else GeneratorSequence(SeedLambda(obj, 3) as () -> Any?, function1 as (Any) -> Any?)
        }
    }
}
