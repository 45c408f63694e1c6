/*
 * Binds the seller reviews screen: views from the mapBindings array go to the LibraryBinding
 * constructor or to fields here, and taps on seven views reach onClick through ClickListener
 * objects numbered 1 to 7. Bit 0x2 makes the first executeBindings() attach the listeners, and bit
 * 0x1 marks a new ReviewsSellerPresenter from setVariable. Every onClick branch goes through the
 * presenter, so taps do nothing until it is set. Id 6 flips the seller description between its
 * full and cut form by writing spans straight into the activity's headerText. Id 7 opens a filter
 * bottom sheet.
 */
package app.ui.binding

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import callback.ClickHandler
import callback.ClickListener
import app.jalrinia.HelperUtils
import app.res.ColorResolver
import app.span.CommonUtils
import app.text.StringUtils
import com.zalrivex.social.R
import com.zalrivex.social.views.reviewsSeller.ReviewsSellerActivity
import com.google.android.material.imageview.ShapeableImageView
import seller.reviews.presenter.ReviewsSellerPresenter

/**
 * The 18-slot array gives slots 8, 7, 0, 10, 17, 6, 16, 3, 13, 14, 12, 9, 11 and 15 to the base
 * class, and init takes slots 1, 2, 4 and 5. Each cast must match the view found in that slot.
 */
