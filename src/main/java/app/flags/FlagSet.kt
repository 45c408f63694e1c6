/*
 * Wraps an immutable set of flags, with one shared empty instance.
 */
package app.flags

class FlagSet(
    val flags: Set<Flag>
) {

    init {
        val flagsMap: MutableMap<Flag, Any> = mutableMapOf()
    }

    companion object {
        val EMPTY = FlagSet(setOf())
    }
}
