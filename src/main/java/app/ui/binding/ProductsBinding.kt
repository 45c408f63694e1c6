/*
 * Wires the click handlers of the products list screen to a ProductsPresenter; no view text is
 * bound, so the only work a pass does is attaching six listeners. The presenter arrives through
 * setVariable and is read from mVm when a tap reaches onClick, which switches on the listener's
 * id. The back row closes the activity and three other targets open the main screen. The filter
 * text opens a filter bottom sheet when the presenter's connection reports connected.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.jalrinia.HelperUtils
import app.products.ProductsPresenter
import app.products.ProductsView
import app.ui.base.BaseActivity
import callback.ClickHandler
import callback.ClickListener
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.R

// The views of the layout arrive as an array indexed by their position in the layout.
class ProductsBinding private constructor(root: View, os: Array<out Any?>) :
    ListScreenBinding(
        root, os[9] as LottieAnimationView, os[7] as LottieAnimationView, os[20] as LottieAnimationView,
        os[10] as LottieAnimationView, os[5] as CardView, os[17] as EditText, os[2] as ImageView,
        os[4] as LinearLayout, os[8] as LinearLayout, os[16] as LinearLayout,
        os[19] as RecyclerView, os[12] as RecyclerView, os[14] as View, os[18] as TextView, os[15] as TextView,
        os[11] as TextView, os[6] as TextView
    ), ClickHandler {

    /**
     * 0x1 marks a new presenter and 0x2 a full refresh; only 0x2 is tested in executeBindings.
     */
    var dirtyFlags: Long = -1L
    val backLayout: LinearLayout
    val actionContainer: ConstraintLayout
    val cardClickListener: ClickListener
    val containerClickListener: ClickListener
    val backClickListener: ClickListener
    val filterClickListener: ClickListener
    val layoutClickListener: ClickListener
    val imageClickListener: ClickListener

    init {
        cardView.setTag(null)
        imageView.setTag(null)
        actionLayout.setTag(null)
        (os[0] as ConstraintLayout).setTag(null)
        backLayout = os[1] as LinearLayout
        backLayout.setTag(null)
        actionContainer = os[3] as ConstraintLayout
        actionContainer.setTag(null)
        filterText.setTag(null)
        setRootTag(root)
        // The ids 1 to 6 given here are the sourceId cases of onClick: 1 back row, 2 image, 3
        // container, 4 action layout, 5 card, 6 filter text.
        cardClickListener = ClickListener(5, 0, this)
        containerClickListener = ClickListener(3, 0, this)
        backClickListener = ClickListener(1, 0, this)
        filterClickListener = ClickListener(6, 0, this)
        layoutClickListener = ClickListener(4, 0, this)
        imageClickListener = ClickListener(2, 0, this)
        synchronized(this) {
            // Full-refresh bit, so the first pass attaches all six listeners.
            dirtyFlags = 2L
        }
        requestRebind()
    }

    /**
     * Collects 21 views; viewsWithIds gives the slots of the views found only by id.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 21, null, viewsWithIds))

    override fun onClick(sourceId: Int) {
        when (sourceId) {
            1 -> {
                // The view reference is cast to ProductsActivity before finish(); a null view
                // reference skips it.
                val vm = mVm
                if (vm != null) {
                    (vm.getViewRef() as ProductsView?)?.let { act ->
                        (act as ProductsActivity).finish()
                    }
                }
            }

            2 -> {
                val vm = mVm
                if (vm != null) {
                    vm.getViewRef() as ProductsView?
                }
            }

            3 -> {
                val vm = mVm
                vm?.openMainScreen()
            }

            4 -> {
                val vm = mVm
                vm?.openMainScreen()
            }

            5 -> {
                val vm = mVm
                vm?.openMainScreen()
            }

            6 -> {
                val vm = mVm
                if (vm != null) {
                    // Without a connection the tap only shows the load-failed message and leaves
                    // the filter state as it was.
                    if (vm.dataManager.connect.isConnected) {
                        (vm.getViewRef() as ProductsView?)?.let { view ->
                            val act = view as ProductsActivity
                            // isFirstPage guards the sheet: the first tap clears it and opens the
                            // dialog, and later taps do nothing while it stays false.
                            if (act.isFirstPage) {
                                act.isFirstPage = false
                                // Swaps the filter text's end drawable to the active filter icon
                                // before the dialog is built.
                                act.binding.filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_active, 0)
                                var dialog: DialogFragment? = null
                                val presenter = act.viewModel as ProductsPresenter?
                                if (presenter != null) {
                                    // When the activity's view model is not a ProductsPresenter,
                                    // dialog stays null and nothing is shown, but the icon has
                                    // already changed and the keyboard is still hidden.
                                    dialog = HelperUtils.applyFilters(presenter, "TYPE_VIEW_MODEL_PRODUCTS", act.filterList)
                                }
                                dialog?.show(act.supportFragmentManager, "Bottom Sheet Set Filter Items Fragment")
                                act.hideKeyboard()
                            }
                        }
                    } else {
                        (vm.getViewRef() as ProductsView?)?.let { act ->
                            (act as BaseActivity).showMessageResId(R.string.error_load_failed)
                        }
                    }
                }
            }
        }
    }

    /**
     * Flags are read and cleared under the lock; only the full-refresh bit 0x2 reattaches the
     * listeners, so setting a presenter alone changes no view.
     */
    override fun executeBindings() {
        var dirty: Long
        synchronized(this) {
            dirty = dirtyFlags
            dirtyFlags = 0L
        }
        if ((dirty and (0x1L shl 1)) != 0L) {
            cardView.setOnClickListener(cardClickListener)
            imageView.setOnClickListener(imageClickListener)
            actionLayout.setOnClickListener(layoutClickListener)
            backLayout.setOnClickListener(backClickListener)
            actionContainer.setOnClickListener(containerClickListener)
            filterText.setOnClickListener(filterClickListener)
        }
    }

    /**
     * True while any bit is pending, including the presenter bit that executeBindings ignores.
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
     * No observable fields are registered, so every change notification is refused.
     */
    override fun onFieldChange(localFieldId: Int, observableValue: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var handled = true
        if (1 == variableId) {
            this.mVm = variable as ProductsPresenter?
            synchronized(this) {
                // Marks the presenter bit. executeBindings() has no expressions that read it, so this only
                // schedules a pass.
                this.dirtyFlags = this.dirtyFlags or (0x1L shl 0)
            }
            this.notifyChange()
            this.requestRebind()
        } else {
            handled = false
        }
        return handled
    }

    companion object {

        // Ids of views without binding expressions, mapped to their index in the layout.
        @JvmField
        val viewsWithIds = SparseIntArray()

        init {
            // Indices 7 to 20 are views found by id and passed straight to the superclass; index
            // 13 is not passed.
            viewsWithIds.put(R.id.animation, 7)
            viewsWithIds.put(R.id.layoutTwo, 8)
            viewsWithIds.put(R.id.editableTextLoadingAnimation, 9)
            viewsWithIds.put(R.id.lottieEmpty, 10)
            viewsWithIds.put(R.id.emptyText, 11)
            viewsWithIds.put(R.id.recyclerTwo, 12)
            viewsWithIds.put(R.id.productsView13, 13)
            viewsWithIds.put(R.id.productsDividerView, 14)
            viewsWithIds.put(R.id.titleTwo, 15)
            viewsWithIds.put(R.id.layoutThree, 16)
            viewsWithIds.put(R.id.searchInput, 17)
            viewsWithIds.put(R.id.labelOne, 18)
            viewsWithIds.put(R.id.recyclerOne, 19)
            viewsWithIds.put(R.id.animationThree, 20)
        }
    }

    override fun invalidateAll() {
        // Restores the full-refresh bit, which reattaches every listener on the next pass.
        synchronized(this) { dirtyFlags = 2L }
        requestRebind()
    }
}
