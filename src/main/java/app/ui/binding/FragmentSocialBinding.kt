/*
 * Binds the social map screen onto PlaceDetailsBinding. The constructor maps 16 slots, builds a
 * ToolbarBinding for the included layout in slot 6 through bindToolbar(), and creates five
 * numbered click callbacks. A synchronized dirty-flag word gates executeBindings(), whose only
 * work, on bit 0x2, is attaching those callbacks. onClick(sourceId) reads mViewModel when a tap
 * arrives and, through its viewRef cast to SocialFragment, shows a close dialog, switches the
 * bottom tab or reloads the list. bindToolbar() returns null for an absent include but throws when
 * a present include lacks a required child.
 */
package app.ui.binding

import androidx.databinding.ViewDataBinding

import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.contact.DialogCloseListener
import app.social.groupmap.GroupMapPresenter
import callback.ClickHandler
import callback.ClickListener
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.social.SocialFragment
import com.google.android.gms.maps.MapView
import androidx.appcompat.app.AlertDialog
import layout.ToolbarBinding
import com.zalrivex.social.R

/**
 * Slot 6 is converted by bindToolbar() before the super call runs, and a null slot passes a null
 * ToolbarBinding on. Slots 6–15 are placed through sViewsWithIds and slots 0–5 come from the
 * layout itself.
 */
