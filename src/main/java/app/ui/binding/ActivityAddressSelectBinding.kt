/*
 * Binds the address-selection layout and handles its taps. The public constructor builds a 39-slot
 * view array with ViewDataBinding.mapBindings and the companion's id table. The private
 * constructor passes most slots to ListBindingBase and keeps the seven clickable views from slots
 * 1 to 7. mDirtyFlags is the shared state: init, setVariable and invalidateAll set bits and call
 * requestRebind, and executeBindings takes the bits, clears them and attaches listeners only for
 * bit 0x2. Each ClickListener calls back into onClick with its id. onClick reads the current view
 * model at tap time and acts on the AddressSelectActivity cast from its viewRef.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.presenters.ListViewModel
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.R
import com.zalrivex.social.views.addressSelect.AddressSelectActivity
import com.google.android.material.imageview.ShapeableImageView

/**
 * Each os[...] index is a slot of the array built by mapBindings, and slots 8 to 38 are placed by
 * the ids in sViewsWithIds. If the layout or that table changes without these indexes, a cast here
 * fails when the binding is built.
 */
class ActivityAddressSelectBinding private constructor(view: View, vararg os: Any?) :
        ListBindingBase(
                view,
                os[32] as CardView,
                os[10] as CardView,
                os[15] as CardView,
                os[24] as CardView,
                os[13] as CardView,
                os[8] as CardView,
                os[22] as CardView,
                os[34] as CheckBox,
                os[17] as CheckBox,
                os[26] as CheckBox,
                os[9] as ShapeableImageView,
                os[14] as ShapeableImageView,
                os[35] as LinearLayout,
                os[18] as LinearLayout,
                os[36] as LinearLayout,
                os[19] as LinearLayout,
                os[27] as LinearLayout,
                os[0] as SwipeRefreshLayout,
                os[38] as RecyclerView,
                os[21] as RecyclerView,
                os[29] as RecyclerView,
                os[33] as TextView,
                os[31] as TextView,
                os[11] as TextView,
                os[16] as TextView,
                os[25] as TextView,
                os[23] as TextView
), ClickHandler {
    /**
     * Starts with every bit set, and the init block narrows it to 0x2 before the first requestRebind(). Bit
     * 0x2 means the click listeners still need attaching. Bit 0x1 means the view model changed.
     */
    var mDirtyFlags: Long = -1

    /**
     * Each listener forwards to onClick with the id given as its first constructor argument. Here
     * that id matches the number in the field name, 1 to 7, and executeBindings gives mCallbackN
     * to the Nth option view.
     */
    val mCallback6: ClickListener
    val mCallback4: ClickListener
    val mCallback2: ClickListener
    val mCallback7: ClickListener
    val mCallback5: ClickListener
    val mCallback3: ClickListener
    val mCallback1: ClickListener

    /**
     * These are the only views in this binding that get click listeners. In order, layoutOptionOne
     * through cardOptionSeven lead to ids 1 to 7 in onClick.
     */
    val layoutOptionOne: LinearLayout
    val layoutOptionTwo: LinearLayout
    val layoutOptionThree: LinearLayout
    val cardOptionFour: CardView
    val layoutOptionFive: LinearLayout
    val layoutOptionSix: LinearLayout
    val cardOptionSeven: CardView

    /**
     * Slots 1 to 7 have no entry in sViewsWithIds, so they are read and cast here. Their tags are
     * cleared before setRootTag(view).
     */
    init {
        this.refreshLayout.tag = null
        this.layoutOptionOne = os[1] as LinearLayout
        this.layoutOptionOne.tag = null
        this.layoutOptionTwo = os[2] as LinearLayout
        this.layoutOptionTwo.tag = null
        this.layoutOptionThree = os[3] as LinearLayout
        this.layoutOptionThree.tag = null
        this.cardOptionFour = os[4] as CardView
        this.cardOptionFour.tag = null
        this.layoutOptionFive = os[5] as LinearLayout
        this.layoutOptionFive.tag = null
        this.layoutOptionSix = os[6] as LinearLayout
        this.layoutOptionSix.tag = null
        this.cardOptionSeven = os[7] as CardView
        this.cardOptionSeven.tag = null
        // Stores this binding on the root view, so the data binding library can find it again from
        // that view.
        setRootTag(view)
        // listeners
        mCallback6 = ClickListener(6, 0, this)
        mCallback4 = ClickListener(4, 0, this)
        mCallback2 = ClickListener(2, 0, this)
        mCallback7 = ClickListener(7, 0, this)
        mCallback5 = ClickListener(5, 0, this)
        mCallback3 = ClickListener(3, 0, this)
        mCallback1 = ClickListener(1, 0, this)
        // Only 0x2 is left pending, so the first executeBindings() attaches the seven listeners. They were built
        // just above and are non-null by then. The first ClickListener argument is the id that
        // onClick switches on.
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        // Schedules executeBindings() rather than running it now. hasPendingBindings() reports
        // true until that pass clears the flags.
        requestRebind()
    }

    /**
     * Returns true whenever any bit is set, including 0x1 alone, even though executeBindings()
     * does no work for that bit.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    /**
     * No observable fields are watched, so a change inside the view model never marks this binding
     * dirty. Only setVariable and invalidateAll do.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Only variable id 1 is known; any other id returns false and changes nothing. A null view
     * model is accepted and turns every onClick branch into a no-op. A non-null value of another
     * type makes the cast throw ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            // view model variable
            1 -> {
                variable as ListViewModel?
                this.mViewModel = variable
                synchronized(this) {
                    // ORs in 0x1 rather than assigning it. If the view model arrives before the
                    // first rebind, the 0x2 left by init is kept.
                    mDirtyFlags =
                            mDirtyFlags or 0x1L
                }
                // notifyChange() tells observers of this binding that its properties changed. The
                // rebind it then schedules attaches nothing when 0x1 is the only bit set.
                notifyChange()
                requestRebind()
            }
            else -> variableSet = false
        }
        return variableSet
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        // Copies and clears the flags under the same lock used by setVariable and invalidateAll. A
        // bit set while this method runs is kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Only 0x2 rewires listeners, and nothing here reads the view model. Because onClick
        // fetches mViewModel at tap time, a view model set later takes effect without any
        // rebinding.
        if ((dirtyFlags and 0x2L) != 0L) {
            this.layoutOptionOne.setOnClickListener(mCallback1)
            this.layoutOptionTwo.setOnClickListener(mCallback2)
            this.layoutOptionThree.setOnClickListener(mCallback3)
            this.cardOptionFour.setOnClickListener(mCallback4)
            this.layoutOptionFive.setOnClickListener(mCallback5)
            this.layoutOptionSix.setOnClickListener(mCallback6)
            this.cardOptionSeven.setOnClickListener(mCallback7)
        }
    }

    /**
     * Every branch needs a non-null view model. All branches except ids 4 and 7 also need a
     * non-null viewRef, and a viewRef of another type makes the cast to AddressSelectActivity
     * throw ClassCastException.
     */
    override fun onClick(sourceView: Int) {
        when (sourceView) {
            // Ids 3, 5 and 6 share one pattern over three container and checkbox pairs. Opening
            // one container hides the other two and unchecks their boxes, so through these
            // handlers at most one container is visible, with only its box checked. Example:
            // tapping id 5 while containerSecond is open leaves only containerFifth visible and
            // only checkThird checked.
            3 -> {
          // toggle the second container
                val viewModel = mViewModel
                if (viewModel != null) {
                    val viewModelViewRef = viewModel.viewRef
                    if (viewModelViewRef != null) {
                        val act = viewModelViewRef as AddressSelectActivity
                        // While refreshLayout.isRefreshing() is true this always takes the else path. A click
                        // can then close an open container but never open one.
                        if (act.binding.containerSecond.visibility == View.GONE && !act.binding.refreshLayout.isRefreshing()) {
                            act.binding.containerFirst.visibility = View.GONE
                            act.binding.containerFifth.visibility = View.GONE
                            act.binding.containerSecond.visibility = View.VISIBLE
                            act.binding.checkFirst.isChecked = false
                            act.binding.checkThird.isChecked = false
                            act.binding.checkSecond.isChecked = true
                        } else {
                            act.binding.containerSecond.visibility = View.GONE
                            act.binding.checkSecond.isChecked = false
                        }
                    }
                }
            }
            // Same toggle as id 3, for containerFifth paired with checkThird. Here too an open
            // container can be closed during a refresh but not opened.
            5-> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    val viewModelViewRef = viewModel.viewRef
                    if (viewModelViewRef != null) {
                        val act = viewModelViewRef as AddressSelectActivity
                        if (act.binding.containerFifth.visibility == View.GONE && !act.binding.refreshLayout.isRefreshing()) {
                            act.binding.containerFirst.visibility = View.GONE
                            act.binding.containerSecond.visibility = View.GONE
                            act.binding.containerFifth.visibility = View.VISIBLE
                            act.binding.checkFirst.isChecked = false
                            act.binding.checkSecond.isChecked = false
                            act.binding.checkThird.isChecked = true
                        } else {
                            act.binding.containerFifth.visibility = View.GONE
                            act.binding.checkThird.isChecked = false
                        }
                    }
                }
            }
            // Same toggle for containerFirst paired with checkFirst.
            6-> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    val viewModelViewRef = viewModel.viewRef
                    if (viewModelViewRef != null) {
                        val act = viewModelViewRef as AddressSelectActivity
                        if (act.binding.containerFirst.visibility == View.GONE && !act.binding.refreshLayout.isRefreshing()) {
                            act.binding.containerFifth.visibility = View.GONE
                            act.binding.containerSecond.visibility = View.GONE
                            act.binding.containerFirst.visibility = View.VISIBLE
                            act.binding.checkThird.isChecked = false
                            act.binding.checkSecond.isChecked = false
                            act.binding.checkFirst.isChecked = true
                        } else {
                            act.binding.containerFirst.visibility = View.GONE
                            act.binding.checkFirst.isChecked = false
                        }
                    }
                }
            }
            2-> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    val viewModelViewRef = viewModel.viewRef
                    if (viewModelViewRef != null) {
                        val act = viewModelViewRef as AddressSelectActivity
                        (act.dataHolder as ListViewModel?)?.dataManager?.setPickLeader(true)
                        act.goBackToMain()
                    }
                }
            }
            // Ids 4 and 7, the two card views, go straight to the view model without touching the
            // activity.
            4 -> {
                mViewModel?.onCardOptionClick()
            }
            7 -> {
                mViewModel?.onCardOptionClick()
            }
            // Same exit as id 2, but without setting the pick flag.
            1 -> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    val viewModelViewRef = viewModel.viewRef
                    if (viewModelViewRef != null) {
                        val act = viewModelViewRef as AddressSelectActivity
                        act.goBackToMain()
                    }
                }
            }
        }
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        /**
         * Maps layout ids to slot numbers for mapBindings. Every slot number here must stay below
         * the 39 slots requested in the public constructor and agree with the os[...] indexes read
         * above.
         */
        init {
            sViewsWithIds.put(R.id.img_pin_third, 8)
            sViewsWithIds.put(R.id.img_edit_third, 9)
            sViewsWithIds.put(R.id.check_box_third, 10)
            sViewsWithIds.put(R.id.text_first_or_add_address, 11)
            sViewsWithIds.put(R.id.card_add_address_preference, 12)
            sViewsWithIds.put(R.id.card_option_five, 13)
            sViewsWithIds.put(R.id.img_pin_fifth, 14)
            sViewsWithIds.put(R.id.container_fifth, 15)
            sViewsWithIds.put(R.id.text_fifth, 16)
            sViewsWithIds.put(R.id.card_option_six, 17)
            sViewsWithIds.put(R.id.layout_option_six, 18)
            sViewsWithIds.put(R.id.layout_type_six, 19)
            sViewsWithIds.put(R.id.text_sixth, 20)
            sViewsWithIds.put(R.id.recycler_list_six, 21)
            sViewsWithIds.put(R.id.card_add_address_type, 22)
            sViewsWithIds.put(R.id.container_seventh, 23)
            sViewsWithIds.put(R.id.text_seventh, 24)
            sViewsWithIds.put(R.id.layout_option_user_location, 25)
            sViewsWithIds.put(R.id.layout_type_seven, 26)
            sViewsWithIds.put(R.id.text_eight, 27)
            sViewsWithIds.put(R.id.container_eight, 28)
            sViewsWithIds.put(R.id.recycler_list_eight, 29)
            sViewsWithIds.put(R.id.card_option_two, 30)
            sViewsWithIds.put(R.id.container_second, 31)
            sViewsWithIds.put(R.id.text_second, 32)
            sViewsWithIds.put(R.id.container_first, 33)
            sViewsWithIds.put(R.id.check_box_first, 34)
            sViewsWithIds.put(R.id.layout_type_third, 35)
            sViewsWithIds.put(R.id.layout_type_fourth, 36)
            sViewsWithIds.put(R.id.text_third, 37)
            sViewsWithIds.put(R.id.recyclerland_third, 38)
        }
    }

    /**
     * mapBindings walks the view tree into a 39-slot array, and the private constructor unpacks
     * that array by index.
     */
    constructor(view: View) : this(view, *ViewDataBinding.mapBindings(null, view, 39, null, sViewsWithIds)) {
    }

    /**
     * Assigns 0x2 instead of ORing it, so a pending 0x1 is dropped. Nothing is lost, because
     * executeBindings() does no work for 0x1.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }
}
