/*
 * Converts a sequence to a list in one pass, returning an empty list, a single-item list or an
 * ArrayList depending on how many elements appear. It also declares a generic function that never
 * returns a list.
 */
package kotlin.sequences

import collections.CollectionsHelper

fun <T> Sequence<T>.toList(): List<T> {
    val iterator = iterator()
    if (!iterator.hasNext()) return emptyList()
    val first = iterator.next()
    // The second hasNext check decides between the single-item list and a growing ArrayList, so
    // one-element sequences never allocate an ArrayList.
    if (!iterator.hasNext()) return CollectionsHelper.singleItemList(first)
    val destination = ArrayList<T>()
    destination.add(first)
    while (iterator.hasNext()) {
        destination.add(iterator.next())
    }
    return destination
}

// Always throws.
fun <T> s(): ArrayList<T> {
    ArrayList<T>()
    throw NullPointerException()
}