class FragmentSocialBinding private constructor(root: View, views: Array<Any?>)  : PlaceDetailsBinding(
    root, views[9] as LottieAnimationView,
    views[5] as LottieAnimationView,
    views[10] as LottieAnimationView,
    bindToolbar(views[6] as View?),
    views[4] as CardView,
    views[12] as ConstraintLayout,
    views[8] as LinearLayout,
    views[13] as MapView,
    views[11] as TextView,
    views[7] as TextView,
    views[15] as View,
    views[14] as View
), ClickHandler {
    /**
     * All bits set at first; init narrows it to 0x2.
     */
    private var mDirtyFlags: Long = -1

    private val mContainer: LinearLayout = views[1] as LinearLayout

    private val mButtonBack: ImageButton = views[2] as ImageButton

    private val mButtonMenu: ImageButton = views[3] as ImageButton

    /**
     * Source ids: Map 1 on mContainer, Back 2 on mButtonBack, Location 4 on cardContainer, Search
     * 5 on successAnimation, Filter 3 on mButtonMenu.
     */
    private val mCallbackMap: ClickListener
    private val mCallbackBack: ClickListener
    private val mCallbackLocation: ClickListener
    private val mCallbackSearch: ClickListener
    private val mCallbackFilter: ClickListener

    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    /**
     * Only variable id 1 is accepted; other ids return false. Bit 1 is never tested in executeBindings(),
     * because the handlers read viewModel when they fire.
     */
    override fun setVariable(variableId: Int, `object`: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            mViewModel = `object` as GroupMapPresenter?

            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1
            }
            notifyChange()
            requestRebind()
        } else {
            variableSet = false
        }
        return variableSet
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Read and reset the flags atomically, so bits set during the pass survive for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Bit 0x2 comes only from init and invalidateAll(). The presenter bit set by setVariable()
        // is never tested.
        if (dirtyFlags and 0x2L != 0L) {
            successAnimation.setOnClickListener(mCallbackSearch)
            cardContainer.setOnClickListener(mCallbackLocation)
            mContainer.setOnClickListener(mCallbackMap)
            mButtonBack.setOnClickListener(mCallbackBack)
            mButtonMenu.setOnClickListener(mCallbackFilter)
        }
    }

    /**
     * Ids 1 and 5 have no branch, so taps on mContainer and successAnimation do nothing here. A
     * null mViewModel or viewRef drops the tap.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            // mButtonMenu inflates dialog_close into a cancelable AlertDialog, and its close icon
            // gets a DialogCloseListener holding that dialog. A fragment without a context shows
            // nothing.
            3 -> {
                mViewModel?.viewRef?.let { navigator ->
                    val fragment = navigator as SocialFragment
                    fragment.context?.let {
                        val mDialogView = fragment.layoutInflater
                            .inflate(R.layout.dialog_close, null)
                        val mBuilder = AlertDialog.Builder(it, R.style.DialogTheme)
                            .setView(mDialogView)

                        val closeTip = mDialogView.findViewById<ImageView>(R.id.dialogCloseIcon)

                        val mAlertDialog = mBuilder
                            .setCancelable(true)
                            .create()

                        closeTip.setOnClickListener(DialogCloseListener(mAlertDialog, 8))
                        mAlertDialog.show()

                    }
                }
            }
            // cardContainer switches MainActivity to bottom tab 1. An exception from the activity
            // cast is caught and printed.
            4 -> mViewModel?.viewRef?.let { navigator ->
                val fragment = navigator as SocialFragment
                try {
                    (fragment.activity as MainActivity).selectBottomNavTab(1)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // mButtonBack asks the SocialFragment to reload its socials.
            2 -> mViewModel?.viewRef?.let { navigator ->
                (navigator as SocialFragment).reloadSocials()
            }
        }
    }

    /**
     * mapBindings walks the tree into 16 slots.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 16, null, sViewsWithIds))

    companion object {
        private val sViewsWithIds = SparseIntArray().apply {
            put(R.id.fragmentSocialView6, 6)
            put(R.id.fourthText, 7)
            put(R.id.layoutTwo, 8)
            put(R.id.editableTextLoadingAnimation, 9)
            put(R.id.lottieEmpty, 10)
            put(R.id.emptyText, 11)
            put(R.id.fragmentSocialView12, 12)
            put(R.id.fragmentSocialView13, 13)
            put(R.id.sliderCard2View2, 14)
            put(R.id.fragmentSocialView15, 15)
        }

        // binds the included sheet layout; a missing child view fails with its resource name
        private fun bindToolbar(rootView: View?): ToolbarBinding? {
            // An absent include yields null instead of an error.
            if (rootView == null) {
                return null
            }
            // Children are checked in a fixed order: back image, progress bar, then the three
            // recyclers. The first missing one throws, and later ones are not looked up. The
            // include's root must itself be a LinearLayout, or the cast throws ClassCastException.
            val backImage: ImageView? = androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.placeBackImage) as ImageView?
            if (backImage != null) {
                val container: LinearLayout = rootView as LinearLayout
                val progressBar: ProgressBar? =
                    androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.placeProgress) as ProgressBar?
                if (progressBar != null) {
                    val firstRecycler: RecyclerView? =
                        androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.placeListOne) as RecyclerView?
                    if (firstRecycler != null) {
                        val secondRecycler: RecyclerView? =
                            androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.placeListTwo) as RecyclerView?
                        if (secondRecycler != null) {
                            val thirdRecycler: RecyclerView? =
                                androidx.viewbinding.ViewBindings.findChildViewById(rootView, R.id.placeListThree) as RecyclerView?
                            if (thirdRecycler != null) {
                                // Only when all five children are found do they and the root
                                // container go into the ToolbarBinding.
                                return ToolbarBinding(
                                    backImage,
                                    container,
                                    progressBar,
                                    firstRecycler,
                                    secondRecycler,
                                    thirdRecycler,
                                    1
                                )
                            }
                            // getResourceName turns the numeric id into its package:type/name form
                            // for the message.
                            val id = rootView.resources.getResourceName(R.id.placeListThree)
                            throw NullPointerException("Missing required view with ID: ".plus(id))
                        }
                        val idStr =
                            rootView.resources.getResourceName(R.id.placeListTwo)
                        throw NullPointerException("Missing required view with ID: ".plus(idStr))
                    }
                    val str =
                        rootView.resources.getResourceName(R.id.placeListOne)
                    throw NullPointerException("Missing required view with ID: ".plus(str))
                }
                val resName =
                    rootView.resources.getResourceName(R.id.placeProgress)
                throw NullPointerException("Missing required view with ID: $resName")
            }
            val id = rootView.resources.getResourceName(R.id.placeBackImage)
            throw NullPointerException("Missing required view with ID: $id")
        }
    }

    /**
     * Runs after mContainer, mButtonBack and mButtonMenu are initialized. The CoordinatorLayout
     * root in slot 0 has its tag cleared without being kept as a field.
     */
    init {
        this.successAnimation.setTag(null)
        this.cardContainer.setTag(null)
        (views[0] as CoordinatorLayout).setTag(null)
        this.mContainer.setTag(null)
        this.mButtonBack.setTag(null)
        this.mButtonMenu.setTag(null)
        setRootTag(root)
        // listeners
        mCallbackMap = ClickListener(1, 0, this)
        mCallbackBack = ClickListener(2, 0, this)
        mCallbackLocation = ClickListener(4, 0, this)
        mCallbackSearch = ClickListener(5, 0, this)
        mCallbackFilter = ClickListener(3, 0, this)
        // Flags go to 0x2 only after all five callbacks exist, so the first executeBindings()
        // attaches non-null listeners.
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * Restores only bit 0x2, the one executeBindings() acts on.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }
}
