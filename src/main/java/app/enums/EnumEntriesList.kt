/*
 * Exposes an array of enum constants as a read-only EnumEntries list whose membership and index
 * lookups go straight to each element's ordinal; the suppressions unlock otherwise invisible
 * kotlin.enums declarations.
 */
@file:Suppress(
    "INVISIBLE_MEMBER",
    "INVISIBLE_REFERENCE",
    "SEALED_INHERITOR_IN_DIFFERENT_PACKAGE",
    "SEALED_INHERITOR_IN_DIFFERENT_MODULE",
)

package app.enums

import java.io.Serializable
import kotlin.collections.AbstractList
import kotlin.enums.EnumEntries
import kotlin.enums.EnumEntriesSerializationProxy

class EnumEntriesList<T : Enum<T>>(@JvmField val entries: Array<T>) : AbstractList<T>(),
    EnumEntries<T>, Serializable {
    override val size: Int get() = entries.size

    override fun contains(element: T): Boolean =
        entries.getOrNull(element.ordinal) === element

    override fun get(index: Int): T {
        checkElementIndex(index, entries.size)
        return entries[index]
    }

    /**
     * Assumes entries is in ordinal order; an ordinal beyond the array makes getOrNull return
     * null, giving -1.
     */
    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    override fun lastIndexOf(element: T): Int = indexOf(element)

    private fun writeReplace(): Any = EnumEntriesSerializationProxy(entries)
}
