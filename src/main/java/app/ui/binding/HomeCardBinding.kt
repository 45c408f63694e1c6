/*
 * Binds a home screen layout to a ProductCardViewModel. The constructor pulls 106 views out of the
 * inflated hierarchy, and executeBindings copies 24 observable view-model fields into text views
 * and rating bars. Each observable field owns a registration slot n and a dirty bit n.
 * onFieldChange turns a change notice into that bit, setViewModel sets bit 24, and the constructor
 * and invalidateAll set bit 25. executeBindings takes the bits under the lock on this and
 * refreshes only views whose own bit, or bit 24 or 25, is set, while fifteen ClickListener
 * instances route clicks by id into onClick.
 */
package app.ui.binding

import androidx.databinding.ViewDataBinding

import android.content.Context
import android.content.Intent
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ProductCardViewModel
import callback.ClickHandler
import callback.ClickListener
import com.airbnb.lottie.LottieAnimationView
import com.zalrivex.social.R
import com.zalrivex.social.data.local.model.Home
import com.zalrivex.social.data.remote.model.product.Product
import com.zalrivex.social.views.products.ProductsActivity
import me.relex.circleindicator.CircleIndicator
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * The superclass receives its views straight from os by fixed index, so each of those indexes must
 * hold a view of the cast type or construction fails with ClassCastException; the same array also
 * feeds the fields assigned in init.
 */
