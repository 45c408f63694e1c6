/*
 * Checks ViewModelFactory through a real ViewModelProvider. One store keeps the first instance the
 * lambda made, and asking the factory for a class other than its own throws.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ViewModelFactoryTest {

    class Counter : ViewModel()
    class Other : ViewModel()

    private val owner = object : ViewModelStoreOwner {
        override val viewModelStore = ViewModelStore()
    }

    @Test
    fun oneStoreKeepsTheFirstInstanceTheProviderMade() {
        // Counts the lambda's calls. A count of 1 after two lookups shows that the store, not the
        // factory, served the second.
        var made = 0
        val factory = ViewModelFactory(Counter::class.java) { made++; Counter() }
        val first = ViewModelProvider(owner, factory)[Counter::class.java]
        val second = ViewModelProvider(owner, factory)[Counter::class.java]
        assertSame(first, second)
        assertEquals(1, made)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anotherTypeIsRefused() {
        ViewModelProvider(owner, ViewModelFactory(Counter::class.java) { Counter() })[Other::class.java]
    }
}
