/*
 * Binds the home screen layout. It pulls the layout's views into a slot array, hands them to
 * MainScreenBinding, and gives six views numbered ClickListener callbacks whose taps come back to
 * onClick(sourceId). A dirty-flag word guarded by synchronized(this) decides what
 * executeBindings() redoes. Bit 0x2, set at construction and by invalidateAll(), attaches the
 * listeners, and bit 0x1 marks a newly set HomePresenter. onClick reads viewModel at tap time and,
 * by source id, switches the bottom tab, opens ProductsActivity, shows a language dialog or asks
 * the presenter to check location and open the map.
 */
package app.ui.binding

import androidx.databinding.ViewDataBinding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.adapters.HomeDismissListener
import app.adapters.HomePresenter
import app.dialog.ActionClickListener
import app.ui.base.BaseFragment
import app.util3.AppUtils
import callback.ClickHandler
import callback.ClickListener
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.main.ui.home.HomeFragment
import com.zalrivex.social.views.products.ProductsActivity
import com.google.android.material.imageview.ShapeableImageView
import androidx.appcompat.app.AlertDialog
import com.zalrivex.social.R

/**
 * Slot indices come from mapBindings. Slots 7–23 are the id-mapped views listed in sViewsWithIds,
 * and the lower slots are not in that table. Each slot is cast to the exact type MainScreenBinding
 * expects, so a layout change that moves a view makes construction throw a ClassCastException.
 */