class HomeCardBinding private constructor(view : android.view.View, os : Array<Any?>)
    : HomeContentBinding2(view, (os[105] as LottieAnimationView), (os[87] as CardView), (os[101] as CardView), (os[89] as CardView), (os[103] as CardView), (os[80] as CardView), (os[94] as CardView), (os[78] as CardView), (os[92] as CardView), (os[76] as CardView), (os[17] as CardView), (os[90] as CardView), (os[71] as CardView), (os[12] as CardView), (os[79] as CardView), (os[93] as CardView), (os[77] as ImageView), (os[45] as ImageView), (os[5] as ImageView), (os[25] as ImageView), (os[91] as ImageView), (os[74] as ImageView), (os[104] as CircleIndicator), (os[56] as LinearLayout), (os[75] as LinearLayout), (os[63] as LinearLayout), (os[50] as LinearLayout), (os[61] as LinearLayout), (os[53] as LinearLayout), (os[62] as LinearLayout), (os[48] as LinearLayout), (os[59] as LinearLayout), (os[64] as LinearLayout), (os[83] as LinearLayout), (os[97] as LinearLayout), (os[84] as LinearLayout), (os[98] as LinearLayout), (os[68] as LinearLayout), (os[46] as LinearLayout), (os[42] as RecyclerView), (os[44] as RecyclerView), (os[70] as RecyclerView), (os[73] as RecyclerView), (os[43] as ScrollingPagerIndicator), (os[69] as View), (os[47] as View), (os[58] as TextView), (os[57] as TextView), (os[1] as TextView), (os[52] as TextView), (os[51] as TextView), (os[66] as TextView), (os[55] as TextView), (os[54] as TextView), (os[67] as TextView), (os[6] as TextView), (os[26] as TextView), (os[72] as TextView), (os[86] as View), (os[81] as View), (os[82] as View), (os[85] as View), (os[88] as View), (os[100] as View), (os[95] as View), (os[96] as View), (os[99] as View), (os[102] as View)), ClickHandler {

    // Public entry point: mapBindings walks the inflated view into a 106-slot array, placing views
    // whose ids appear in sViewsWithIds at the mapped index (42 to 105), and the private
    // constructor then reads every slot it needs from that array.
    constructor(view : android.view.View) : this(view, ViewDataBinding.mapBindings(null, view, 106, null, sViewsWithIds))

    // One bit per observed field (bits 0..23), bit 24 for the view model, bit 25 for the initial bind.
    @JvmField var dirtyFlags: Long = -1L

    // Views taken from os indexes 2 to 41 in init; the TextView and RatingBar fields receive
    // view-model values in executeBindings, while every LinearLayout and CardView field here
    // serves as a click target.
    @JvmField val sectionTitle : TextView
    @JvmField val sectionSubtitle : TextView
    @JvmField val primaryCard : LinearLayout
    @JvmField val secondaryCard : LinearLayout
    @JvmField val priceLabel : TextView
    @JvmField val priceValue : TextView
    @JvmField val badgeContainer : LinearLayout
    @JvmField val footerContainer : LinearLayout
    @JvmField val nameText : TextView
    @JvmField val brandText : TextView
    @JvmField val countText : TextView
    @JvmField val descriptionText : TextView
    @JvmField val originText : TextView
    @JvmField val categoryText : TextView
    @JvmField val stockText : TextView
    @JvmField val ratingBar : RatingBar
    @JvmField val ratingCountText : TextView
    @JvmField val sellerText : TextView
    @JvmField val statusText : TextView
    @JvmField val promoText : TextView
    @JvmField val promoCard : CardView
    @JvmField val linkContainer : LinearLayout
    @JvmField val actionContainer : LinearLayout
    @JvmField val badgeText : TextView
    @JvmField val headerText : TextView
    @JvmField val moreCard : CardView
    @JvmField val moreContainer : LinearLayout
    @JvmField val footerActionContainer : LinearLayout
    @JvmField val titleSecondary : TextView
    @JvmField val subtitleText : TextView
    @JvmField val headerSecondaryText : TextView
    @JvmField val discountText : TextView
    @JvmField val secondRatingBar : RatingBar
    @JvmField val discountBadgeText : TextView
    // Each listener carries the source id given as its first constructor argument, from 1 to 15,
    // and reports clicks back to this binding's onClick with that id.
    @JvmField val cardClickListener : ClickListener
    @JvmField val primaryCardClickListener : ClickListener
    @JvmField val brandClickListener : ClickListener
    @JvmField val headerClickListener : ClickListener
    @JvmField val moreContainerClickListener : ClickListener
    @JvmField val viewAllClickListener : ClickListener
    @JvmField val secondaryClickListener : ClickListener
    @JvmField val badgeClickListener : ClickListener
    @JvmField val actionClickListener : ClickListener
    @JvmField val moreCardClickListener : ClickListener
    @JvmField val rootClickListener : ClickListener
    @JvmField val discountClickListener : ClickListener
    @JvmField val promoClickListener : ClickListener
    @JvmField val linkClickListener : ClickListener
    @JvmField val footerClickListener : ClickListener

    // Runs after the superclass constructor has assigned its views, so inherited fields used here
    // such as groupImage and filterButton are already set.
    init {
        // Each view's tag is reset to null once the view has been taken from os, so no view keeps
        // the tag it carried in the layout.
        this.groupImage.setTag(null)
        this.groupCartButton.setTag(null)
        this.singleImage.setTag(null)
        this.singleCartButton.setTag(null)
        (os[0] as LinearLayout).setTag(null)
        sectionTitle = os[10] as TextView
        sectionTitle.setTag(null)
        sectionSubtitle = os[11] as TextView
        sectionSubtitle.setTag(null)
        primaryCard = os[13] as LinearLayout
        primaryCard.setTag(null)
        secondaryCard = os[14] as LinearLayout
        secondaryCard.setTag(null)
        priceLabel = os[15] as TextView
        priceLabel.setTag(null)
        priceValue = os[16] as TextView
        priceValue.setTag(null)
        badgeContainer = os[18] as LinearLayout
        badgeContainer.setTag(null)
        footerContainer = os[19] as LinearLayout
        footerContainer.setTag(null)
        nameText = os[2] as TextView
        nameText.setTag(null)
        brandText = os[20] as TextView
        brandText.setTag(null)
        countText = os[21] as TextView
        countText.setTag(null)
        descriptionText = os[22] as TextView
        descriptionText.setTag(null)
        originText = os[23] as TextView
        originText.setTag(null)
        categoryText = os[24] as TextView
        categoryText.setTag(null)
        stockText = os[27] as TextView
        stockText.setTag(null)
        ratingBar = os[28] as RatingBar
        ratingBar.setTag(null)
        ratingCountText = os[29] as TextView
        ratingCountText.setTag(null)
        sellerText = os[3] as TextView
        sellerText.setTag(null)
        statusText = os[30] as TextView
        statusText.setTag(null)
        promoText = os[31] as TextView
        promoText.setTag(null)
        promoCard = os[32] as CardView
        promoCard.setTag(null)
        linkContainer = os[33] as LinearLayout
        linkContainer.setTag(null)
        actionContainer = os[34] as LinearLayout
        actionContainer.setTag(null)
        badgeText = os[35] as TextView
        badgeText.setTag(null)
        headerText = os[36] as TextView
        headerText.setTag(null)
        moreCard = os[37] as CardView
        moreCard.setTag(null)
        moreContainer = os[38] as LinearLayout
        moreContainer.setTag(null)
        footerActionContainer = os[39] as LinearLayout
        footerActionContainer.setTag(null)
        titleSecondary = os[4] as TextView
        titleSecondary.setTag(null)
        subtitleText = os[40] as TextView
        subtitleText.setTag(null)
        headerSecondaryText = os[41] as TextView
        headerSecondaryText.setTag(null)
        discountText = os[7] as TextView
        discountText.setTag(null)
        secondRatingBar = os[8] as RatingBar
        secondRatingBar.setTag(null)
        discountBadgeText = os[9] as TextView
        discountBadgeText.setTag(null)
        this.filterButton.setTag(null)
        this.groupDealText.setTag(null)
        this.singleDealText.setTag(null)
        // Tags the root view with this binding, which is how the data binding library finds the
        // binding again from its root view.
        setRootTag(view)
        // Ids map onto onClick branches: 1 opens the products screen, 2 and 9 look up a home
        // product, 3 to 5 and 10 to 12 add to cart, 6 to 8 and 13 to 15 open a product.
        cardClickListener = ClickListener(8, 0, this)
        primaryCardClickListener = ClickListener(4, 0, this)
        brandClickListener = ClickListener(9, 0, this)
        headerClickListener = ClickListener(2, 0, this)
        moreContainerClickListener = ClickListener(14, 0, this)
        viewAllClickListener = ClickListener(6, 0, this)
        secondaryClickListener = ClickListener(3, 0, this)
        badgeClickListener = ClickListener(7, 0, this)
        actionClickListener = ClickListener(12, 0, this)
        moreCardClickListener = ClickListener(13, 0, this)
        rootClickListener = ClickListener(1, 0, this)
        discountClickListener = ClickListener(5, 0, this)
        promoClickListener = ClickListener(10, 0, this)
        linkClickListener = ClickListener(11, 0, this)
        footerClickListener = ClickListener(15, 0, this)
        // Only bit 25 is set, and every read mask in executeBindings includes it, so the first
        // pass reads all 24 fields and attaches the click listeners even before a view model
        // exists.
        synchronized(this) {
            dirtyFlags = 33554432L
        }
        // Schedules executeBindings rather than running it now; with no view model yet, that first
        // pass writes null text and zero ratings.
        requestRebind()
    }

    // Called from onFieldChange for slot 9 (secondDiscountText). Only fieldId 0 is accepted; it
    // sets bit 9 (0x200) so descriptionText is refreshed, and returning true is what lets the
    // library schedule a rebind. Any other id returns false and leaves the flags alone.
    fun onPromoChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x200L; return true;
        }
    }

    // Slot 2 (priceLabel): sets bit 2 (value 4) under the lock so the next pass rewrites
    // sectionTitle.
    fun onPriceChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 4L; return true;
        }
    }

    // Slot 0 (secondActiveGroupsText): sets bit 0 (value 1) so statusText is rewritten on the next
    // pass.
    fun onTitleChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 1L; return true;
        }
    }

    // Slot 10 (originalPrice): bit 10 (0x400) makes the next pass rewrite groupDealText.
    fun onBadgeChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x400L; return true;
        }
    }

    // Slot 14 (secondProductName): bit 14 (0x4000) makes the next pass rewrite singleDealText.
    fun onFooterChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x4000L; return true;
        }
    }

    // Slot 20 (secondGroupSizeText): bit 20 (0x100000) makes the next pass rewrite discountText.
    fun onDiscountChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x100000L; return true;
        }
    }

    // Slot 11 (secondPriceLabel): bit 11 (0x800) makes the next pass rewrite stockText.
    fun onLinkChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x800L; return true;
        }
    }

    // Slot 22 (deliveryText): bit 22 (0x400000) makes the next pass rewrite brandText.
    fun onStockChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x400000L; return true;
        }
    }

    // Slot 4 (priceText): bit 4 (0x10) makes the next pass rewrite subtitleText.
    fun onBrandChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x10L; return true;
        }
    }

    // Slot 16 (secondOriginalPrice): bit 16 (0x10000) makes the next pass rewrite priceLabel.
    fun onRatingChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x10000L; return true;
        }
    }

    // Slot 19 (secondSoldText): bit 19 (0x80000) makes the next pass rewrite badgeText.
    fun onSellerChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x80000L; return true;
        }
    }

    // Slot 21 (rating): bit 21 (0x200000) makes the next pass reset secondRatingBar.
    fun onMoreChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x200000L; return true;
        }
    }

    // Slot 8 (secondRating): bit 8 (0x100) makes the next pass reset ratingBar.
    fun onSubtitleChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x100L; return true;
        }
    }

    // Slot 15 (secondRatingsText): bit 15 (0x8000) makes the next pass rewrite discountBadgeText.
    fun onCategoryChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x8000L; return true;
        }
    }

    // Slot 6 (ratingsText): bit 6 (0x40) makes the next pass rewrite ratingCountText.
    fun onDescriptionChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x40L; return true;
        }
    }

    // Slot 7 (soldText): bit 7 (0x80) makes the next pass rewrite sellerText.
    fun onOriginChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x80L; return true;
        }
    }

    // Slot 17 (secondPriceText): bit 17 (0x20000) makes the next pass rewrite originText.
    fun onActionChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x20000L; return true;
        }
    }
    // Slot 12 (activeGroupsText): bit 12 (0x1000) makes the next pass rewrite sectionSubtitle.
    fun onHeaderChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x1000L; return true;
        }
    }
    // Slot 13 (currency): bit 13 (0x2000) makes the next pass rewrite both priceValue and
    // countText.
    fun onHeaderSecondaryChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x2000L; return true;
        }
    }
    // Slot 3 (secondCurrency): bit 3 (value 8) makes the next pass rewrite headerText and
    // headerSecondaryText.
    fun onTitleSecondaryChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 8L; return true;
        }
    }
    // Slot 1 (productName): bit 1 (value 2) makes the next pass rewrite titleSecondary.
    fun onSectionChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 2L; return true;
        }
    }
    // Slot 18 (secondDeliveryText): bit 18 (0x40000) makes the next pass rewrite categoryText.
    fun onBadgeTextChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x40000L; return true;
        }
    }
    // Slot 5 (discountText): bit 5 (0x20) makes the next pass rewrite nameText.
    fun onNameChanged(id: Int): Boolean {
        if (id != 0) {return false}
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x20L; return true;
        }
    }

    // Reports pending work whenever any bit is set, including bit 24 or 25 alone; executeBindings
    // zeroes the flags, after which this returns false until another change, setViewModel or
    // invalidateAll.
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        
        return true;
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean  {

        // Only variable id 1 is accepted, as the view model; a value of another type throws
        // ClassCastException from the cast, and any other id returns false without touching the
        // binding.
        var variableSet = true;
        if (1 == variableId) {
            setViewModel(variable as ProductCardViewModel?);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    // Replaces the view model and sets bit 24, which every field mask includes, so the next pass
    // rereads all 24 fields from the new object and moves each slot's registration onto it. Null
    // is allowed and leads to null text and zero ratings; click listeners are not reattached
    // because bit 25 stays clear.
    override fun setViewModel(ViewModel : ProductCardViewModel?) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1000000L;
        }
        
        // notifyChange informs observers of this binding that its properties changed;
        // requestRebind then schedules executeBindings.
        notifyChange();
        requestRebind();
    }
    // localFieldId is the slot number passed to updateRegistration in executeBindings, and slot n
    // always maps to dirty bit n; the cast only checks the type and the object itself is not read.
    // Slots outside 0 to 23 return false.
    override fun onFieldChange(localFieldId: Int, object_ : Any?, fieldId: Int): Boolean {
        return when (localFieldId) {
            0 -> { object_ as androidx.databinding.ObservableField<*>?; onTitleChanged(fieldId) }
            1 -> { object_ as androidx.databinding.ObservableField<*>?; onSectionChanged(fieldId) }
            2 -> { object_ as androidx.databinding.ObservableField<*>?; onPriceChanged(fieldId) }
            3 -> { object_ as androidx.databinding.ObservableField<*>?; onTitleSecondaryChanged(fieldId) }
            4 -> { object_ as androidx.databinding.ObservableField<*>?; onBrandChanged(fieldId) }
            5 -> { object_ as androidx.databinding.ObservableField<*>?; onNameChanged(fieldId) }
            6 -> { object_ as androidx.databinding.ObservableField<*>?; onDescriptionChanged(fieldId) }
            7 -> { object_ as androidx.databinding.ObservableField<*>?; onOriginChanged(fieldId) }
            8 -> { object_ as androidx.databinding.ObservableField<*>?; onSubtitleChanged(fieldId) }
            9 -> { object_ as androidx.databinding.ObservableField<*>?; onPromoChanged(fieldId) }
            10 -> { object_ as androidx.databinding.ObservableField<*>?; onBadgeChanged(fieldId) }
            11 -> { object_ as androidx.databinding.ObservableField<*>?; onLinkChanged(fieldId) }
            12 -> { object_ as androidx.databinding.ObservableField<*>?; onHeaderChanged(fieldId) }
            13 -> { object_ as androidx.databinding.ObservableField<*>?; onHeaderSecondaryChanged(fieldId) }
            14 -> { object_ as androidx.databinding.ObservableField<*>?; onFooterChanged(fieldId) }
            15 -> { object_ as androidx.databinding.ObservableField<*>?; onCategoryChanged(fieldId) }
            16 -> { object_ as androidx.databinding.ObservableField<*>?; onRatingChanged(fieldId) }
            17 -> { object_ as androidx.databinding.ObservableField<*>?; onActionChanged(fieldId) }
            18 -> { object_ as androidx.databinding.ObservableField<*>?; onBadgeTextChanged(fieldId) }
            19 -> { object_ as androidx.databinding.ObservableField<*>?; onSellerChanged(fieldId) }
            20 -> { object_ as androidx.databinding.ObservableField<*>?; onDiscountChanged(fieldId) }
            21 -> { object_ as androidx.databinding.ObservableField<*>?; onMoreChanged(fieldId) }
            22 -> { object_ as androidx.databinding.ObservableField<*>?; onStockChanged(fieldId) }
            // Slot 23 (groupSizeText) has its logic inline rather than in a named handler, but
            // follows the same rule: fieldId 0 sets bit 23 (0x800000) and returns true, anything
            // else returns false.
            23 -> {
                object_ as androidx.databinding.ObservableField<*>?
                var changed = false
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags = this.dirtyFlags or 0x800000L
                        changed = true
                    }
                }
                changed
            }
            else -> false
        }
    }

    // The flags are taken and zeroed in one locked step, so a change that arrives while views are
    // being written sets a fresh bit and leads to another pass instead of being lost.
    override fun executeBindings(): Unit {
        var dirtyFlagsLocal: Long = 0;
        synchronized(this) {
                dirtyFlagsLocal = dirtyFlags;
                dirtyFlags = 0;
        }
        // Locals default to null text and 0f ratings; a skipped read block leaves its default, but
        // the matching view write uses the same mask and is skipped too, so defaults reach a view
        // only when the view model or field is null.
        var secondActiveGroupsTextValue: String? = null;
        var viewModelProductName: String? = null;
        var viewModelPriceLabel: String? = null;
        var viewModelSecondCurrency: String? = null;
        var viewModelPriceText: String? = null;
        var viewModelDiscountTextVal: String? = null;
        var viewModelRatingsText: String? = null;
        var viewModelSoldText: String? = null;
        var viewModelSecondRating: kotlin.Float = 0.0f;
        var viewModelSecondDiscountText: String? = null;
        var viewModelOriginalPrice: String? = null;
        var viewModelSecondPriceLabel: String? = null;
        var activeGroupsTextValue: String? = null;
        var viewModelCurrency: String? = null;
        var viewModelSecondProductName: String? = null;
        var viewModelSecondRatingsText: String? = null;
        var viewModelSecondOriginalPrice: String? = null;
        var viewModelSecondSoldLabel: String? = null;
        var viewModelSecondDeliveryText: String? = null;
        var viewModelSecondSoldText: String? = null;
        var viewModelSecondCurrencyText: String? = null;
        var viewModelSecondRatingValue: kotlin.Float = 0.0f;
        var viewModelDeliveryText: String? = null;
        var groupSizeTextValue: String? = null;
        // Read once into a local so every read in this pass uses the same view model even if
        // setViewModel runs meanwhile.
        val viewModel1 = viewModel
        // 0x3FFFFFF covers all 26 bits; when none is set no field is read.
        if ((dirtyFlagsLocal and 0x3FFFFFFL) != 0L) {

            // Each block tests its own field bit plus bits 24 and 25 (0x3000000). Example: a
            // change on slot 6 leaves flags at 0x40, so only the 0x3000040 block matches; it
            // re-registers and reads ratingsText, and only ratingCountText is rewritten below.
            if ((dirtyFlagsLocal and 0x3000001L) != 0L) {
                val secondActiveGroupsTextField = viewModel1?.secondActiveGroupsText
                // updateRegistration moves slot 0's listener onto the current field object;
                // passing null when there is no view model drops the old listener, so a replaced
                // view model no longer marks this binding dirty.
                updateRegistration(0, secondActiveGroupsTextField)
                // get() returns the field's current value; the cast to String? throws if the field
                // holds another type.
                secondActiveGroupsTextValue = secondActiveGroupsTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000002L) != 0L) {
                val productNameField = viewModel1?.productName
                updateRegistration(1, productNameField)
                viewModelProductName = productNameField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000004L) != 0L) {
                val priceLabelField = viewModel1?.priceLabel
                updateRegistration(2, priceLabelField)
                viewModelPriceLabel = priceLabelField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000008L) != 0L) {
                val secondCurrencyField = viewModel1?.secondCurrency
                updateRegistration(3, secondCurrencyField)
                viewModelSecondCurrency = secondCurrencyField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000010L) != 0L) {
                val priceTextField = viewModel1?.priceText
                updateRegistration(4, priceTextField)
                viewModelPriceText = priceTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000020L) != 0L) {
                val discountTextField = viewModel1?.discountText
                updateRegistration(5, discountTextField)
                viewModelDiscountTextVal = discountTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000040L) != 0L) {
                val ratingsTextField = viewModel1?.ratingsText
                updateRegistration(6, ratingsTextField)
                viewModelRatingsText = ratingsTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000080L) != 0L) {
                val soldTextField = viewModel1?.soldText
                updateRegistration(7, soldTextField)
                viewModelSoldText = soldTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000100L) != 0L) {
                val secondRatingField = viewModel1?.secondRating
                updateRegistration(8, secondRatingField)
                // safeUnbox turns a null Float into 0f, so a missing view model or unset
                // secondRating shows zero on ratingBar.
                viewModelSecondRating = androidx.databinding.ViewDataBinding.safeUnbox(secondRatingField?.get() as Float?)
            }
            if ((dirtyFlagsLocal and 0x3000200L) != 0L) {
                val secondDiscountTextField = viewModel1?.secondDiscountText
                updateRegistration(9, secondDiscountTextField)
                viewModelSecondDiscountText = secondDiscountTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000400L) != 0L) {
                val originalPriceField = viewModel1?.originalPrice
                updateRegistration(10, originalPriceField)
                viewModelOriginalPrice = originalPriceField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3000800L) != 0L) {
                val secondPriceLabelField = viewModel1?.secondPriceLabel
                updateRegistration(11, secondPriceLabelField)
                viewModelSecondPriceLabel = secondPriceLabelField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3001000L) != 0L) {
                val activeGroupsTextField = viewModel1?.activeGroupsText
                updateRegistration(12, activeGroupsTextField)
                activeGroupsTextValue = activeGroupsTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3002000L) != 0L) {
                val currencyField = viewModel1?.currency
                updateRegistration(13, currencyField)
                viewModelCurrency = currencyField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3004000L) != 0L) {
                val secondProductNameField = viewModel1?.secondProductName
                updateRegistration(14, secondProductNameField)
                viewModelSecondProductName = secondProductNameField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3008000L) != 0L) {
                val secondRatingsTextField = viewModel1?.secondRatingsText
                updateRegistration(15, secondRatingsTextField)
                viewModelSecondRatingsText = secondRatingsTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3010000L) != 0L) {
                val secondOriginalPriceField = viewModel1?.secondOriginalPrice
                updateRegistration(16, secondOriginalPriceField)
                viewModelSecondOriginalPrice = secondOriginalPriceField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3020000L) != 0L) {
                // The slot 17 value comes from secondPriceText and is written to originText below.
                val secondSoldLabelField = viewModel1?.secondPriceText
                updateRegistration(17, secondSoldLabelField)
                viewModelSecondSoldLabel = secondSoldLabelField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3040000L) != 0L) {
                val secondDeliveryTextField = viewModel1?.secondDeliveryText
                updateRegistration(18, secondDeliveryTextField)
                viewModelSecondDeliveryText = secondDeliveryTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3080000L) != 0L) {
                val secondSoldTextField = viewModel1?.secondSoldText
                updateRegistration(19, secondSoldTextField)
                viewModelSecondSoldText = secondSoldTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3100000L) != 0L) {
                // Slot 20 reads secondGroupSizeText; its value is written to discountText below.
                val secondCurrencyTextField = viewModel1?.secondGroupSizeText
                updateRegistration(20, secondCurrencyTextField)
                viewModelSecondCurrencyText = secondCurrencyTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3200000L) != 0L) {
                // Slot 21 reads rating for secondRatingBar; a null value unboxes to 0f as in slot
                // 8.
                val secondRatingValueField = viewModel1?.rating
                updateRegistration(21, secondRatingValueField)
                viewModelSecondRatingValue = androidx.databinding.ViewDataBinding.safeUnbox(secondRatingValueField?.get() as Float?)
            }
            if ((dirtyFlagsLocal and 0x3400000L) != 0L) {
                val deliveryTextField = viewModel1?.deliveryText
                updateRegistration(22, deliveryTextField)
                viewModelDeliveryText = deliveryTextField?.get() as String?
            }
            if ((dirtyFlagsLocal and 0x3800000L) != 0L) {
                val groupSizeTextField = viewModel1?.groupSizeText
                updateRegistration(23, groupSizeTextField)
                // Last observed slot; its bit 23 is set only by the inline branch in
                // onFieldChange.
                groupSizeTextValue = groupSizeTextField?.get() as String?
            }
        }
        // Click listeners are attached only on the initial bind.
        if ((dirtyFlagsLocal and 0x2000000L) != 0L) {
            // Bit 25 is set by the constructor and by invalidateAll, so listeners are attached
            // again after each invalidateAll. Each listener instance goes to exactly one view, so
            // each id from 1 to 15 names a single click target.
            this.groupImage.setOnClickListener(this.viewAllClickListener);
            this.groupCartButton.setOnClickListener(this.secondaryClickListener);
            this.singleImage.setOnClickListener(this.headerClickListener);
            this.singleCartButton.setOnClickListener(this.brandClickListener);
            // primaryCard (4) and secondaryCard (5) join groupCartButton (3) in adding the first
            // product to the cart; badgeContainer (7) and footerContainer (8) join groupImage (6)
            // in opening the first product.
            this.primaryCard.setOnClickListener(this.primaryCardClickListener);
            this.secondaryCard.setOnClickListener(this.discountClickListener);
            this.badgeContainer.setOnClickListener(this.badgeClickListener);
            this.footerContainer.setOnClickListener(this.cardClickListener);
            this.promoCard.setOnClickListener(this.promoClickListener);
            // linkContainer (11) and actionContainer (12) join promoCard (10) in adding the second
            // product; moreCard (13), moreContainer (14) and footerActionContainer (15) open it.
            this.linkContainer.setOnClickListener(this.linkClickListener);
            this.actionContainer.setOnClickListener(this.actionClickListener);
            this.moreCard.setOnClickListener(this.moreCardClickListener);
            this.moreContainer.setOnClickListener(this.moreContainerClickListener);
            this.footerActionContainer.setOnClickListener(this.footerClickListener);
            this.filterButton.setOnClickListener(this.rootClickListener);
        }
        // View writes reuse the read masks, so a view is written only in a pass where its value
        // was freshly read.
        if ((dirtyFlagsLocal and 0x3000004L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sectionTitle, viewModelPriceLabel);
        }
        if ((dirtyFlagsLocal and 0x3001000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sectionSubtitle, activeGroupsTextValue);
        }
        if ((dirtyFlagsLocal and 0x3010000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceLabel, viewModelSecondOriginalPrice);
        }
        if ((dirtyFlagsLocal and 0x3002000L) != 0L) {
            // priceValue and countText both show currency from slot 13.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceValue, viewModelCurrency);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, viewModelCurrency);
        }
        if ((dirtyFlagsLocal and 0x3000020L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, viewModelDiscountTextVal);
        }
        if ((dirtyFlagsLocal and 0x3400000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.brandText, viewModelDeliveryText);
        }
        if ((dirtyFlagsLocal and 0x3000200L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, viewModelSecondDiscountText);
        }
        if ((dirtyFlagsLocal and 0x3020000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originText, viewModelSecondSoldLabel);
        }
        if ((dirtyFlagsLocal and 0x3040000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryText, viewModelSecondDeliveryText);
        }
        if ((dirtyFlagsLocal and 0x3000800L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.stockText, viewModelSecondPriceLabel);
        }
        if ((dirtyFlagsLocal and 0x3000100L) != 0L) {
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBar, viewModelSecondRating);
        }
        if ((dirtyFlagsLocal and 0x3000040L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ratingCountText, viewModelRatingsText);
        }
        if ((dirtyFlagsLocal and 0x3000080L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.sellerText, viewModelSoldText);
        }
        if ((dirtyFlagsLocal and 0x3000001L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, secondActiveGroupsTextValue);
        }
        if ((dirtyFlagsLocal and 0x3800000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.promoText, groupSizeTextValue);
        }
        if ((dirtyFlagsLocal and 0x3080000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.badgeText, viewModelSecondSoldText);
        }
        if ((dirtyFlagsLocal and 0x3000008L) != 0L) {
            // headerText and headerSecondaryText both show secondCurrency from slot 3.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, viewModelSecondCurrency);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerSecondaryText, viewModelSecondCurrency);
        }
        if ((dirtyFlagsLocal and 0x3000002L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleSecondary, viewModelProductName);
        }
        if ((dirtyFlagsLocal and 0x3000010L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelPriceText);
        }
        if ((dirtyFlagsLocal and 0x3100000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountText, viewModelSecondCurrencyText);
        }
        if ((dirtyFlagsLocal and 0x3200000L) != 0L) {
            androidx.databinding.adapters.RatingBarBindingAdapter.setRating(this.secondRatingBar, viewModelSecondRatingValue);
        }
        if ((dirtyFlagsLocal and 0x3008000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.discountBadgeText, viewModelSecondRatingsText);
        }
        if ((dirtyFlagsLocal and 0x3000400L) != 0L) {
            // groupDealText and singleDealText are superclass views and follow the same mask rule
            // as the fields above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.groupDealText, viewModelOriginalPrice);
        }
        if ((dirtyFlagsLocal and 0x3004000L) != 0L) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.singleDealText, viewModelSecondProductName);
        }
    }

    // Dispatches clicks by the source id each ClickListener was created with.
    override fun onClick(sourceId: Int): Unit
    {
        // Holds the index picked by branches 2 and 9; it stays null when the list is too short,
        // which skips the lookup.
        var number: Int? = null
        when (sourceId) {
            // Id 1 is rootClickListener on filterButton. Nothing starts if the view model
            // or its context is null. Otherwise the products screen opens with
            // INTENT_PRODUCTS_TYPE set to TYPE_PRODUCTS_DISCOUNT.
            1 -> {
                val viewModel1 = viewModel
                if (viewModel1 != null) {
                    val context: Context? = viewModel1.context
                    if (context != null) {
                        val flag = ProductsActivity.FLAG_NONE
                        val intent = Intent(context, ProductsActivity::class.java)
                        intent.putExtra("INTENT_PRODUCTS_TYPE", "TYPE_PRODUCTS_DISCOUNT")
                        context.startActivity(intent)
                    }
                }
            }
            // Id 2 is headerClickListener on singleImage. Index 0 is read only when
            // home.default has at least one item.
            2 -> {
                val viewModel1 = viewModel
                if (viewModel1 != null) {
                    val home: Home = viewModel1.home
                    // Worked case: an empty home.default leaves number null, so index 0 is not
                    // read.
                    if (home.default.size > 0) {
                        number = 0
                    }
                    if (number != null) {
                        // The product is looked up but not used further.
                        val product: Product = home.default[number]
                    }
                }
            }
            // Ids 3, 4 and 5 come from groupCartButton, primaryCard and secondaryCard; a click
            // before any view model is set is ignored.
            3, 4, 5 -> {
                val viewModel1 = viewModel
                if (viewModel1 != null) {
                    viewModel1.addFirstToCart();
                }
            }
            // Ids 6, 7 and 8 come from groupImage, badgeContainer and footerContainer and ask the
            // view model to open its first product.
            6, 7, 8 -> {
                val viewModel1 = viewModel
                if (viewModel1 != null) {
                    viewModel1.openFirstProduct();
                }
            }
            // Id 9 is brandClickListener on singleCartButton. Index 1 needs at least two
            // items; with zero or one, number stays null.
            9 -> {
                val viewModel1 = viewModel
                if (viewModel1 != null) {
                    val home: Home = viewModel1.home
                    // Worked case: with home.default holding three items the size check passes and
                    // index 1 is read; with exactly one item it fails.
                    if (home.default.size > 1) {
                        number = 1
                    }
                    if (number != null) {
                        // The product is looked up but not used further.
                        val product: Product = home.default[number]
                    }
                }
            }
            // Ids 10 to 12 share one action, adding the second product to the cart; ignored while
            // viewModel is null.
            10, 11, 12 -> {
                val viewModel1 = viewModel
                if (viewModel1 != null) {
                    viewModel1.addSecondToCart();
                }
            }
            // Ids 13 to 15 open the second product; ignored while viewModel is null.
            13, 14, 15 -> {
                val viewModel1 = viewModel
                if (viewModel1 != null) {
                    viewModel1.openSecondProduct();
                }
            }
            else -> {
            }
        }
    }
    // Maps layout ids to os indexes 42 to 105; it is filled when the class loads, before the
    // secondary constructor hands it to mapBindings.
    companion object {
            @JvmField
            val sViewsWithIds : SparseIntArray = SparseIntArray();
            /**
             * Each index must match the type the superclass constructor casts os[n] to; for
             * example R.id.topLoading goes to 105, read as the LottieAnimationView, and
             * R.id.story_indicator to 104, read as the CircleIndicator.
             */
            init {
                sViewsWithIds.put(R.id.appBarLayout, 42);
                sViewsWithIds.put(R.id.bannerRecycler, 43);
                sViewsWithIds.put(R.id.bannerIndicator, 44);
                sViewsWithIds.put(R.id.badgeArrow, 45);
                sViewsWithIds.put(R.id.buttonContainer, 46);
                sViewsWithIds.put(R.id.tv_section_discount1, 47);
                sViewsWithIds.put(R.id.buttonLang, 48);
                sViewsWithIds.put(R.id.card, 49);
                sViewsWithIds.put(R.id.card1, 50);
                sViewsWithIds.put(R.id.cardShape, 51);
                sViewsWithIds.put(R.id.cart, 52);
                sViewsWithIds.put(R.id.cartPrice, 53);
                sViewsWithIds.put(R.id.cartPriceBg, 54);
                sViewsWithIds.put(R.id.cart_item_count, 55);
                sViewsWithIds.put(R.id.categoryContainer, 56);
                sViewsWithIds.put(R.id.categoryContainer1, 57);
                sViewsWithIds.put(R.id.categoryContainer2, 58);
                sViewsWithIds.put(R.id.categoryLayout, 59);
                sViewsWithIds.put(R.id.categoryLayout1, 60);
                sViewsWithIds.put(R.id.categoryLayout2, 61);
                sViewsWithIds.put(R.id.categoryLayout3, 62);
                sViewsWithIds.put(R.id.categoryLayout4, 63);
                sViewsWithIds.put(R.id.categoryLayout5, 64);
                sViewsWithIds.put(R.id.categoryLayout6, 65);
                sViewsWithIds.put(R.id.categoryName, 66);
                sViewsWithIds.put(R.id.categoryName1, 67);
                sViewsWithIds.put(R.id.clCart, 68);
                sViewsWithIds.put(R.id.clScreen, 69);
                sViewsWithIds.put(R.id.clSearch, 70);
                sViewsWithIds.put(R.id.cstSearch, 71);
                sViewsWithIds.put(R.id.default_bottom_sheet, 72);
                sViewsWithIds.put(R.id.fabChat, 73);
                sViewsWithIds.put(R.id.fl_bodyContainer, 74);
                sViewsWithIds.put(R.id.imageDoll, 75);
                sViewsWithIds.put(R.id.imageStore, 76);
                sViewsWithIds.put(R.id.img_place_holder, 77);
                sViewsWithIds.put(R.id.img_shoes, 78);
                sViewsWithIds.put(R.id.img_sofa, 79);
                sViewsWithIds.put(R.id.indistinguishableBadge, 80);
                sViewsWithIds.put(R.id.indistinguishableBadge1, 81);
                sViewsWithIds.put(R.id.indistinguishableBadge2, 82);
                sViewsWithIds.put(R.id.llCartView, 83);
                sViewsWithIds.put(R.id.llSearch, 84);
                sViewsWithIds.put(R.id.myBadge, 85);
                sViewsWithIds.put(R.id.myBadge1, 86);
                sViewsWithIds.put(R.id.myBadge2, 87);
                sViewsWithIds.put(R.id.myBadge3, 88);
                sViewsWithIds.put(R.id.myStore, 89);
                sViewsWithIds.put(R.id.myStoreImage, 90);
                sViewsWithIds.put(R.id.my_store_text, 91);
                sViewsWithIds.put(R.id.my_text1, 92);
                sViewsWithIds.put(R.id.my_text2, 93);
                sViewsWithIds.put(R.id.my_text3, 94);
                sViewsWithIds.put(R.id.sellerImage, 95);
                sViewsWithIds.put(R.id.sellerImage1, 96);
                sViewsWithIds.put(R.id.sellerRate, 97);
                sViewsWithIds.put(R.id.sellerRate1, 98);
                sViewsWithIds.put(R.id.selletMyBadge1, 99);
                sViewsWithIds.put(R.id.seller_bg, 100);
                sViewsWithIds.put(R.id.seller_bg1, 101);
                sViewsWithIds.put(R.id.storeMyBadge, 102);
                sViewsWithIds.put(R.id.story, 103);
                sViewsWithIds.put(R.id.story_indicator, 104);
                sViewsWithIds.put(R.id.topLoading, 105);
            }
    }

    // Sets bit 25 alone, replacing any pending bits; since every mask includes it, the next pass
    // rereads all 24 fields and reattaches all fifteen click listeners.
    override fun invalidateAll() {
        // The lock on this matches every other writer of dirtyFlags.
        synchronized(this) { dirtyFlags = 33554432L }
        requestRebind()
    }
}
