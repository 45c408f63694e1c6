/*
 * Binds the walkthrough screen to a CarouselModel and turns six clickable views into numbered
 * callbacks. Nine mapped views go to the base class. init clears the tags of the views it reads
 * and creates ClickListener ids 1–6, and the first executeBindings after init or invalidateAll
 * attaches them. onClick casts the model's viewRef to WalkthroughActivity. Id 1 shows a language
 * dialog, ids 2, 4 and 5 call advance, id 3 pages the pager back, and id 6 clears two first-run
 * flags and opens MainActivity. A model change sets a dirty bit, but no bound view reads the
 * model.
 */
package app.ui.binding

import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.chat.ItemClickListener
import app.util3.AppUtils
import callback.ClickHandler
import callback.ClickListener
import com.zalrivex.social.R
import com.zalrivex.social.views.main.MainActivity
import com.zalrivex.social.views.walkthrough.WalkthroughActivity
import com.google.android.material.imageview.ShapeableImageView
import me.relex.circleindicator.CircleIndicator
import app.carousel.CarouselModel

/**
 * Binds the walkthrough layout. The view array comes from mapBindings(null, view, 16, null, sViewsWithIds), so it has
 * slots 0–15. Slots 0–6 are read here as plain views. Slots 7–15 are the ones listed in
 * sViewsWithIds.
 */
