/*
 * Binds the seller profile screen: views from the mapBindings array feed the BaseHeaderBinding
 * constructor or fields here, and taps on eight views reach onClick through ClickListener objects
 * numbered 1 to 8. As in the other bindings, bit 0x2 in a locked Long mask makes the first
 * executeBindings() attach the listeners, and setVariable sets bit 0x1 when pagerViewModel
 * changes. onClick reads pagerViewModel on each tap. Depending on the id, it calls the presenter
 * to follow or share, flips the description between a 90-character cut and the full text in
 * titleText, or starts ReviewsSellerActivity or ProductsActivity from the activity held as
 * viewRef.
 */
package app.ui.binding

import android.content.Intent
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
import androidx.viewpager2.widget.ViewPager2
import callback.ClickHandler
import callback.ClickListener
import app.deals.SellerPresenter
import app.res.ColorResolver
import app.span.CommonUtils
import app.text.StringUtils
import com.zalrivex.social.R
import com.zalrivex.social.views.products.ProductsActivity
import com.zalrivex.social.views.reviewsSeller.ReviewsSellerActivity
import com.zalrivex.social.views.seller.SellerActivity
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout

/**
 * The 19-slot array gives slots 9, 11, 17, 8, 4, 14, 15, 13, 10, 12, 16 and 18 to the base class,
 * and init takes slots 0 to 3 and 5 to 7, each cast to the type it must hold.
 */
