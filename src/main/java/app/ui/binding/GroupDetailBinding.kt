/*
 * Binds a group cart screen's views to a GroupCartPresenter and turns taps into presenter or
 * fragment actions. The secondary constructor collects the layout's views into an array, and the
 * private constructor passes most of them on to ProfileScreenBinding. init then clears the binding
 * tags, creates one ClickListener per tappable view and marks the binding dirty, so the first
 * executeBindings attaches those listeners. setVariable only stores the presenter; onClick reads
 * it when a tap arrives, so replacing the presenter needs no new listeners. The dirty flags are
 * read and written under a lock on the binding itself.
 */
package app.ui.binding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.cart.group.CartGroupFragment
import app.cart.group.CartGroupView
import app.cart.group.DialogDismissListener
import app.cart.group.EditTextClickListener
import app.cart.group.GroupCartPresenter
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.R
import com.zalrivex.social.views.group.GroupActivity
import com.zalrivex.social.views.main.MainActivity
import androidx.appcompat.app.AlertDialog

/**
 * Each os index picks the view for one superclass constructor slot, and a cast fails at
 * construction if that slot holds a different view type. Slots 0, 3, 4, 6 and 10 are not passed
 * up; init handles them instead.
 */
class GroupDetailBinding private constructor(view: View, os: Array<Any?>) : ProfileScreenBinding(view, os[12] as com.airbnb.lottie.LottieAnimationView, os[13] as com.airbnb.lottie.LottieAnimationView, os[2] as CardView, os[9] as CardView, os[1] as CardView, os[40] as CardView, os[19] as CardView, os[5] as CardView, os[21] as com.google.android.material.imageview.ShapeableImageView, os[30] as com.google.android.material.imageview.ShapeableImageView, os[38] as ImageView, os[47] as ImageView, os[31] as com.google.android.material.imageview.ShapeableImageView, os[16] as LinearLayout, os[8] as LinearLayout, os[18] as LinearLayout, os[35] as LinearLayout, os[11] as LinearLayout, os[29] as LinearLayout, os[7] as LinearLayout, os[20] as LinearLayout, os[27] as LinearLayout, os[25] as LinearLayout, os[45] as LinearLayout, os[15] as androidx.swiperefreshlayout.widget.SwipeRefreshLayout, os[44] as RecyclerView, os[17] as RecyclerView, os[24] as TextView, os[42] as TextView, os[48] as TextView, os[49] as TextView, os[50] as TextView, os[51] as TextView, os[32] as TextView, os[33] as TextView, os[36] as TextView, os[37] as TextView, os[14] as TextView, os[23] as TextView, os[39] as TextView, os[28] as TextView, os[22] as TextView, os[26] as TextView, os[46] as TextView, os[34] as TextView, os[43] as TextView, os[41] as View), ClickHandler {
    /**
     * Bit 0x1 marks a newly set presenter and bit 0x2 marks that click listeners must be attached.
     * executeBindings clears every bit. The initial -1 has all bits set until init overwrites it
     * with 2.
     */
    private var mDirtyFlags :Long = -1
    /**
     * These hold the views from array slots 10, 3, 4 and 6, which the superclass does not keep, so
     * executeBindings can attach listeners to them.
     */
    private val mboundView10 : LinearLayout
    private val mboundView3 : LinearLayout
    private val mboundView4 : TextView
    private val mboundView6 : LinearLayout
    /**
     * These listeners are created once in init and reused on every binding pass.
     */
    private val homeTabListener : ClickListener
    private val payBottomListener : ClickListener
    private val openGroupListener : ClickListener
    private val editTextListener : ClickListener
    private val retryBottomListener : ClickListener
    private val retryCardListener : ClickListener
    private val editGroupCardListener : ClickListener
    private val noActionListener : ClickListener
    private val editGroupRowListener : ClickListener
    private val payRowListener : ClickListener

