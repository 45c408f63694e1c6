/*
 * Binds a chat screen layout: views found by ViewDataBinding.mapBindings are handed to the
 * BaseSearchBinding constructor or kept as fields here, and taps on five views reach onClick
 * through ClickListener objects. A Long bit mask, always read and written under
 * synchronized(this), records pending work. init leaves bit 0x2 set, so the first
 * executeBindings() attaches the listeners. setVariable stores a ChatSocketViewModel, and onClick
 * reads it on every tap to open the group, send the typed text or close the activity, so a tap
 * before it is set does nothing.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import callback.ClickHandler
import callback.ClickListener
import app.chat.ChatSocketViewModel
import com.zalrivex.social.R
import com.zalrivex.social.views.chat.ChatSocketActivity
import com.google.android.material.imageview.ShapeableImageView

/**
 * Slots 12, 6, 2, 7, 4, 10, 9, 8 and 3 of the 13-slot array go to the base class, and init takes
 * slots 0, 1, 5 and 11, so each index must match the view type it is cast to or construction
 * throws ClassCastException.
 */
class ChatSocketBinding private constructor(
    root: View,
    bindings: Array<Any?>,
) : BaseSearchBinding(
    root, bindings[12] as EditText,
    bindings[6] as ShapeableImageView,
    bindings[2] as ShapeableImageView,
    bindings[7] as ShapeableImageView,
    bindings[4] as ConstraintLayout,
    bindings[10] as RecyclerView,
    bindings[9] as TextView,
    bindings[8] as TextView,
    bindings[3] as TextView
), ClickHandler {
    /**
     * Starts with every bit set, and init narrows it to 0x2; any nonzero value makes
     * hasPendingBindings() report true.
     */
    var mDirtyFlags: Long = -1
    val layoutInput: LinearLayout
    val buttonSend: ImageButton
    /**
     * Each listener is built in init with its own number and this as handler, and onClick switches
     * on those same numbers.
     */
    val headerListener: ClickListener
    val backListener: ClickListener
    val imageListener: ClickListener
    val closeListener: ClickListener
    val attachListener: ClickListener

    companion object {
        /**
         * Maps layout view ids to slots 6 to 12 of the array that mapBindings fills; slots 0 to 5
         * are not in this table.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.messageToolbar, 6)
            sViewsWithIds.put(R.id.messageImage, 7)
            sViewsWithIds.put(R.id.messageTextName, 8)
            sViewsWithIds.put(R.id.messageTextRating, 9)
            sViewsWithIds.put(R.id.messageRecyclerView, 10)
            sViewsWithIds.put(R.id.customListLayout, 11)
            sViewsWithIds.put(R.id.messageInput, 12)
        }
    }

    /**
     * The 13 passed to mapBindings is the array size, so it must stay above the highest slot index
     * used, which is 12.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 13, null, sViewsWithIds))

    init {
        val customListButton = bindings[11] as CardView
        filterButton.setTag(null)
        rootLayout.setTag(null)
        (bindings[0] as LinearLayout).setTag(null)
        layoutInput = bindings[1] as LinearLayout
        layoutInput.setTag(null)
        buttonSend = bindings[5] as ImageButton
        buttonSend.setTag(null)
        statusText.setTag(null)
        setRootTag(root)
        // Numbers pair with views in executeBindings(): 4 goes to rootLayout, 5 to buttonSend, 2
        // to filterButton, 3 to statusText and 1 to layoutInput.
        headerListener = ClickListener(4, 0, this)
        imageListener = ClickListener(5, 0, this)
        closeListener = ClickListener(2, 0, this)
        attachListener = ClickListener(3, 0, this)
        backListener = ClickListener(1, 0, this)
        // Only bit 0x2 is left, so the first executeBindings() pass attaches the listeners. Setting the view
        // model adds only bit 0x1, which executeBindings() does not act on.
        synchronized(this) {
            mDirtyFlags = 0x2
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            // Bit 0x1 alone also counts as pending, even though executeBindings() only clears it
            // and does nothing else with it.
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * Only variable id 1 is accepted and any other id returns false. A null clears the view model,
     * and a value of another type throws ClassCastException from the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            viewModel = variable as ChatSocketViewModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x1
            }
            notifyChange()
            requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * No observable fields are tracked, so field changes never schedule a rebind.
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            // Reading and clearing in one locked step means a setVariable() that runs during this
            // pass sets its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        if (dirtyFlags and 0x2L != 0L) {
            filterButton.setOnClickListener(closeListener)
            rootLayout.setOnClickListener(headerListener)
            layoutInput.setOnClickListener(backListener)
            buttonSend.setOnClickListener(imageListener)
            statusText.setOnClickListener(attachListener)
        }
    }

    override fun onClick(id: Int) {
        when (id) {
            4 -> {
                val productsPresenter = viewModel
                productsPresenter?.openGroup()
            }

            5 -> {
                // Send-button tap. If dataManager or connect is null, the comparison with false
                // fails, so the text is still sent when the input is not empty; empty input sends
                // nothing.
                val seeMoreDescriptionView = viewModel?.viewRef
                if (seeMoreDescriptionView != null) {
                    val activity = (seeMoreDescriptionView as ChatSocketActivity)
                    val dataManager = activity.dataHolder?.dataManager
                    // A disconnected group blocks sending
                    if (dataManager?.connect?.get() == false) {
                        activity.showMessageResId(R.string.this_group_is_disable)
                    } else if (activity.binding.searchInput.text.isNotEmpty()) {
                        activity.sendMessage(activity.binding.searchInput.text.toString())
                    }
                }
            }

            1 -> {
                // Tap on layoutInput closes the screen, but only when the view model holds a
                // viewRef.
                val closeView = viewModel?.viewRef
                if (closeView != null) {
                    (closeView as ChatSocketActivity).finish()
                }
            }

            2 -> {
                val filterPresenter = viewModel
                filterPresenter?.openGroup()
            }

            3 -> {
                val sortPresenter = viewModel
                sortPresenter?.openGroup()
            }
        }
    }

    override fun invalidateAll() {
        // Overwrites instead of ORing, so a pending 0x1 is dropped and only the listener bit
        // remains.
        synchronized(this) { mDirtyFlags = 0x2 }
        requestRebind()
    }
}
