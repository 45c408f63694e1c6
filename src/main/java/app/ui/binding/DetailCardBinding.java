/*
 * Binds a product card layout to a ProductItemViewModel: eleven observable fields of the view
 * model feed the card's text views and rating bar, and six clickable rows and cards call back into
 * it. Setters and field-change callbacks only set bits in mDirtyFlags under the object's lock and
 * ask for a rebind. executeBindings later takes and clears those bits, re-reads only the fields
 * whose masks match, re-registers their observers and writes their views. The index each field is
 * registered under must agree with its case in onFieldChange and the bit that case sets, or a
 * change refreshes the wrong view or none.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.adapters.ProductItemViewModel;
import com.zalrivex.social.R;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import callback.ClickListener;
import app.util2.CoreUtils;

/**
 * Implementing ClickHandler lets each ClickListener below route its click back to onClick on this
 * binding.
 */
public final class DetailCardBinding extends GridCardBindingBase implements ClickHandler {

    /**
     * Maps layout view ids to fixed slots 19 to 25 of the bindings array; mapBindings uses it to
     * place those views.
     */
    public static final SparseIntArray sViewIndexMap;

    public final CardView coverCard;
    public final LinearLayout firstRow;
    public final LinearLayout secondRow;

    public final TextView titleText;

    public final TextView priceText;

    public final TextView authorText;
    public final LinearLayout actionRow;
    public final LinearLayout shareRow;
    public final TextView summaryText;
    public final TextView ratingLabel;
    public final TextView nameText;
    public final TextView subtitleText;
    public final TextView dateText;
    public final RatingBar ratingBar;
    public final TextView countText;
    public final TextView statusText;
    public final TextView yearText;
    public final CardView footerCard;


    /**
     * Each listener's first constructor argument is the id onClick switches on; which view gets
     * which listener is decided once in executeBindings.
     */
    public final ClickListener rowListener5;


    public final ClickListener rowListener3;


    public final ClickListener rowListener1;


    public final ClickListener rowListener4;


    public final ClickListener rowListener2;


    public final ClickListener rowListener6;


    // one bit per observable field, 0x800 for the view model, 0x1000 for the initial bind
    public long mDirtyFlags = -1L;

    static {
        sViewIndexMap = new SparseIntArray();
        sViewIndexMap.put(R.id.book_item_card, 19);
        sViewIndexMap.put(R.id.book_item_image, 20);
        sViewIndexMap.put(R.id.book_item_icon_card, 21);
        sViewIndexMap.put(R.id.book_item_row_container, 22);
        sViewIndexMap.put(R.id.book_item_select_icon, 23);
        sViewIndexMap.put(R.id.book_item_rating_icon_card, 24);
        sViewIndexMap.put(R.id.book_item_card_view, 25);
    }