    /**
     * mapBindings fills a 52-slot array, and the null first argument means no DataBindingComponent
     * is used. Slots 11 to 51 come from the ids in sViewsWithIds, and the lower slots hold the
     * views found by binding tags.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 52, null, sViewsWithIds))

    init
    {
        // Clearing each tag removes the marker mapBindings matched on, which leaves the view's tag
        // free for other use.
        cardNote.tag = null
        cardSummary.tag = null
        cardBalance.tag = null
        cardSettings.tag = null
        payBottomRow.tag = null
        payRow.tag = null
        (os[0] as LinearLayout).tag = null
        mboundView10 = os[10] as LinearLayout
        mboundView10.tag = null
        mboundView3 = os[3] as LinearLayout
        mboundView3.tag = null
        mboundView4 = os[4] as TextView
        mboundView4.tag = null
        mboundView6 = os[6] as LinearLayout
        mboundView6.tag = null
        // setRootTag ties the root view to this binding so the binding can later be found from
        // that view.
        setRootTag(view)
        // The first argument of each listener matches one branch of onClick. Ids 5 and 6, 7 and 8,
        // and 9 and 10 are pairs of views that trigger the same action.
        homeTabListener = ClickListener(1, 0, this)
        payBottomListener = ClickListener(8, 0, this)
        openGroupListener = ClickListener(4, 0, this)
        editTextListener = ClickListener(2, 0, this)
        retryBottomListener = ClickListener(10, 0, this)
        retryCardListener = ClickListener(9, 0, this)
        editGroupCardListener = ClickListener(5, 0, this)
        noActionListener = ClickListener(3, 0, this)
        editGroupRowListener = ClickListener(6, 0, this)
        payRowListener = ClickListener(7, 0, this)
        // Only bit 0x2 is set here, which queues the listener attachment. requestRebind then
        // schedules executeBindings.
        synchronized(this)
        {
            mDirtyFlags = 2L
        }
        requestRebind()
    }
    /**
     * This reports pending work while any bit is set. That includes bit 0x1 from setVariable, even
     * though executeBindings acts only on 0x2.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this)
        {
            if(mDirtyFlags != 0L)
            {
                return true
            }
        }
        return false
    }
    /**
     * Id 1 stores the presenter, sets bit 0x1, then notifies observers and requests a rebind. A
     * null presenter is accepted, and it turns every tap into a no-op because each onClick branch
     * checks for null. Any other id changes nothing and returns false.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet: Boolean = true
        // 1 is the id of the only bound variable
        when (variableId)
        {
            1 -> {
                this.mProfileState = variable as GroupCartPresenter?
                synchronized(this)
                {
                    mDirtyFlags = mDirtyFlags or 0x1L
                }
                notifyChange()
                requestRebind()
            }
            else->{
                variableSet = false
            }
        }
        return variableSet
    }
    /**
     * No observable fields are tracked, so a change inside the presenter never marks this binding
     * dirty.
     */
    public override fun onFieldChange(localFieldId : Int, `object` : Any?, fieldId: Int):Boolean
    {
        return false
    }
    /**
     * The flags are copied and cleared under the lock. A setVariable or invalidateAll that arrives
     * during the pass therefore sets fresh bits for the next pass instead of being lost.
     */
    public override fun executeBindings()
    {
        val dirtyFlags : Long
        synchronized(this)
        {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0L
        }
        // Listeners are attached only after init or invalidateAll. A pass caused by setVariable
        // alone (bit 0x1) changes nothing, because the listeners already read the current
        // presenter on each tap.
        if (((dirtyFlags and 0x2L) != 0L))
        {
            this.cardNote.setOnClickListener(editTextListener)
            this.cardSummary.setOnClickListener(retryCardListener)
            this.cardBalance.setOnClickListener(homeTabListener)
            this.cardSettings.setOnClickListener(editGroupCardListener)
            this.payBottomRow.setOnClickListener(payBottomListener)
            this.payRow.setOnClickListener(payRowListener)
            this.mboundView10.setOnClickListener(retryBottomListener)
            this.mboundView3.setOnClickListener(noActionListener)
            this.mboundView4.setOnClickListener(openGroupListener)
            this.mboundView6.setOnClickListener(editGroupRowListener)
        }
    }
    companion object
    {
        // This maps each view id to its slot in the mapBindings array. Slots start at 11 because
        // slots 0 to 10 hold the tagged views, which go to the superclass or to init.
        val sViewsWithIds : SparseIntArray = SparseIntArray()
        init
        {
            sViewsWithIds.put (R.id.content_scroll_view, 11)
            sViewsWithIds.put (R.id.empty_loader, 12)
            sViewsWithIds.put (R.id.loader, 13)
            sViewsWithIds.put (R.id.swipe_refresh_layout, 14)
            sViewsWithIds.put (R.id.row_delegate, 15)
            sViewsWithIds.put (R.id.container_favorites, 16)
            sViewsWithIds.put (R.id.row_quantity, 17)
            sViewsWithIds.put (R.id.container_delivery_delegate_note, 18)
            sViewsWithIds.put (R.id.button_accept, 19)
            sViewsWithIds.put (R.id.card_picture, 20)
            sViewsWithIds.put (R.id.text_timer, 21)
            sViewsWithIds.put (R.id.container_order_total1, 22)
            sViewsWithIds.put (R.id.container_order_total, 23)
            sViewsWithIds.put (R.id.text_delegate_name, 24)
            sViewsWithIds.put (R.id.container_order_distribute, 25)
            sViewsWithIds.put (R.id.container_order_see_details, 26)
            sViewsWithIds.put (R.id.image_rate, 27)
            sViewsWithIds.put (R.id.container_group_uid, 28)
            sViewsWithIds.put (R.id.container_seeing_amount, 29)
            sViewsWithIds.put (R.id.card_delegate_picture, 30)
            sViewsWithIds.put (R.id.text_delegate_number, 31)
            sViewsWithIds.put (R.id.map_container, 32)
            sViewsWithIds.put (R.id.image_map, 33)
            sViewsWithIds.put (R.id.card_map_bottom, 34)
            sViewsWithIds.put (R.id.container_delivery_options, 35)
            sViewsWithIds.put (R.id.container_delivery_cost, 36)
            sViewsWithIds.put (R.id.container_delivery_summary, 37)
            sViewsWithIds.put (R.id.image_delegate_phone, 38)
            sViewsWithIds.put (R.id.container_delivery_distribute, 39)
            sViewsWithIds.put (R.id.button_decline, 40)
            sViewsWithIds.put (R.id.container_summary_bottom, 41)
            sViewsWithIds.put (R.id.container_list_group, 42)
            sViewsWithIds.put (R.id.metadata, 43)
            sViewsWithIds.put (R.id.menu_list, 44)
            sViewsWithIds.put (R.id.card_delegate_distribute, 45)
            sViewsWithIds.put (R.id.container_delivery_note, 46)
            sViewsWithIds.put (R.id.image_delivery_note, 47)
            sViewsWithIds.put (R.id.button_next, 48)
            sViewsWithIds.put (R.id.button_done, 49)
            sViewsWithIds.put (R.id.button_deleted, 50)
            sViewsWithIds.put (R.id.button_shipped, 51)
        }
    }
    /**
     * Each branch reads mProfileState at tap time and does nothing while it is null. Branches that
     * need the fragment cast the presenter's view reference to CartGroupFragment, so they expect
     * that fragment to be the presenter's view.
     */
    override fun onClick(sourceId:Int)
    {
        when(sourceId)
        {
         1 ->{
             // Main activity bottom tab
             val profileState = mProfileState
             if (profileState != null)
             {
                 val groupView = profileState.getViewRef() as CartGroupView?
                 if (groupView != null)
                 {
                     val groupFragment = groupView as CartGroupFragment
                     try
                     {
                         // When the fragment is detached, or its activity is not MainActivity, the
                         // cast throws. The catch only logs the error, so the tap is ignored.
                         val activity = groupFragment.activity
                         (activity as MainActivity).selectBottomNavTab(1)
                     }
                     catch (ex: Exception)
                     {
                         ex.printStackTrace()
                     }
                 }
             }
         }
         // The delivery note dialog opens only while cartShown is true; otherwise the fragment
         // shows an error message instead.
         2 ->{
             val profileState = mProfileState
             if (profileState != null)
             {
                 val groupView = profileState.getViewRef() as CartGroupView?
                 if (groupView != null)
                 {
                     val groupFragment = groupView as CartGroupFragment
                     if (!groupFragment.cartShown)
                     {
                         groupFragment.showMessageResId(R.string.error_group_not_editable)
                     }
                     else
                     {
                         // The context is null while the fragment is not attached, and then the
                         // tap does nothing.
                         val context = groupFragment.context
                         if (context != null)
                         {
                             // Dialog with a text field, prefilled with the fragment's current text
                             val dialogView = groupFragment.layoutInflater.inflate(R.layout.dialog_edit, null)
                             val editText = dialogView.findViewById<EditText>(R.id.dialogEditText)
                             val textButton = dialogView.findViewById<TextView>(R.id.dialogButtonText)
                             val cardButton = dialogView.findViewById<CardView>(R.id.dialogButtonCard)
                             // setCancelable(true) lets the user close the dialog with back, and
                             // that path still runs the dismiss listener set below. The two
                             // buttons share the fragment, the field and the dialog, and differ
                             // only in the last listener argument, 0 or 1.
                             val dialog = AlertDialog.Builder(context, R.style.DialogTheme).setView(dialogView).setCancelable(true).create()
                             textButton.setOnClickListener(EditTextClickListener(groupFragment, editText, dialog, 0))
                             cardButton.setOnClickListener(EditTextClickListener(groupFragment, editText, dialog, 1))
                             dialog.setOnDismissListener(DialogDismissListener(groupFragment, 0))
                             val currentText = groupFragment.deliveryNote
                             if (currentText != null)
                             {
                                 editText.setText(currentText)
                             }
                             dialog.show()
                         }
                     }
                 }
             }
         }
         3 ->{
             val profileState = mProfileState
             if (profileState != null)
             {
                 profileState.getViewRef() as CartGroupView?
             }
         }
         // The selected group id is passed to GroupActivity under the key INTENT_GROUP_ID. The
         // checkout flag is set on the data manager before startActivity. If the presenter or its
         // data manager is null, the flag is skipped but the activity still starts.
         4 ->{
             val profileState = mProfileState
             if (profileState != null)
             {
                 val groupView = profileState.getViewRef() as CartGroupView?
                 if (groupView != null)
                 {
                     val groupFragment = groupView as CartGroupFragment
                     val intent = Intent(groupFragment.context, GroupActivity::class.java)
                     intent.putExtra("INTENT_GROUP_ID", groupFragment.selectedGroupId)
                     val groupPresenter = groupFragment.presenter as GroupCartPresenter?
                     if (groupPresenter != null)
                     {
                         val dataManager = groupPresenter.dataManager
                         if (dataManager != null)
                         {
                             dataManager.setGroupCartCheckout(true)
                         }
                     }
                     groupFragment.startActivity(intent)
                 }
             }
         }
         // Ids 5 and 6 come from cardSettings and mboundView6, and both open group editing.
         5->{
             val profileState = mProfileState
             if (profileState != null)
             {
                 profileState.onEditGroupClick()
             }
         }
         6->{
             val profileState = mProfileState
             if (profileState != null)
             {
                 profileState.onEditGroupClick()
             }
         }
         // Ids 7 and 8 come from payRow and payBottomRow, and both start payment.
         7->{
             val profileState = mProfileState
             if (profileState != null)
             {
                 profileState.onPayClick()
             }
         }
         8->{
             val profileState = mProfileState
             if (profileState != null)
             {
                 profileState.onPayClick()
             }
         }
         // Ids 9 and 10 come from cardSummary and mboundView10, and both retry.
         9->{
             val profileState = mProfileState
             if (profileState != null)
             {
                 profileState.onRetryClick()
             }
         }
         10 ->{
             val profileState = mProfileState
             if (profileState != null)
             {
                 profileState.onRetryClick()
             }
         }
         else -> {}
        }
    }

    /**
     * This resets the flags to 0x2 alone, so the next executeBindings reattaches every listener. A
     * pending 0x1 bit is dropped, which changes nothing because executeBindings ignores it.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 2L }
        requestRebind()
    }
}
