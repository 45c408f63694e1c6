/*
 * Turns a single-argument function into a LiveData Observer, where kind fixes which callback type
 * the function is cast to. The same mapping is used in onChanged and getFunctionDelegate. Equality
 * goes by the wrapped delegate, so two wrappers around one function count as one observer when
 * compared.
 */
package app.contact

import app.adapters.ActionHandler
import androidx.lifecycle.Observer
import callbacks.ValueCallback
import app.cart.group.CallbackHandler
import kotlin.jvm.internal.FunctionAdapter
import app.productshare.ProductShareCallback
import states.StateCallback
import users.UserAddCallback

class FunctionObserverAdapter(val kind: Int, val function: Function1<Any?, Any?>) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
            val mode = kind
            if (mode == 0) {
                return function as CartMvpView
            }
            if (mode == 1) {
                return function as ValueCallback
            }
            // Kinds 6, 7, 8 and 10 map to their own types. Every other kind, including 2 to 5 and
            // 9, falls to CallbackHandler, which matches the else branch in onChanged.
            if (mode != 6) {
                if (mode != 7) {
                    if (mode != 8) {
                        if (mode != 10) {
                            return function as CallbackHandler
                        }
                        return function as ProductShareCallback
                    }
                    return function as UserAddCallback
                }
                return function as StateCallback
            }
            return function as ActionHandler
        }

    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                (function as CartMvpView).invoke(t)
            }
            1 -> {
                (function as ValueCallback).invoke(t)
            }
            6 -> {
                (function as ActionHandler).invoke(t)
            }
            7 -> {
                (function as StateCallback).invoke(t)
            }
            8 -> {
                (function as UserAddCallback).invoke(t)
            }
            10 -> {
                (function as ProductShareCallback).invoke(t)
            }
            else -> {
                (function as CallbackHandler).invoke(t)
            }
        }
    }

    /**
     * Any Observer that is also a FunctionAdapter compares equal when its delegate equals this
     * one, even if its kind differs.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter) {
            return false
        } else {
            return (functionDelegate == other.functionDelegate)
        }
    }

    /**
     * Hashing the delegate keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return (functionDelegate).hashCode()
    }
}