    /**
     * Collects the layout's views into a 26-slot array, with slots 19 to 25 placed by
     * sViewIndexMap, and passes it to the private constructor.
     */
    public DetailCardBinding(final View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 26, null, sViewIndexMap));
    }

    private DetailCardBinding(final View root, final Object[] bindings) {
        // Six of the id-mapped slots go to the base class; each cast must match the view type at
        // that slot in the layout, or a ClassCastException is thrown here.
        super(root, (CardView) bindings[24], (CardView) bindings[25], (CardView) bindings[21], (CardView) bindings[20], (ImageView) bindings[19], (View) bindings[23]);
        ((CardView) bindings[0]).setTag(null);
        // Each view taken from the array has its tag cleared; setRootTag below then tags the root
        // with this binding.
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.firstRow = (LinearLayout) bindings[10];
        this.firstRow.setTag(null);
        this.secondRow = (LinearLayout) bindings[11];
        this.secondRow.setTag(null);
        this.priceText = (TextView) bindings[12];
        this.priceText.setTag(null);
        this.authorText = (TextView) bindings[13];
        this.authorText.setTag(null);
        this.coverCard = (CardView) bindings[14];
        this.coverCard.setTag(null);
        this.actionRow = (LinearLayout) bindings[15];
        this.actionRow.setTag(null);
        this.shareRow = (LinearLayout) bindings[16];
        this.shareRow.setTag(null);
        this.summaryText = (TextView) bindings[17];
        this.summaryText.setTag(null);
        this.ratingLabel = (TextView) bindings[18];
        this.ratingLabel.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.dateText = (TextView) bindings[4];
        this.dateText.setTag(null);
        this.ratingBar = (RatingBar) bindings[5];
        this.ratingBar.setTag(null);
        this.countText = (TextView) bindings[6];
        this.countText.setTag(null);
        this.statusText = (TextView) bindings[7];
        this.statusText.setTag(null);
        this.yearText = (TextView) bindings[8];
        this.yearText.setTag(null);
        this.footerCard = (CardView) bindings[9];
        this.footerCard.setTag(null);
        setRootTag(root);
        // listeners
        this.rowListener5 = new ClickListener(5, 0, this);
        this.rowListener3 = new ClickListener(3, 0, this);
        this.rowListener1 = new ClickListener(1, 0, this);
        this.rowListener4 = new ClickListener(4, 0, this);
        this.rowListener2 = new ClickListener(2, 0, this);
        this.rowListener6 = new ClickListener(6, 0, this);
        synchronized (this) {
            // This replaces the -1 start value, so only the initial-bind bit is pending. Every
            // field mask in executeBindings() includes 0x1000, so the first pass writes all views and attaches
            // the click listeners once.
            mDirtyFlags = 0x1000L;
        }
        // Schedules the first pass; with no view model yet, that pass writes null text, a 0.0f
        // rating and attaches the listeners.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reads the flags under the same lock the setters use; any nonzero value, including the
        // initial-bind bit alone, counts as pending.
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Any id other than 1 returns false so the caller knows the variable was not taken; a
        // non-null value of another type makes the cast throw.
        boolean variableSet = true;
        // 1 is the id of the view model variable
        if (1 == variableId) {
            setViewModel((ProductItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setViewModel(ProductItemViewModel ViewModel) {
        // Bit 0x800 is in every field mask, so the next pass re-reads all eleven fields from the
        // new view model and moves each registration to them; notifyChange tells observers of this
        // binding that a variable changed.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x800L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index a field was registered under in executeBindings, and the
        // result says whether a bit was set. Example: a change to currency arrives as index 2,
        // sets 0x4, and the next pass matches mask 0x1804 and rewrites authorText and ratingLabel.
        switch (localFieldId) {
            case 0 :
                return onChangeItemTitle(fieldId);
            case 1 :
                return onChangeItemSubtitle(fieldId);
            case 2 :
                return onChangeItemAuthor(fieldId);
            case 3 :
                return onChangeItemDate(fieldId);
            case 4 :
                return onChangeItemRating(fieldId);
            case 5 :
                return onChangeItemStatus(fieldId);
            case 6 :
                return onChangeItemCount(fieldId);
            case 7 :
                return onChangeItemYear(fieldId);
            case 8 :
                return onChangeItemPrice(fieldId);
            case 9 :
                return onChangeItemSummary(fieldId);
            case 10 :
                // Index 10 is the name field; its bit 0x400 is matched by mask 0x1c00, which
                // rewrites subtitleText.
                if (fieldId == 0) {
                    synchronized(this) {
                            mDirtyFlags |= 0x400L;
                    }
                    return true;
                }
                return false;
        }
        // Indices outside 0 to 10 are ignored and leave the flags unchanged.
        return false;
    }

    /**
     * Each of these helpers sets one field's bit when fieldId is 0. The bit must match the mask
     * executeBindings() uses for that field's index.
     */
    public final boolean onChangeItemTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemAuthor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemDate(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 4 is the Float rating field; bit 0x10 drives the ratingBar update through mask 0x1810.
     */
    public final boolean onChangeItemRating(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemStatus(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemCount(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemYear(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 9 maps here, so this sets 0x200; onChangeItemPrice below handles index 8 with 0x100,
     * so the bit follows the index, not the order of these methods.
     */
    public final boolean onChangeItemSummary(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeItemPrice(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copying and zeroing the flags inside the lock means a change that arrives during this
        // pass sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts null, and the rating 0.0f, so a view whose field or view model is
        // missing is written with null text.
        java.lang.String itemPriceGet = null;
        app.adapters.ProductItemViewModel viewModel = this.viewModel;
        java.lang.String itemCountGet = null;
        java.lang.String itemSubtitleGet = null;
        float itemRatingGet = 0.0f;
        java.lang.String itemStatusGet = null;
        java.lang.String itemDiscountGet = null;
        java.lang.String itemYearGet = null;
        java.lang.String itemGroupSizeGet = null;
        java.lang.String itemPriceOriginalGet = null;
        java.lang.String itemEndDateGet = null;
        java.lang.String itemBadgeGet = null;

        // 0x1fff covers the eleven field bits 0x1 to 0x400 plus 0x800 and 0x1000; each inner mask
        // is one field bit ORed with those two, e.g. 0x1801 = 0x1000 | 0x800 | 0x1.
        if ((dirtyFlags & 0x1fffL) != 0) {


            if ((dirtyFlags & 0x1801L) != 0) {
                    // read viewModel.discountText
                    ObservableField discountText = null;
                    // With no view model the field stays null, and registering null at index 0
                    // drops any observer left from an earlier view model.
                    if (viewModel != null) {
                        discountText = viewModel.discountText;
                    }
                    // The index passed here must equal the case in onFieldChange() that sets this field's bit.
                    updateRegistration(0, discountText);
                    if(discountText != null) {
                        itemDiscountGet = (String) discountText.get();
                    }
            }
            if ((dirtyFlags & 0x1802L) != 0) {
                    // read viewModel.activeGroups
                    ObservableField activeGroups = null;
                    if (viewModel != null) {
                        activeGroups = viewModel.activeGroups;
                    }
                    updateRegistration(1, activeGroups);
                    if(activeGroups != null) {
                        itemYearGet = (String) activeGroups.get();
                    }
            }
            if ((dirtyFlags & 0x1804L) != 0) {
                    // read viewModel.currency
                    ObservableField currency = null;
                    if (viewModel != null) {
                        currency = viewModel.currency;
                    }
                    updateRegistration(2, currency);
                    if(currency != null) {
                        itemCountGet = (String) currency.get();
                    }
            }
            if ((dirtyFlags & 0x1808L) != 0) {
                    // read viewModel.priceLabel
                    ObservableField priceLabel = null;
                    if (viewModel != null) {
                        priceLabel = viewModel.priceLabel;
                    }
                    updateRegistration(3, priceLabel);
                    if(priceLabel != null) {
                        itemSubtitleGet = (String) priceLabel.get();
                    }
            }
            if ((dirtyFlags & 0x1810L) != 0) {
                    // read viewModel.rating
                    ObservableField rating = null;
                    if (viewModel != null) {
                        rating = viewModel.rating;
                    }
                    updateRegistration(4, rating);
                    // This field holds a Float, not a String. When the field or the view model is
                    // missing, ViewDataBinding.o receives null.
                    itemRatingGet = ViewDataBinding.safeUnbox(rating != null ? (java.lang.Float) rating.get() : null);
            }
            if ((dirtyFlags & 0x1820L) != 0) {
                    // read viewModel.price
                    ObservableField price = null;
                    if (viewModel != null) {
                        price = viewModel.price;
                    }
                    updateRegistration(5, price);
                    if(price != null) {
                        itemGroupSizeGet = (String) price.get();
                    }
            }
            if ((dirtyFlags & 0x1840L) != 0) {
                    // read viewModel.deliveryText
                    ObservableField deliveryText = null;
                    if (viewModel != null) {
                        deliveryText = viewModel.deliveryText;
                    }
                    updateRegistration(6, deliveryText);
                    if(deliveryText != null) {
                        itemPriceGet = (String) deliveryText.get();
                    }
            }
            if ((dirtyFlags & 0x1880L) != 0) {
                    // read viewModel.groupSize
                    ObservableField groupSize = null;
                    if (viewModel != null) {
                        groupSize = viewModel.groupSize;
                    }
                    updateRegistration(7, groupSize);
                    if(groupSize != null) {
                        itemPriceOriginalGet = (String) groupSize.get();
                    }
            }
            if ((dirtyFlags & 0x1900L) != 0) {
                    // read viewModel.ratingsText
                    ObservableField ratingsText = null;
                    if (viewModel != null) {
                        ratingsText = viewModel.ratingsText;
                    }
                    updateRegistration(8, ratingsText);
                    if(ratingsText != null) {
                        itemStatusGet = (String) ratingsText.get();
                    }
            }
            if ((dirtyFlags & 0x1a00L) != 0) {
                    // read viewModel.priceOriginal
                    ObservableField priceOriginal = null;
                    if (viewModel != null) {
                        priceOriginal = viewModel.priceOriginal;
                    }
                    updateRegistration(9, priceOriginal);
                    if(priceOriginal != null) {
                        itemEndDateGet = (String) priceOriginal.get();
                    }
            }
            if ((dirtyFlags & 0x1c00L) != 0) {
                    // read viewModel.name
                    ObservableField name = null;
                    if (viewModel != null) {
                        name = viewModel.name;
                    }
                    updateRegistration(10, name);
                    if(name != null) {
                        itemBadgeGet = (String) name.get();
                    }
            }
        }
        // Writes come after all reads, and each write uses the same mask as the read that produced
        // its value, so a view is only touched when its field was re-read.
        if ((dirtyFlags & 0x1801L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, itemDiscountGet);
        }
        // Only the initial-bind bit attaches listeners, so this runs on the first pass and after
        // invalidateAll, never on a field change. firstRow, secondRow and footerCard get ids 2, 3
        // and 1, which onClick sends to openDealDetail; coverCard, actionRow and shareRow get ids
        // 4, 5 and 6, which go to openProductDetail.
        if ((dirtyFlags & 0x1000L) != 0) {

            this.firstRow.setOnClickListener(this.rowListener2);
            this.secondRow.setOnClickListener(this.rowListener3);
            this.coverCard.setOnClickListener(this.rowListener4);
            this.actionRow.setOnClickListener(this.rowListener5);
            this.shareRow.setOnClickListener(this.rowListener6);
            this.footerCard.setOnClickListener(this.rowListener1);
        }
        if ((dirtyFlags & 0x1a00L) != 0) {

            TextViewBindingAdapter.setText(this.priceText, itemEndDateGet);
        }
        // currency feeds two views, so one change to it updates both.
        if ((dirtyFlags & 0x1804L) != 0) {

            TextViewBindingAdapter.setText(this.authorText, itemCountGet);
            TextViewBindingAdapter.setText(this.ratingLabel, itemCountGet);
        }
        if ((dirtyFlags & 0x1820L) != 0) {

            TextViewBindingAdapter.setText(this.summaryText, itemGroupSizeGet);
        }
        if ((dirtyFlags & 0x1840L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, itemPriceGet);
        }
        if ((dirtyFlags & 0x1c00L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, itemBadgeGet);
        }
        if ((dirtyFlags & 0x1808L) != 0) {

            TextViewBindingAdapter.setText(this.dateText, itemSubtitleGet);
        }
        if ((dirtyFlags & 0x1810L) != 0) {

            // The float from safeUnbox goes to the RatingBar through CoreUtils.setRatingIfChanged;
            // with no view model it is 0.0f.
            CoreUtils.setRatingIfChanged(this.ratingBar, itemRatingGet);
        }
        if ((dirtyFlags & 0x1900L) != 0) {

            TextViewBindingAdapter.setText(this.countText, itemStatusGet);
        }
        if ((dirtyFlags & 0x1880L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, itemPriceOriginalGet);
        }
        if ((dirtyFlags & 0x1802L) != 0) {

            TextViewBindingAdapter.setText(this.yearText, itemYearGet);
        }
    }

    @Override
    public final void onClick(int sourceId) {
        // localize variables for thread safety
        ProductItemViewModel viewModel = this.viewModel;
        // With no view model a click does nothing. Ids 1, 2 and 3 call openDealDetail and 4, 5 and
        // 6 call openProductDetail; any other id falls to default and is ignored.
        switch(sourceId) {
            case 5: {
                if (viewModel != null) {
                    viewModel.openProductDetail();
                }
                break;
            }
            case 3: {
                if (viewModel != null) {
                    viewModel.openDealDetail();
                }
                break;
            }
            case 1: {
                if (viewModel != null) {
                    viewModel.openDealDetail();
                }
                break;
            }
            case 4: {
                if (viewModel != null) {
                    viewModel.openProductDetail();
                }
                break;
            }
            case 2: {
                if (viewModel != null) {
                    viewModel.openDealDetail();
                }
                break;
            }
            case 6: {
                if (viewModel != null) {
                    viewModel.openProductDetail();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1000L;
        }
        requestRebind();
    }
}
