/*
 * Binds the reviews layout and handles its taps. The private constructor unpacks the 12-slot array
 * from ViewDataBinding.mapBindings into SliderFormBindingBase's views and layoutRoot, and the
 * companion table places slots 3 to 11. init and invalidateAll set bit 0x2 of mDirtyFlags, and
 * setVariable adds 0x1. executeBindings clears the flags and attaches the two ClickListeners only
 * when 0x2 was set. onClick reads the current view model and acts on the ReviewsActivity cast from
 * its viewRef: id 1 finishes it, and id 2 opens the filter sheet.
 */
package app.ui.binding

import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.reviews.RatingsViewModel
import app.jalrinia.HelperUtils
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.R
import com.zalrivex.social.views.reviews.ReviewsActivity
import com.google.android.material.slider.Slider

/**
 * Each os[...] index is a mapBindings slot, and a layout that no longer matches these indexes
 * makes a cast fail at construction.
 */
class ReviewsBinding private constructor(view: View, vararg os: Any?) :
        SliderFormBindingBase(
                view,
                os[0] as SwipeRefreshLayout,
                os[4] as RatingBar,
                os[11] as RecyclerView,
                os[6] as Slider,
                os[7] as Slider,
                os[10] as Slider,
                os[8] as Slider,
                os[9] as Slider,
                os[2] as TextView,
                os[3] as TextView,
                os[5] as TextView
), ClickHandler {
    /**
     * 0x2 asks executeBindings() to attach the two listeners; 0x1 marks a new view model.
     */
    var mDirtyFlags: Long = -1

    /**
     * mCallback1, with id 1, goes on layoutRoot; mCallback2, with id 2, goes on labelFirst.
     */
    val mCallback1: ClickListener
    val mCallback2: ClickListener

    val layoutRoot: LinearLayout

    init {
        this.refreshLayout.tag = null
        this.layoutRoot = os[1] as LinearLayout
        this.layoutRoot.tag = null
        this.labelFirst.tag = null
        setRootTag(view)
        // listeners
        mCallback1 = ClickListener(1, 0, this)
        mCallback2 = ClickListener(2, 0, this)
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * Id 1 stores a RatingsViewModel, or null, in viewModel; other ids return false. A non-null
     * value of another type throws ClassCastException.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        when (variableId) {
            // view model variable
            1 -> {
                variable as RatingsViewModel?
                this.viewModel = variable
                synchronized(this) {
                    mDirtyFlags =
                            mDirtyFlags or 0x1L
                }
                notifyChange()
                requestRebind()
            }
            else -> variableSet = false
        }
        return variableSet
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Only 0x2 attaches listeners. onClick reads viewModel at tap time, so a new view model
        // needs no rebinding.
        if ((dirtyFlags and 0x2L) != 0L) {
            this.layoutRoot.setOnClickListener(mCallback1)
            this.labelFirst.setOnClickListener(mCallback2)
        }
    }

    override fun onClick(sourceView: Int) {
        when (sourceView) {
            // Id 2 acts only while act.hasMore is true, and it sets hasMore to false first.
            // Repeated taps then do nothing until other code sets it back, while the icon at the
            // end of labelFirst switches to the active-filter drawable.
            2 -> {
                val viewModel = this.viewModel
                if(viewModel!=null){
                    val viewModelViewRef = viewModel.viewRef
                    if (viewModelViewRef != null) {
                        val act = viewModelViewRef as ReviewsActivity
                        if(act.hasMore) {
                            act.hasMore = false
                            act.binding.labelFirst.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_filter_active,0)
                            (act.dataHolder as RatingsViewModel?)?.let {
                                val bottomSheetFrag = HelperUtils.applyFilters(it, "TYPE_VIEW_MODEL_REVIEWS", act.filters)
                               bottomSheetFrag?.show(act.getSupportFragmentManager(),"Bottom Sheet Set Filter Reviews Fragment")
                            }
                            act.hideKeyboard()
                        }
                    }
                }
            }
            // Id 1, from layoutRoot, closes the activity.
            1 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val viewModelViewRef = viewModel.viewRef
                    if (viewModelViewRef != null) {
                        val act = viewModelViewRef as ReviewsActivity
                        act.finish()
                    }
                }
            }
        }
    }

    constructor(view: View) : this(view, *ViewDataBinding.mapBindings(null, view, 12, null, sViewsWithIds)) {
    }

    companion object {
        @JvmField
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.guideline, 3)
            sViewsWithIds.put(R.id.rating_bar, 4)
            sViewsWithIds.put(R.id.guideline_sec, 5)
            sViewsWithIds.put(R.id.slider_valuable, 6)
            sViewsWithIds.put(R.id.slider_honest, 7)
            sViewsWithIds.put(R.id.slider_well_packaged, 8)
            sViewsWithIds.put(R.id.slider_quick, 9)
            sViewsWithIds.put(R.id.slider_as_advertised, 10)
            sViewsWithIds.put(R.id.recycler_reviews, 11)
        }
    }

    /**
     * Assigns 0x2 rather than ORing it, so a pending 0x1 is dropped; executeBindings() does no
     * work for 0x1 anyway.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }
}
