/*
 * Adapts a function to a LiveData Observer: onChanged passes each value to the wrapped function,
 * while equals and hashCode are both derived from that function through FunctionAdapter. Two
 * observers wrapping the same function therefore compare equal, so one built later can match one
 * registered earlier. All three type branches in each method run the same code.
 */
package app.account

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each value to a function; equality follows the wrapped function
class FunctionObserver(
    val type: Int,
    val function: Function1<Any?, Any?>
) : Observer<Any?>,
    FunctionAdapter {
    /**
     * True only for an object that is both an Observer and a FunctionAdapter whose delegate equals
     * this function; the other object's type field is not compared.
     */
    override fun equals(other: Any?): Boolean {
        when (type) {
            0 -> {
                val isEqual =
                    if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
                return isEqual
            }

            1 -> {
                val isEqual =
                    if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
                return isEqual
            }

            else -> {
                val isEqual =
                    if (other is Observer<*> && other is FunctionAdapter) function == other.getFunctionDelegate() else false
                return isEqual
            }
        }
    }

    override fun getFunctionDelegate(): Function1<*, *> {
        when (type) {
            0 -> {
                return function
            }

            1 -> {
                return function
            }

            else -> {
                return function
            }
        }
    }

    /**
     * Hashes the same function that equals compares, so equal observers give equal hash codes.
     */
    override fun hashCode(): Int {
        when (type) {
            0 -> {
                return function.hashCode()
            }

            1 -> {
                return function.hashCode()
            }

            else -> {
                return function.hashCode()
            }
        }
    }

    /**
     * The function's return value is discarded.
     */
    override fun onChanged(value: Any?) {
        when (type) {
            0 -> {
                function.invoke(value)
            }

            1 -> {
                function.invoke(value)
            }

            else -> {
                function.invoke(value)
            }
        }
    }
}
