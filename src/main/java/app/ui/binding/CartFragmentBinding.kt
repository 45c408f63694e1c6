/*
 * Binds a layout built from a LinearLayout root, a tab bar and a pager to a CartViewModel. The
 * constructor maps five views, clears their tags, creates two ClickListener objects and leaves
 * only the listener bit dirty. The first executeBindings() clears the flags under the lock and
 * attaches both listeners. Taps come back through onClick(), which reaches the hosting
 * MainActivity through the view model's navigator.
 */
package app.ui.binding

import androidx.databinding.ViewDataBinding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import cart.CartNavigator as CartView
import app.cart.view.CartViewModel
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.cart.CartFragment
import com.google.android.material.tabs.TabLayout
import com.zalrivex.social.R

class CartFragmentBinding private constructor(
    view: View,
    bindings: Array<out Any?>
) : CartBindingBase(
    view,
    bindings[1] as LinearLayout,
    bindings[2] as View,
    bindings[3] as TabLayout,
    bindings[4] as ViewPager2
),
    ClickHandler {

    /**
     * mapBindings fills five slots: index 0 is the root LinearLayout, and indexes 2 to 4 are found
     * through the ids in viewsWithIds.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 5, null, viewsWithIds))

    // Bit 1: view model changed, bit 2: listeners not yet bound
    @JvmField
    var dirtyFlags = -1L

    @JvmField
    val rootLayout: LinearLayout

    @JvmField
    val actionLayoutClickListener: ClickListener

    @JvmField
    val rootLayoutClickListener: ClickListener

    init {
        tabContainer.setTag(null)
        rootLayout = bindings[0] as LinearLayout
        rootLayout.setTag(null)
        setRootTag(view)
        // The first argument is the id that onClick() receives, so 2 and 1 decide which branch a
        // tap takes.
        actionLayoutClickListener = ClickListener(2, 0, this)
        rootLayoutClickListener = ClickListener(1, 0, this)
        // Replaces the all-ones start value so only the listener bit is pending; the first executeBindings()
        // attaches the listeners.
        synchronized(this) {
            dirtyFlags = 2L
        }
        // Schedules executeBindings() instead of running it now.
        requestRebind()
    }

    override fun onClick(i: Int) {
        // Only id 2, the tabContainer listener, acts; id 1 from rootLayout is ignored.
        if (i != 1 && i == 2) {
            val model = viewModel
            if (model != null) {
                // The navigator must be a CartFragment, because the cast below sits outside the
                // try and throws for any other CartView.
                val cartView = model.getNavigator() as CartView?
                if (cartView != null) {
                    val cartFragment = cartView as CartFragment
                    // A detached fragment has a null activity, and the failed cast lands in this
                    // catch as a printed stack trace instead of a crash.
                    try {
                        (cartFragment.activity as MainActivity).handleCartIntent()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun executeBindings() {
        // Reading and resetting the flags in one lock means that a setVariable() running at the
        // same time is picked up by the next pass and not lost.
        val flags = synchronized(this) {
            val current = dirtyFlags
            dirtyFlags = 0L
            current
        }
        // Bit 1 alone does no view work. With flags 3 the listeners are attached, and with flags 1
        // nothing happens.
        if ((flags and 2L) != 0L) {
            tabContainer.setOnClickListener(actionLayoutClickListener)
            rootLayout.setOnClickListener(rootLayoutClickListener)
        }
    }

    /**
     * This stays true from construction, where the flags are 2, until executeBindings() clears
     * them.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false
            }
        }
        return true
    }

    /**
     * No observable fields are tracked, so field changes never make the binding dirty.
     */
    override fun onFieldChange(fieldId: Int, source: Any?, changeId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var handled = true
        // Only variable id 1, the view model, is accepted; it sets bit 1 before notifyChange() and requestRebind(). Other
        // ids return false.
        if (1 == variableId) {
            viewModel = variable as CartViewModel?
            synchronized(this) {
                dirtyFlags = dirtyFlags or 1L
            }
            notifyChange()
            requestRebind()
        } else {
            handled = false
        }
        return handled
    }

    companion object {
        // View ids mapped to their index in the bindings array
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            viewsWithIds.put(R.id.cartFragmentView2, 2)
            viewsWithIds.put(R.id.cartFragmentView3, 3)
            viewsWithIds.put(R.id.cartFragmentView4, 4)
        }
    }

    override fun invalidateAll() {
        // This also drops a pending bit 1, so the next pass only attaches the listeners again.
        synchronized(this) { dirtyFlags = 2L }
        requestRebind()
    }
}