class SellerBinding private constructor(
    root: View,
    bindings: Array<Any?>,
) : BaseHeaderBinding(root, bindings[9] as ShapeableImageView,
    bindings[11] as RatingBar,
    bindings[17] as TabLayout,
    bindings[8] as TextView,
    bindings[4] as TextView,
    bindings[14] as TextView,
    bindings[15] as TextView,
    bindings[13] as TextView,
    bindings[10] as TextView,
    bindings[12] as TextView,
    bindings[16] as TextView,
    bindings[18] as ViewPager2
), ClickHandler {
    /**
     * Has no initializer. init sets it to -1 and then to 0x2, so only the listener bit is pending
     * before the first executeBindings() pass.
     */
    var mDirtyFlags: Long
    /**
     * Fields from slots 1, 2, 3, 5, 6 and 7 that receive listeners in executeBindings().
     */
    val layoutRoot: LinearLayout
    val imageViewIcon: ImageView
    val cardViewProducts: CardView
    val cardViewReviews: CardView
    val imageViewCover: ImageView
    val layoutActions: LinearLayout
    /**
     * Each listener carries the number that onClick switches on, and each is built once in init
     * with this as its handler.
     */
    val productsListener: ClickListener
    val reviewsListener: ClickListener
    val followListener: ClickListener
    val backListener: ClickListener
    val shareListener: ClickListener
    val descriptionListener: ClickListener
    val coverListener: ClickListener
    val actionsListener: ClickListener

    companion object {
        /**
         * Fills slots 9 to 18, including the TabLayout and ViewPager2; lower slots are found by
         * mapBindings without it.
         */
        val sViewsWithIds = SparseIntArray()

        init {
            sViewsWithIds.put(R.id.cardImageImageView, 9)
            sViewsWithIds.put(R.id.accountFragmentPriceText, 10)
            sViewsWithIds.put(R.id.ratingBar, 11)
            sViewsWithIds.put(R.id.summaryText, 12)
            sViewsWithIds.put(R.id.reviewsSellerPriceText, 13)
            sViewsWithIds.put(R.id.sellerDateText, 14)
            sViewsWithIds.put(R.id.timeText, 15)
            sViewsWithIds.put(R.id.shareText, 16)
            sViewsWithIds.put(R.id.tabs, 17)
            sViewsWithIds.put(R.id.pager, 18)
        }
    }

    /**
     * 19 must exceed the highest slot index used, which is 18.
     */
    constructor(root: View) : this(root, ViewDataBinding.mapBindings(null, root, 19, null, sViewsWithIds))

    init {
        mDirtyFlags = -1L
        (bindings[0] as LinearLayout).tag = null
        layoutRoot = bindings[1] as LinearLayout
        layoutRoot.tag = null
        imageViewIcon = bindings[2] as ImageView
        imageViewIcon.tag = null
        cardViewProducts = bindings[3] as CardView
        cardViewProducts.tag = null
        cardViewReviews = bindings[5] as CardView
        cardViewReviews.tag = null
        imageViewCover = bindings[6] as ImageView
        imageViewCover.tag = null
        layoutActions = bindings[7] as LinearLayout
        layoutActions.tag = null
        titleText.tag = null
        subtitleText.tag = null
        setRootTag(root)
        // Pairs made in executeBindings(): 1 with layoutRoot, 2 with imageViewIcon, 3 with
        // cardViewProducts, 5 with cardViewReviews, 6 with imageViewCover, 7 with layoutActions, 8
        // with titleText and 4 with subtitleText.
        productsListener = ClickListener(5, 0, this)
        reviewsListener = ClickListener(3, 0, this)
        followListener = ClickListener(4, 0, this)
        backListener = ClickListener(1, 0, this)
        shareListener = ClickListener(2, 0, this)
        descriptionListener = ClickListener(8, 0, this)
        coverListener = ClickListener(6, 0, this)
        actionsListener = ClickListener(7, 0, this)
        synchronized(this) {
            mDirtyFlags = 0x2
        }
        requestRebind()
    }

    /**
     * Any set bit counts as pending, even 0x1 alone, which executeBindings() does not act on.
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
     * Only variable id 1 is stored, into the inherited pagerViewModel. Other ids return false, and
     * a value that is not a SellerPresenter throws from the cast.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            pagerViewModel = variable as SellerPresenter?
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
     * No observable fields are registered, so this never requests a rebind.
     */
    override fun onFieldChange(localFieldId: Int, value: Any?, fieldId: Int): Boolean {
        return false
    }

    override fun executeBindings() {
        var dirtyFlags: Long = 0
        synchronized(this) {
            // Reading and zeroing together under the lock keeps a concurrent setVariable bit for
            // the following pass.
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        // Only the listener bit leads to work, so presenter changes never reattach or alter
        // listeners.
        if (dirtyFlags and 0x2L != 0L) {
            layoutRoot.setOnClickListener(backListener)
            imageViewIcon.setOnClickListener(shareListener)
            cardViewProducts.setOnClickListener(reviewsListener)
            cardViewReviews.setOnClickListener(productsListener)
            imageViewCover.setOnClickListener(coverListener)
            layoutActions.setOnClickListener(actionsListener)
            titleText.setOnClickListener(descriptionListener)
            subtitleText.setOnClickListener(followListener)
        }
    }

    override fun onClick(id: Int) {
        when (id) {
            // Ids 4 and 3 both call toggleFollow(), from subtitleText and cardViewProducts.
            4 -> {
                val sortPresenter = pagerViewModel
                sortPresenter?.toggleFollow()
            }

            8 -> {

                // Id 8 is a tap on titleText. The activity's shouldLoadOnCreate decides the
                // direction: true expands, false collapses.
                val seeMoreDescriptionView = pagerViewModel?.viewRef
                if (seeMoreDescriptionView != null) {
                    val activity = seeMoreDescriptionView as SellerActivity
                    val description = activity.seller?.description

                    val cleanDescription = description?.let { StringUtils.trim(it).toString() }
                    var truncatedDescription: String? = cleanDescription

                    // Descriptions longer than 90 characters are cut for the collapsed view
                    if (description != null && CommonUtils.trimmedLength(description) > 90) {
                        // Example: a trimmed 120-character description becomes its first 90
                        // characters, trimmed again, so a space at the cut can leave 89.
                        // substring(0, 90) throws if the trimmed text is shorter than 90.
                        truncatedDescription = StringUtils.trim(description).toString().substring(0, 90)
                        truncatedDescription = StringUtils.trim(truncatedDescription).toString()
                    }

                    // The toggle shows only when the cut differs in length from the trimmed full
                    // text, for example 120 against 90. With no cut, truncatedDescription equals
                    // the trimmed text and nothing changes on tap.
                    val showMoreTextVisible = description != null && (StringUtils.trim(description).toString().length != truncatedDescription?.length ?: 0)

                    if (activity.shouldLoadOnCreate && showMoreTextVisible) {
                        // Flipping the flag here makes the next tap take the collapse branch.
                        activity.shouldLoadOnCreate = false
                        val spannableStringBuilder = SpannableStringBuilder()
                        val fullText = description?.let { StringUtils.trim(it).toString() }
                        val text = CommonUtils.appendAndCheck(fullText, " ", spannableStringBuilder, "append(...)")
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        // start is read before the label is added. The color span's start argument
                        // is also evaluated before appendAndMeasure receives text, and the bold
                        // span covers from start to the resulting length.
                        val start = text.length
                        val color = ColorResolver.getColor(activity.resources, R.color.neutral_black)
                        text?.setSpan(ForegroundColorSpan(color),
                            text.length,
                            CommonUtils.appendAndMeasure(activity.getString(R.string.read_less), " ", text),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        text?.setSpan(boldSpan, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                        activity.binding.titleText.text = text
                    } else if (showMoreTextVisible) {
                        // Reached when the flag is false or was just consumed, and it sets the
                        // flag so the next tap expands again.
                        activity.shouldLoadOnCreate = true
                        val spannableStringBuilder = SpannableStringBuilder()
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        // The collapsed form appends an ellipsis and the see_all label to the cut
                        // text instead of read_less.
                        val text = CommonUtils.appendAndCheck(truncatedDescription, "… ", spannableStringBuilder,
                            "append(...)")

                        val start = text.length
                        val color = ColorResolver.getColor(activity.resources, R.color.neutral_black)
                        text?.setSpan(ForegroundColorSpan(color),
                            text.length,
                            CommonUtils.appendAndMeasure(activity.getString(R.string.see_all), " ", text),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        text?.setSpan(boldSpan, start, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                        activity.binding.titleText.text = text
                    }
                }
            }

            // Id 7, from layoutActions, opens the reviews screen only when the seller and its id
            // are both present, passing the seller under INTENT_VENDOR.
            7 -> {
                val seeMoreDescriptionView = pagerViewModel?.viewRef
                if (seeMoreDescriptionView != null) {
                    val activity = seeMoreDescriptionView as SellerActivity
                    if (activity.seller != null && activity.seller?.id != null) {
                        val intent = Intent(activity, ReviewsSellerActivity::class.java)
                        intent.putExtra("INTENT_VENDOR", activity.seller)
                        activity.startActivity(intent)
                    }
                }
            }

            1 -> {
                // Id 1, from layoutRoot, finishes the activity when viewRef is set.
                val closeView = pagerViewModel?.viewRef
                if (closeView != null) {
                    (closeView as SellerActivity).finish()
                }
            }

            5 -> {
                // Ids 5 and 6 both call shareLink(), from cardViewReviews and imageViewCover.
                val sortPresenter = pagerViewModel
                sortPresenter?.shareLink()
            }

            6 -> {
                val sortPresenter = pagerViewModel
                sortPresenter?.shareLink()
            }

            2 -> {
                // Id 2, from imageViewIcon, opens ProductsActivity with the selling type and the
                // seller id as the filter. It needs only a non-null seller, so a null id is passed
                // through as the filter.
                val seeMoreDescriptionView = pagerViewModel?.viewRef
                if (seeMoreDescriptionView != null) {
                    val activity = seeMoreDescriptionView as SellerActivity
                    val seller = activity.seller
                    if (seller != null) {
                        val intent =
                            Intent(activity, ProductsActivity::class.java)
                                .apply {
                                    putExtra("INTENT_PRODUCTS_TYPE", "TYPE_PRODUCTS_SELLING")
                                    putExtra("INTENT_PRODUCTS_FILTER", seller.id)
                                }

                        activity.startActivity(intent)
                    }
                }
            }

            3 -> {
                val sortPresenter = pagerViewModel
                sortPresenter?.toggleFollow()
            }

            else -> Unit
        }
    }

    override fun invalidateAll() {
        // Sets the mask to 0x2 alone, dropping a pending 0x1, so the next pass only reattaches the
        // listeners.
        synchronized(this) { mDirtyFlags = 0x2 }
        requestRebind()
    }
}