class WalkthroughBinding private constructor(view: View, bindings: Array<Any?>) : CarouselBindingBase(
    view,
    bindings[2] as CardView,
    bindings[4] as CardView,
    bindings[6] as CardView,
    bindings[8] as ShapeableImageView,
    bindings[10] as CircleIndicator,
    bindings[13] as LinearLayout,
    bindings[9] as LinearLayout,
    bindings[3] as TextView,
    bindings[7] as ViewPager
), ClickHandler {

    // Bit 1: view model changed; bit 2: click listeners still to be bound.
    var mDirtyFlags: Long

    val mRoot: LinearLayout
    val mCounterText: TextView
    /**
     * Each callback carries the id that onClick dispatches on. Which view gets which callback is
     * set in executeBindings, e.g. mCallbackBack (id 2) on cardA.
     */
    val mCallbackNext: ClickListener
    val mCallbackBack: ClickListener
    val mCallbackPrevious: ClickListener
    val mCallbackDialog: ClickListener
    val mCallbackSkip: ClickListener
    val mCallbackFinish: ClickListener

    constructor(view: View) : this(view, mapBindings(null, view, 16, null, sViewsWithIds))

    init {
        mDirtyFlags = -1
        (bindings[0] as ConstraintLayout).tag = null
        mRoot = bindings[1] as LinearLayout
        mRoot.tag = null
        mCounterText = bindings[5] as TextView
        mCounterText.tag = null
        // countText and the three cards belong to the base class, and their tags are cleared here
        // the same way as the root's.
        countText.tag = null
        cardA.tag = null
        cardB.tag = null
        cardC.tag = null
        setRootTag(view)
        // Ids are not assigned in on-screen order, so when changing a button, check both this list
        // and the view pairing in executeBindings.
        mCallbackNext = ClickListener(4, 0, this)
        mCallbackBack = ClickListener(2, 0, this)
        mCallbackPrevious = ClickListener(3, 0, this)
        mCallbackDialog = ClickListener(1, 0, this)
        mCallbackSkip = ClickListener(5, 0, this)
        mCallbackFinish = ClickListener(6, 0, this)
        synchronized(this) {
            // The flags end at 2, so the first executeBindings attaches all six listeners.
            mDirtyFlags = 2
        }
        requestRebind()
    }

    /**
     * The flags are read and zeroed under the lock. Only bit 2 is read, so a pass with only bit 1
     * set from setVariable leaves the views unchanged.
     */
    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Pairing: cardA gets 2, cardB 4, cardC 6, the root 1, mCounterText 5 and countText 3.
        if ((dirtyFlags and 2) != 0L) {
            cardA.setOnClickListener(mCallbackBack)
            cardB.setOnClickListener(mCallbackNext)
            cardC.setOnClickListener(mCallbackFinish)
            mRoot.setOnClickListener(mCallbackDialog)
            mCounterText.setOnClickListener(mCallbackSkip)
            countText.setOnClickListener(mCallbackPrevious)
        }
    }

    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        var handled = true
        // Only variable id 1 is accepted, and any other id returns false. A value that is neither
        // a CarouselModel nor null throws ClassCastException.
        if (1 == variableId) {
            mViewModel = value as CarouselModel?
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 1
            }
            notifyChange()
            requestRebind()
        } else {
            handled = false
        }
        return handled
    }

    /**
     * Ids outside 1–6 have no effect. The advance branches skip only a null model, while the other
     * branches also do nothing when viewRef is null.
     */
    override fun onClick(clickId: Int) {
        when (clickId) {
            1 -> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    val host = viewModel.viewRef
                    if (host != null) {
                        val walkthroughActivity = host as WalkthroughActivity?
                        val res = walkthroughActivity!!.resources
                        val dataHolder = walkthroughActivity.dataHolder
                        // appLang is null when the data holder or its data manager is missing, and
                        // it is passed to buildLanguageCodes in that case as well.
                        val appLang = if (dataHolder != null && dataHolder.dataManager != null) {
                            dataHolder.dataManager!!.currentLanguage
                        } else null

                        val languages = AppUtils.buildLanguageCodes(res, appLang)
                        // When the code list is empty, no dialog is shown at all.
                        if (languages.isNotEmpty()) {
                            val dialogView = walkthroughActivity.layoutInflater.inflate(R.layout.dialog_walkthrough_language, null)
                            val builder = AlertDialog.Builder(walkthroughActivity,
                                R.style.AppTheme
                            ).setView(dialogView)
                            val rc = dialogView.findViewById<RecyclerView>(R.id.rc)
                            val admin = dialogView.findViewById<CardView>(R.id.admin)
                            val dummy: List<Any> = ArrayList<Any>()
                            val adapter = walkthroughActivity.slideHelper
                            // The activity's shared slideHelper adapter is emptied before it is
                            // attached to the new RecyclerView, then filled with the language
                            // codes.
                            adapter.setItems(dummy)
                            rc.layoutManager = LinearLayoutManager(walkthroughActivity)
                            rc.adapter = adapter
                            adapter.setItems(languages)
                            // The dialog is cancelable, so Back or an outside tap dismisses it
                            // without using the admin card.
                            val alertDialog = builder.setCancelable(true).create()
                            admin.setOnClickListener(ItemClickListener(10, walkthroughActivity, alertDialog))
                            alertDialog.show()
                        }
                    }
                }
            }

            2 -> {
                val viewModel = mViewModel
                viewModel?.advance()
            }

            3 -> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    val host = viewModel.viewRef
                    if (host != null) {
                        val walkthroughActivity = host as WalkthroughActivity?
                        if (walkthroughActivity!!.binding.pager.canScrollHorizontally(-1)) {
                            val binding = walkthroughActivity.binding
                            // 17 is View.FOCUS_LEFT: move to the previous page
                            binding.pager.arrowScroll(17)
                        }
                    }
                }
            }

            4 -> {
                val viewModel = mViewModel
                viewModel?.advance()
            }

            5 -> {
                val viewModel = mViewModel
                viewModel?.advance()
            }

            6 -> {
                val viewModel = mViewModel
                if (viewModel != null) {
                    val host = viewModel.viewRef
                    if (host != null) {
                        val walkthroughActivity = host as WalkthroughActivity?
                        val dataHolder = walkthroughActivity!!.dataHolder
                        if (dataHolder != null) {
                            // Each flag is cleared on its own, and a missing data holder or data
                            // manager simply skips that write.
                            dataHolder.dataManager?.isFirstAppOpen = false
                        }
                        val dataHolder2 = walkthroughActivity.dataHolder
                        if (dataHolder2 != null) {
                            dataHolder2.dataManager?.isFistDynamic = false
                        }
                        walkthroughActivity.startActivity(Intent(
                            walkthroughActivity,
                            MainActivity::class.java
                        ))
                        // MainActivity is started first. finishAffinity then closes this activity
                        // and those below it in the task that share its affinity, so Back does not
                        // return to the walkthrough.
                        walkthroughActivity.finishAffinity()
                    }
                }
            }
        }
    }

    companion object {
        val sViewsWithIds = SparseIntArray()

        init {
            // Assigns slots 7–15 by layout id; the constructor casts slots 7, 8, 9, 10 and 13 for
            // the base class.
            sViewsWithIds.put(R.id.pageIndicatorView, 7)
            sViewsWithIds.put(R.id.bottom1, 8)
            sViewsWithIds.put(R.id.cardB, 9)
            sViewsWithIds.put(R.id.indicator, 10)
            sViewsWithIds.put(R.id.cardA, 11)
            sViewsWithIds.put(R.id.myCurrentDate, 12)
            sViewsWithIds.put(R.id.constraintLayout13, 13)
            sViewsWithIds.put(R.id.po1, 14)
            sViewsWithIds.put(R.id.userstatus, 15)
        }
    }

    /**
     * The flags are reset to 2 without bit 1, so the next pass attaches all six listeners again.
     */
    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 2 }
        requestRebind()
    }
}
