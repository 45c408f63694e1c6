package app.rx

/**
 * Resources a view model holds until it is cleared ([kind] 0, as BaseViewModel makes it): clear()
 * closes every one added so far and forgets them.
 */
class DisposableHolder(val kind: Int = 0) {

    private val items = ArrayList<AutoCloseable>()

    fun add(item: AutoCloseable) {
        synchronized(items) { items.add(item) }
    }

    fun clear() {
        val closing = synchronized(items) { ArrayList(items).also { items.clear() } }
        closing.forEach { it.close() }
    }
}