class ReviewsSellerBinding private constructor(
    root: View,
    bindings: Array<Any?>,
) : LibraryBinding(
    root, bindings[8] as ShapeableImageView,
    bindings[7] as ImageView,
    bindings[0] as SwipeRefreshLayout,
    bindings[10] as RatingBar,
    bindings[17] as RecyclerView,
    bindings[6] as TextView,
    bindings[16] as TextView,
    bindings[3] as TextView,
    bindings[13] as TextView,
    bindings[14] as TextView,
    bindings[12] as TextView,
    bindings[9] as TextView,
    bindings[11] as TextView,
    bindings[15] as TextView
), ClickHandler {
    /**
     * Starts with every bit set, and init narrows it to 0x2. Bit 0x1 is set when the presenter
     * changes, bit 0x2 only in init, and executeBindings() acts on 0x2 alone.
     */
    var mDirtyFlags: Long = -1
    /**
     * Set only through setVariable with id 1; onClick reads it fresh on each tap, and its viewRef
     * is cast to ReviewsSellerActivity in ids 1, 6 and 7.
     */
    var viewModel: ReviewsSellerPresenter? = null
    val linearLayoutContent: LinearLayout
    val cardViewFilter: CardView
    val cardViewSort: CardView
    val imageViewHeader: ImageView
    val filterListener: ClickListener
    val imageListener: ClickListener
    val shareListener: ClickListener
    val backListener: ClickListener
    val sortListener: ClickListener
    val headerListener: ClickListener
    val cardListener: ClickListener

    companion object {
        /**
         * Covers slots 8 to 17; the lower slots come from mapBindings without this table.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.cardImageImageView, 8)
            sViewsWithIds.put(R.id.accountFragmentPriceText, 9)
            sViewsWithIds.put(R.id.ratingBar, 10)
            sViewsWithIds.put(R.id.summaryText, 11)
            sViewsWithIds.put(R.id.reviewsSellerPriceText, 12)
            sViewsWithIds.put(R.id.sellerDateText, 13)
            sViewsWithIds.put(R.id.timeText, 14)
            sViewsWithIds.put(R.id.shareText, 15)
            sViewsWithIds.put(R.id.reviewsSellerNameText, 16)
            sViewsWithIds.put(R.id.reviewsSellerListView, 17)
        }
    }

    /**
     * Array size 18 must stay above the highest slot used here, which is 17.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 18, null, sViewsWithIds))

    init {
        backButton.tag = null
        refreshLayout.setTag(null)
        linearLayoutContent = bindings[1] as LinearLayout
        linearLayoutContent.setTag(null)
        cardViewFilter = bindings[2] as CardView
        cardViewFilter.setTag(null)
        cardViewSort = bindings[4] as CardView
        cardViewSort.setTag(null)
        imageViewHeader = bindings[5] as ImageView
        imageViewHeader.setTag(null)
        headerText.tag = null
        genreText.tag = null
        setRootTag(root)
        // Pairs made in executeBindings(): 7 with backButton, 1 with linearLayoutContent, 2 with
        // cardViewFilter, 4 with cardViewSort, 5 with imageViewHeader, 6 with headerText and 3
        // with genreText.
        filterListener = ClickListener(7, 0, this)
        imageListener = ClickListener(5, 0, this)
        shareListener = ClickListener(6, 0, this)
        backListener = ClickListener(3, 0, this)
        sortListener = ClickListener(4, 0, this)
        headerListener = ClickListener(1, 0, this)
        cardListener = ClickListener(2, 0, this)
        // Only bit 0x2 is left, so the first executeBindings() pass attaches every click listener. Later passes
        // started by setVariable() set only 0x1 and leave the listeners as they are.
        synchronized(this) {
            mDirtyFlags = 0x2
        }
        requestRebind()
    }

    /**
     * True while any bit is set, including 0x1, which executeBindings() clears without binding
     * anything.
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
     * Only variable id 1 is handled. A null presenter makes every tap a no-op, and a value of
     * another type throws from the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            viewModel = (variable as ReviewsSellerPresenter?)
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
     * Nothing observable is registered, so no field change triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            // Snapshot and clear happen together under the lock, so a bit set by another thread
            // after this point survives for the next pass.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        if (dirtyFlags and 0x2L != 0L) {
            backButton.setOnClickListener(filterListener)
            linearLayoutContent.setOnClickListener(headerListener)
            cardViewFilter.setOnClickListener(cardListener)
            cardViewSort.setOnClickListener(sortListener)
            imageViewHeader.setOnClickListener(imageListener)
            headerText.setOnClickListener(shareListener)
            genreText.setOnClickListener(backListener)
        }
    }

    override fun onClick(id: Int) {
        when (id) {
            // Ids 4 and 5 both call shareSellerLink(), so cardViewSort and imageViewHeader act the
            // same.
            4 -> {
                val sortPresenter = viewModel
                sortPresenter?.shareSellerLink()
            }

            // Ids 3 and 2 both call toggleFollow(), so genreText and cardViewFilter act the same.
            3 -> {
                val sortPresenter = viewModel
                sortPresenter?.toggleFollow()
            }

            5 -> {
                val sortPresenter = viewModel
                sortPresenter?.shareSellerLink()
            }

            6 -> {
                val seeMoreDescriptionView = viewModel?.viewRef
                if (seeMoreDescriptionView != null) {
                    val activity = seeMoreDescriptionView as ReviewsSellerActivity
                    // While isFirstLoad is true, the next tap expands. Each branch flips the flag
                    // only when the description is longer than descriptionLimit; otherwise the tap
                    // changes nothing.
                    val isFirstLoad = activity.isFirstLoad
                    val descriptionLimit = activity.descriptionLimit

                    // Switches a long description between its full text and a cut at the limit
                    if (isFirstLoad) {
                        val seller = activity.seller
                        val description = seller?.description
                        // Example with descriptionLimit 100: a 150-character description passes
                        // and is shown in full; a 100-character one fails and stays as it is.
                        if (description?.length != null && description.length > descriptionLimit) {
                            val spannableStringBuilder = SpannableStringBuilder()
                            activity.isFirstLoad = false
                            val text = CommonUtils.appendAndCheck(StringUtils.trim(
                                description).toString(), " ", spannableStringBuilder, "append(...)")
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            // start is the length before the label is added. Kotlin evaluates
                            // arguments left to right, so the color span's start (text.length) is
                            // also read before appendAndMeasure runs on text, and the bold span
                            // runs from start to the length afterwards.
                            val start = text.length
                            val color = ColorResolver.getColor(activity.resources, R.color.neutral_black)
                            text?.setSpan(ForegroundColorSpan(color),
                                text.length,
                                CommonUtils.appendAndMeasure(activity.getString(R.string.read_less), " ", text),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            text?.setSpan(boldSpan, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            activity.binding.headerText.text = text
                        }
                    } else {
                        // Collapse branch. It needs the same length test so that substring(0,
                        // descriptionLimit) below stays within the string.
                        if (activity.seller?.description?.length != null && activity.seller?.description!!.length > descriptionLimit) {
                            activity.isFirstLoad = true
                            val spannableStringBuilder = SpannableStringBuilder()
                            // Example with limit 100 and a 150-character description: keeps
                            // characters 0 to 99, then trims them, so a trailing space can make
                            // the cut shorter than 100.
                            val truncatedText: String? = activity.seller?.description?.substring(0,
                                descriptionLimit)
                            val description: String? = truncatedText?.let { StringUtils.trim(it).toString() }
                            // Unlike the expand branch, the ellipsis goes in before the label, and
                            // the label is see_all instead of read_less.
                            val text = CommonUtils.appendAndCheck(description, "… ", spannableStringBuilder,
                                "append(...)")
                            val boldSpan = StyleSpan(Typeface.BOLD)
                            val start = text.length
                            val color = ColorResolver.getColor(activity.resources, R.color.neutral_black)
                            text?.setSpan(ForegroundColorSpan(color),
                                text.length,
                                CommonUtils.appendAndMeasure(activity.getString(R.string.see_all), " ", text),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            text?.setSpan(boldSpan, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                            activity.binding.headerText.text = text
                        }
                    }
                }
            }

            // Id 7 comes from backButton. It works only while activity.isFilterOpen is true.
            7 -> {
                val seeMoreDescriptionView = viewModel?.viewRef
                if (seeMoreDescriptionView != null) {
                    val activity = seeMoreDescriptionView as ReviewsSellerActivity
                    if (activity.isFilterOpen) {
                        // The flag is cleared before anything else, so a repeat tap does nothing
                        // here until other code sets it back.
                        activity.isFilterOpen = false
                        activity.updateFilterIcon(true)
                        // If dataHolder is null, no sheet is shown, but the flag is still cleared,
                        // the icon updated and the keyboard hidden.
                        val dataHolder = activity.dataHolder as ReviewsSellerPresenter?
                        val filterFragment = dataHolder?.let {
                            HelperUtils.applyFilters(
                                it,
                                "TYPE_VIEW_MODEL_REVIEWS_SELLER",
                                activity.filters
                            )
                        }
                        // The second string is the fragment tag used with supportFragmentManager.
                        filterFragment?.show(
                            activity.supportFragmentManager,
                            "Bottom Sheet Set Filter Reviews Vendor Fragment"
                        )
                        activity.hideKeyboard()
                    }
                }
            }

            1 -> {
                // Id 1, from linearLayoutContent, finishes the activity held as viewRef.
                val closeView = viewModel?.viewRef
                if (closeView != null) {
                    (closeView as ReviewsSellerActivity).finish()
                }
            }

            2 -> {
                val filterPresenter = viewModel
                filterPresenter?.toggleFollow()
            }
        }
    }

    override fun invalidateAll() {
        // Replaces the mask with 0x2 alone, so the listeners are attached again and a pending
        // presenter bit is discarded.
        synchronized(this) { mDirtyFlags = 0x2 }
        requestRebind()
    }
}