class FragmentHomeBinding private constructor(view: View, views: Array<Any?>) : MainScreenBinding(
    view,
    views[12] as LottieAnimationView,
    views[14] as LottieAnimationView,
    views[11] as ShapeableImageView,
    views[7] as ImageView,
    views[2] as ShapeableImageView,
    views[4] as ImageView,
    views[20] as LinearLayout,
    views[3] as LinearLayout,
    views[15] as LinearLayout,
    views[22] as LinearLayout,
    views[8] as LinearLayout,
    views[0] as SwipeRefreshLayout,
    views[13] as ProgressBar,
    views[18] as RecyclerView,
    views[19] as RecyclerView,
    views[23] as RecyclerView,
    views[6] as TextView,
    views[21] as TextView,
    views[9] as TextView,
    views[10] as TextView,
    views[17] as TextView
), ClickHandler {
    /**
     * Starts with every bit set, and init at once narrows it to 0x2 so the first executeBindings()
     * attaches the listeners.
     */
    private var mDirtyFlags: Long = -1

    /**
     * Slot 1, kept here to clear its tag and receive mCallbackCart.
     */
    private val mContainer: LinearLayout = views[1] as LinearLayout

    /**
     * Slot 5, kept here to clear its tag and receive mCallbackSocial.
     */
    private val mCardView: CardView = views[5] as CardView

    /**
     * Each callback is built with a source id and this handler, and onClick branches on those ids:
     * Settings 4, Login 2, Products 6, Social 5, Help 3, Cart 1. Follow the ids rather than the
     * names to find which branch a view reaches.
     */
    private val mCallbackSettings: ClickListener
    private val mCallbackLogin: ClickListener
    private val mCallbackProducts: ClickListener
    private val mCallbackSocial: ClickListener
    private val mCallbackHelp: ClickListener
    private val mCallbackCart: ClickListener

    /**
     * True while any dirty bit is still set, meaning a pass of executeBindings() is owed.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) { if (mDirtyFlags != 0L) return true }
        return false
    }

    /**
     * Only variable id 1 is accepted; any other id returns false and changes nothing. Bit 1 is
     * never tested in executeBindings(), because the handlers read viewModel at click time, so a new presenter
     * needs no rebinding.
     */
    override fun setVariable(variableId: Int, `object`: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            viewModel = `object` as HomePresenter?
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

    /**
     * No observable fields are registered, so no field change ever marks this binding dirty.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        val dirtyFlags: Long
        // Copy and clear the flags in one locked step, so bits set by a setVariable() or
        // invalidateAll() that arrives mid-pass stay for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Only bit 0x2 does work here, so listeners are attached on the first pass and after
        // invalidateAll(). A presenter change alone (bit 0x1) skips this block.
        if (dirtyFlags and 0x2L != 0L) {
            profileImage.setOnClickListener(mCallbackLogin)
            logoImage.setOnClickListener(mCallbackSettings)
            bodyContainer.setOnClickListener(mCallbackHelp)
            mContainer.setOnClickListener(mCallbackCart)
            mCardView.setOnClickListener(mCallbackSocial)
            titleText.setOnClickListener(mCallbackProducts)
        }
    }

    /**
     * Dispatches on the id given to each ClickListener. Ids with no branch here, such as 1 from
     * mContainer, do nothing. Each branch goes through viewModel, so a tap before a presenter is
     * bound is dropped.
     */
    override fun onClick(sourceId: Int) {
        when (sourceId) {
            2 -> {
                // Profile image switches MainActivity to bottom tab 5. A null or non-MainActivity
                // host makes the cast throw, and the exception is printed and logged through
                // Timber at priority 6, Android's error level.
                viewModel?.viewRef?.let { navigator ->
                    val fragment = navigator as HomeFragment
                    try {
                        (fragment.activity as MainActivity).selectBottomNavTab(5)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        val message = "Error: $e ____ ${Unit}"
                        timber.log.Timber.log(6, "LogAppSample : ".plus(message))
                    }
                }
            }
            // Logo image: with a live connection it opens ProductsActivity, and offline it shows
            // R.string.error_load_failed through BaseFragment.notifyMessage.
            4 -> {
                viewModel?.let {
                    if (it.dataManager.connect.isConnected) {
                        it.viewRef?.let { navigator ->
                            val fragment = navigator as HomeFragment
                            // no navigation while the loading animation is shown
                            if (fragment.binding?.loadingAnimation?.visibility == View.VISIBLE) return
                            // Reached only when the animation check passes. That check's return
                            // leaves onClick() itself because let is inline. A detached fragment
                            // has a null context, so nothing starts.
                            fragment.context?.let { context ->
                                context.startActivity(
                                    Intent(
                                        context,
                                        ProductsActivity::class.java
                                    )
                                )
                            }
                        }
                    } else {
                        it.viewRef?.let { navigator ->
                            (navigator as BaseFragment).notifyMessage(R.string.error_load_failed)
                        }
                    }
                }
            }
            // Body container opens the language dialog. Nothing happens if buildLanguageCodes
            // yields an empty list or if fragment.loginDialogReady is false.
            3 -> {
                viewModel?.viewRef?.let { navigator ->
                    val fragment = navigator as HomeFragment
                    val resources = fragment.resources
                    val languageList = AppUtils.buildLanguageCodes(
                        resources,
                        fragment.viewModel?.dataManager?.currentLanguage
                    )
                    if (languageList.isNotEmpty() && fragment.loginDialogReady) {
                        // The flag is cleared before the dialog is built, so a second tap while it
                        // is open fails the check above and cannot stack another dialog.
                        fragment.context?.let { c2 ->
                            fragment.loginDialogReady = false
                            val mDialogView =
                                fragment.layoutInflater.inflate(R.layout.dialog_language, null)
                            val mBuilder = AlertDialog.Builder(c2, R.style.DialogTheme)
                                .setView(mDialogView)

                            val languageRecycler = mDialogView.findViewById<RecyclerView>(R.id.languageRecycler)
                            val discardCard = mDialogView.findViewById<CardView>(R.id.languageCloseCard)

                            // The fragment's own languageAdapter is emptied, attached to this
                            // dialog's new recycler with a fresh LinearLayoutManager, and only
                            // then filled with languageList.
                            val languageAdapter = fragment.languageAdapter
                            languageAdapter.setItems(ArrayList())

                            languageRecycler.apply {
                                layoutManager = LinearLayoutManager(c2)
                                adapter = languageAdapter
                            }

                            languageAdapter.setItems(languageList)

                            val mAlertDialog = mBuilder
                                .setCancelable(true)
                                .create()

                            discardCard.setOnClickListener(
                                ActionClickListener(
                                    14,
                                    fragment,
                                    mAlertDialog
                                )
                            )
                            // Fires on every dismissal: the close card, back press, or an outside
                            // tap, since the dialog is cancelable.
                            mAlertDialog.setOnDismissListener(HomeDismissListener(fragment, 3))
                            mAlertDialog.show()

                        }

                    }
                }
            }
            // Ids 5 (mCardView) and 6 (titleText) take the same path.
            5 -> viewModel?.checkLocationAndOpenMap()
            6 -> viewModel?.checkLocationAndOpenMap()
        }
    }

    /**
     * Public entry point: mapBindings walks the view tree into 24 slots, placing id-mapped views
     * through sViewsWithIds.
     */
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 24, null, sViewsWithIds))

    companion object {
        // Layout view id to slot index, covering slots 7–23.
        private val sViewsWithIds = SparseIntArray().apply {
            put(R.id.backgroundImage, 7)
            put(R.id.sectionContainer, 8)
            put(R.id.accountFragmentDateText, 9)
            put(R.id.accountFragmentPriceText, 10)
            put(R.id.leftIcon, 11)
            put(R.id.fragmentHomeLoadingAnimation, 12)
            put(R.id.fragmentHomeProgressBar, 13)
            put(R.id.animation, 14)
            put(R.id.layoutSecond, 15)
            put(R.id.lottieEmpty, 16)
            put(R.id.addressActivityErrorText, 17)
            put(R.id.primaryList, 18)
            put(R.id.secondaryList, 19)
            put(R.id.bodyContainer, 20)
            put(R.id.fragmentHomeSubtitleText, 21)
            put(R.id.headerContainer, 22)
            put(R.id.tertiaryList, 23)
        }
    }

    /**
     * Runs after the property initializers above, so mContainer and mCardView already hold their
     * views. Tags are cleared and the root tag set so the data binding library can find this
     * binding from its views.
     */
    init {
        this.profileImage.setTag(null)
        this.logoImage.setTag(null)
        this.bodyContainer.setTag(null)
        this.refreshLayout.setTag(null)
        this.mContainer.setTag(null)
        this.mCardView.setTag(null)
        this.titleText.setTag(null)
        setRootTag(view)
        // listeners
        mCallbackSettings = ClickListener(4, 0, this)
        mCallbackLogin = ClickListener(2, 0, this)
        mCallbackProducts = ClickListener(6, 0, this)
        mCallbackSocial = ClickListener(5, 0, this)
        mCallbackHelp = ClickListener(3, 0, this)
        mCallbackCart = ClickListener(1, 0, this)
        // Flags become 0x2 only after all six callbacks exist, so the first executeBindings()
        // never attaches a null listener.
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * Overwrites the flags with 0x2 alone, the one bit executeBindings() tests.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x2L }
        requestRebind()
    }
}
