/*
 * Binds one address-list card to a CardViewModel: subtitleView mirrors the model's observable
 * text, and a tap on titleView opens a confirm dialog in the owning AddressActivity. Dirty bits
 * split the work. Bit 0x1 is set when the observed text changes, 0x2 when a new model is set, and
 * 0x4 for listener setup at construction or invalidateAll(). executeBindings() re-registers and
 * copies the text when any of the three is set, and reattaches the click listener only on 0x4.
 */
package app.ui.binding

import androidx.databinding.ViewDataBinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import address.location.AddressAdapter
import address.location.CardViewModel
import app.adapters.ActionClickListener as ConfirmClickListener
import app.contact.DialogCloseListener
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.views.address.AddressActivity
import androidx.appcompat.app.AlertDialog
import com.zalrivex.social.R

/**
 * Four slots: the image comes from sViewsWithIds at slot 3, and slots 0–2 come from the layout
 * itself.
 */
class ItemAddressBinding private constructor(view: View, views: Array<Any?>) : CardItemBinding(
        view,
        views[0] as CardView,
        views[3] as ImageView,
        views[2] as TextView,
        views[1] as TextView
), ClickHandler {
    /**
     * All bits set at first; init replaces it with 0x4.
     */
    private var mDirtyFlags: Long = -1

    private val mCallbackItem: ClickListener

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    /**
     * Id 1 goes through setViewModel(), and any other id returns false without changes.
     */
    override fun setVariable(variableId: Int, `object`: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            setViewModel(`object` as CardViewModel?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * Sets bit 0x2, which lies inside the 0x7 mask, so the next pass moves the text registration
     * to the new model's field.
     */
    override fun setViewModel(ViewModel: CardViewModel?) {

        mViewModel = ViewModel
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 2
        }
        notifyChange()
        requestRebind()
    }

    /**
     * Local field 0 is the text ObservableField registered in executeBindings(). Other ids return
     * false and mark nothing.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> return onChangeViewModelText(`object` as androidx.databinding.ObservableField<String?>?, fieldId)
        }
        return false
    }

    private fun onChangeViewModelText(
        ViewModelText: androidx.databinding.ObservableField<String?>?,
        fieldId: Int
    ): Boolean {
        // fieldId 0 is the id ObservableField.set() notifies with, so every set() marks bit 0x1,
        // and returning true lets the library schedule a rebind. For example, text.set("Home")
        // sets 0x1, and the next pass writes "Home" into subtitleView.
        when (fieldId) {
            0 -> {
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                return true
            }
        }
        return false
    }

    override fun executeBindings() {
        var viewModelTextGet: String? = null
        val dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val ViewModel = mViewModel
        // Any of bits 0x1, 0x2 or 0x4 triggers a text refresh, so the initial 0x4 pass also fills
        // subtitleView.
        var androidXDatabindingViewDataBindingSafeUnboxViewModelTextGet = dirtyFlags and 0x7L
        if (androidXDatabindingViewDataBindingSafeUnboxViewModelTextGet != 0L) {

            var ViewModelText: androidx.databinding.ObservableField<String?>? = null
            if (ViewModel != null) {
                ViewModelText = ViewModel.text
            }
            // Registers the current model's text as local field 0. With a null model it registers
            // null, so the previous observable no longer reports here.
            updateRegistration(0, ViewModelText)


            if (ViewModelText != null) {
                // A null model or a null text field leaves viewModelTextGet null for the setText
                // below.
                viewModelTextGet = ViewModelText.get()
            }
        }
        // The click listener is attached only on construction and after invalidateAll().
        if (dirtyFlags and 0x4L != 0L) {
            this.titleView.setOnClickListener(mCallbackItem)
        }
        if (androidXDatabindingViewDataBindingSafeUnboxViewModelTextGet != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelTextGet)
        }
    }

    /**
     * Ignores sourceId because mCallbackItem is the only callback. The activity is reached through
     * the tag of the holder's AddressAdapter, so a null model or null tag means no dialog.
     */
    override fun onClick(sourceId: Int) {
        // viewmodel null check
        val viewModel = mViewModel
        viewModel?.let {
            // viewmodel parameters
            val holder = it.holder
            val location = it.location
            val activity =
                (holder.adapter as AddressAdapter).tag as AddressActivity?
            // call listener
            activity?.let {
                // No dialog opens while the list is refreshing.
                if (!it.binding.refreshLayout.isRefreshing) {

                    // context&layout inflater
                    val mDialogView = it.layoutInflater.inflate(R.layout.dialog_confirm, null)
                    val dialogAddressTitle =
                            mDialogView.findViewById<TextView>(R.id.dialogTitle)
                    val dialogAddressTerm1 =
                            mDialogView.findViewById<TextView>(R.id.dialogMessage)
                    val dialogAddressTerm2 =
                            mDialogView.findViewById<TextView>(R.id.dialogConfirmText)
                    val dialogAddressTerm3 =
                            mDialogView.findViewById<TextView>(R.id.dialogCancelText)
                    val closeTip = mDialogView.findViewById<LinearLayout>(R.id.dialogCancelLayout)
                    val dialogConfirm = mDialogView.findViewById<CardView>(R.id.dialogConfirmCard)
                    // All four texts are set from the activity's strings, giving the
                    // dialog_confirm layout its address-confirmation wording.
                    dialogAddressTitle.text = it.getString(R.string.address_confirm_title)
                    dialogAddressTerm1.text = it.getString(R.string.address_term_check)
                    dialogAddressTerm2.text = it.getString(R.string.address_term_confirm)
                    dialogAddressTerm3.text = it.getString(R.string.dialog_cancel)

                    val mBuilder = AlertDialog.Builder(it, R.style.DialogTheme)
                            .setView(mDialogView)

                    val mAlertDialog = mBuilder
                            .setCancelable(true)
                            .create()

                    // Cancel closes the dialog. The confirm card's listener is given the model's
                    // location, the dialog and the activity.
                    closeTip.setOnClickListener(DialogCloseListener(mAlertDialog, 15))
                    dialogConfirm.setOnClickListener(ConfirmClickListener(
                            location, mAlertDialog, it, 6))
                    mAlertDialog.show()
                }
            }
        }
    }

    /**
     * mapBindings fills 4 slots for one card.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 4, null, sViewsWithIds))

    companion object {
        private val sViewsWithIds = SparseIntArray().apply {
            put(R.id.itemAddressImageView, 3)
        }
    }

    /**
     * Bit 0x4 is set only after mCallbackItem exists, so the first pass attaches it and, through
     * the 0x7 mask, binds the text too.
     */
    init {
        this.cardView.setTag(null)
        this.titleView.setTag(null)
        this.subtitleView.setTag(null)
        setRootTag(view)

        // listeners
        mCallbackItem = ClickListener(1, 0, this)
        synchronized(this) {
            mDirtyFlags = 0x4L
        }
        requestRebind()
    }

    /**
     * Overwrites the flags with 0x4 alone, which still rebinds both the text and the listener.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x4L }
        requestRebind()
    }
}
