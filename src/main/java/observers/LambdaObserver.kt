package observers

import androidx.lifecycle.Observer

/**
 * An Observer that hands each value to a lambda. Kind 1 is the cart tab's count observers, the
 * only kind in use.
 */
class LambdaObserver<T>(private val kind: Int, private val block: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) {
        block(value)
    }
}
