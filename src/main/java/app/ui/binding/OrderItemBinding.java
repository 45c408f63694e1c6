/*
 * Keeps one product card in step with a ProductItemViewModel set through setVariable() or
 * setViewModel(). Each of the eleven ObservableField values is registered in its own slot. When
 * one changes, onFieldChange() and its slot helper set the matching dirty bit and return true,
 * which makes ViewDataBinding request a rebind. executeBindings() takes a snapshot of the bits,
 * re-reads and re-registers only the fields whose mask matches, and writes only the matching
 * views. Six layout areas share one ClickHandler, whose onClick() reads the view model at click
 * time and forwards to onBuyClick() or onDetailClick().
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

import com.zalrivex.social.R;

import app.util2.CoreUtils;
import app.products.ProductItemViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import callback.ClickListener;

/**
 * Binds one product card to a ProductItemViewModel. Each observable field of the view model owns
 * one dirty bit. Bit 2048 marks a new view model and bit 4096 marks the one-time listener setup;
 * executeBindings() turns the set bits into view updates.
 */
public final class OrderItemBinding extends CardBindingBase implements ClickHandler {
    /**
     * Untagged views found by id, stored at slots 19 to 29 of the mapBindings() array; slots 0 to
     * 18 hold tagged views.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; the constructor replaces it with 4096 before any executeBindings() run.
     */
    public long mDirtyFlags = -1;

    public final TextView soldLabel;
    public final LinearLayout detailsLayout;
    public final LinearLayout chatLayout;
    public final TextView originalPriceLabel;
    public final TextView singleCurrencyLabel;
    public final CardView priceActionCard;
    public final LinearLayout callLayout;
    public final LinearLayout supportLayout;
    public final TextView groupPriceLabel;
    public final TextView groupCurrencyLabel;
    public final TextView deliveryLabel;
    public final TextView nameLabel;
    public final TextView priceLabel;
    public final RatingBar ratingBar;
    public final TextView ratingsLabel;
    public final TextView groupSizeLabel;
    public final TextView activeGroupsLabel;
    public final CardView summaryCard;

    /**
     * Each listener carries a fixed source id. executeBindings() chooses the view it is attached
     * to, and onClick() decides what the id does.
     */
    public final ClickListener onCallClickListener;
    public final ClickListener onChatClickListener;
    public final ClickListener onSummaryClickListener;
    public final ClickListener onSupportClickListener;
    public final ClickListener onPriceClickListener;
    public final ClickListener onDetailsClickListener;

    static {
        sViewsWithIds.put(R.id.order_image, 19);
        sViewsWithIds.put(R.id.product_leading, 20);
        sViewsWithIds.put(R.id.status_card, 21);
        sViewsWithIds.put(R.id.product_thumb, 22);
        sViewsWithIds.put(R.id.qty_thumb, 23);
        sViewsWithIds.put(R.id.order_stats, 24);
        sViewsWithIds.put(R.id.product_quantity, 25);
        sViewsWithIds.put(R.id.product_time_left, 26);
        sViewsWithIds.put(R.id.price_card, 27);
        sViewsWithIds.put(R.id.order_time_card, 28);
        sViewsWithIds.put(R.id.chat_card, 29);
    }

    public OrderItemBinding(View view) {
        // 30 slots cover the indexes 0 to 29 used by the private constructor.
        this(view, ViewDataBinding.mapBindings(null, view, 30, null, sViewsWithIds));
    }

    private OrderItemBinding(View view, Object[] os) {
        // Passes nine of the id-mapped views to CardBindingBase; the tagged views at slots 1 to 18
        // become this class's own fields.
        super(view, (CardView) os[29], (CardView) os[21], (ImageView) os[19], (LinearLayout) os[24],
                (View) os[26], (View) os[22], (View) os[23], (View) os[25], (View) os[28]);
        ((CardView) os[0]).setTag(null);
        this.soldLabel = (TextView) os[1];
        this.soldLabel.setTag(null);
        this.detailsLayout = (LinearLayout) os[10];
        this.detailsLayout.setTag(null);
        this.chatLayout = (LinearLayout) os[11];
        this.chatLayout.setTag(null);
        this.originalPriceLabel = (TextView) os[12];
        this.originalPriceLabel.setTag(null);
        this.singleCurrencyLabel = (TextView) os[13];
        this.singleCurrencyLabel.setTag(null);
        this.priceActionCard = (CardView) os[14];
        this.priceActionCard.setTag(null);
        this.callLayout = (LinearLayout) os[15];
        this.callLayout.setTag(null);
        this.supportLayout = (LinearLayout) os[16];
        this.supportLayout.setTag(null);
        this.groupPriceLabel = (TextView) os[17];
        this.groupPriceLabel.setTag(null);
        this.groupCurrencyLabel = (TextView) os[18];
        this.groupCurrencyLabel.setTag(null);
        this.deliveryLabel = (TextView) os[2];
        this.deliveryLabel.setTag(null);
        this.nameLabel = (TextView) os[3];
        this.nameLabel.setTag(null);
        this.priceLabel = (TextView) os[4];
        this.priceLabel.setTag(null);
        this.ratingBar = (RatingBar) os[5];
        this.ratingBar.setTag(null);
        this.ratingsLabel = (TextView) os[6];
        this.ratingsLabel.setTag(null);
        this.groupSizeLabel = (TextView) os[7];
        this.groupSizeLabel.setTag(null);
        this.activeGroupsLabel = (TextView) os[8];
        this.activeGroupsLabel.setTag(null);
        this.summaryCard = (CardView) os[9];
        this.summaryCard.setTag(null);
        // Lets DataBindingUtil.getBinding() find this binding from the root view.
        setRootTag(view);
        // The first argument is the source id that onClick switches on: ids 1 to 3 lead to
        // onBuyClick, ids 4 to 6 to onDetailClick.
        this.onCallClickListener = new ClickListener(5, 0, this);
        this.onChatClickListener = new ClickListener(3, 0, this);
        this.onSummaryClickListener = new ClickListener(1, 0, this);
        this.onSupportClickListener = new ClickListener(6, 0, this);
        this.onPriceClickListener = new ClickListener(4, 0, this);
        this.onDetailsClickListener = new ClickListener(2, 0, this);
        synchronized (this) {
            // Only bit 4096 is set. The next executeBindings() run attaches the click listeners, and because
            // every field mask includes 4096 it also reads all eleven fields, which come out null
            // while no view model is set.
            this.mDirtyFlags = 4096;
        }
        // Schedules the first executeBindings(); until it runs, hasPendingBindings() reports true.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        String name;
        String priceText;
        float rating;
        String groupPriceText;
        String deliveryText;
        String groupSizeText;
        String ratingsText;
        String originalPriceText;
        String soldText;
        String activeGroupsText;
        String currencyText;
        // Snapshot and clear under the lock, so a bit set while executeBindings() runs lands on the cleared
        // value and is handled by the next run instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once, so every field below comes from the same view model. A null view model yields
        // null texts and a rating of 0.
        ProductItemViewModel productItemViewModel = this.productViewModel;
        // 8191 is all thirteen bits from 1 to 4096 together; when none is set, every value
        // defaults and no view is written.
        if ((8191 & dirtyFlags) != 0) {
            // Each mask is the field's own bit plus 2048 (new view model) and 4096 (full refresh):
            // 6145 = 4096 + 2048 + 1 for slot 0.
            if ((dirtyFlags & 6145) != 0) {
                ObservableField activeGroupsField = productItemViewModel != null ? productItemViewModel.activeGroupsText : null;
                // The first argument is the slot that onFieldChange() later receives as localFieldId; slot n
                // pairs with dirty bit 1 << n, here slot 0 with bit 1.
                updateRegistration(0, activeGroupsField);
                // The cast expects the field to hold a String. A null field or view model leaves
                // the text null, which shows an empty label.
                activeGroupsText = activeGroupsField != null ? (String) activeGroupsField.get() : null;
            } else {
                activeGroupsText = null;
            }
            if ((dirtyFlags & 6146) != 0) {
                ObservableField currencyField = productItemViewModel != null ? productItemViewModel.currencyText : null;
                updateRegistration(1, currencyField);
                currencyText = currencyField != null ? (String) currencyField.get() : null;
            } else {
                currencyText = null;
            }
            if ((dirtyFlags & 6148) != 0) {
                ObservableField priceField = productItemViewModel != null ? productItemViewModel.priceText : null;
                updateRegistration(2, priceField);
                priceText = priceField != null ? (String) priceField.get() : null;
            } else {
                priceText = null;
            }
            if ((dirtyFlags & 6152) != 0) {
                ObservableField ratingField = productItemViewModel != null ? productItemViewModel.rating : null;
                updateRegistration(3, ratingField);
                // safeUnbox() turns a missing Float into 0.0f, so a null field or view model shows
                // a zero rating.
                rating = safeUnbox(ratingField != null ? (Float) ratingField.get() : null);
            } else {
                // This is a placeholder only: the rating bar is written only under the same mask,
                // so this 0 never reaches the view.
                rating = 0.0f;
            }
            if ((dirtyFlags & 6160) != 0) {
                ObservableField groupPriceField = productItemViewModel != null ? productItemViewModel.groupPriceText : null;
                updateRegistration(4, groupPriceField);
                groupPriceText = groupPriceField != null ? (String) groupPriceField.get() : null;
            } else {
                groupPriceText = null;
            }
            if ((dirtyFlags & 6176) != 0) {
                ObservableField deliveryField = productItemViewModel != null ? productItemViewModel.deliveryText : null;
                updateRegistration(5, deliveryField);
                deliveryText = deliveryField != null ? (String) deliveryField.get() : null;
            } else {
                deliveryText = null;
            }
            if ((dirtyFlags & 6208) != 0) {
                ObservableField groupSizeField = productItemViewModel != null ? productItemViewModel.groupSizeText : null;
                updateRegistration(6, groupSizeField);
                groupSizeText = groupSizeField != null ? (String) groupSizeField.get() : null;
            } else {
                groupSizeText = null;
            }
            if ((dirtyFlags & 6272) != 0) {
                ObservableField ratingsField = productItemViewModel != null ? productItemViewModel.ratingsText : null;
                updateRegistration(7, ratingsField);
                ratingsText = ratingsField != null ? (String) ratingsField.get() : null;
            } else {
                ratingsText = null;
            }
            if ((dirtyFlags & 6400) != 0) {
                ObservableField originalPriceField = productItemViewModel != null ? productItemViewModel.originalPriceText : null;
                updateRegistration(8, originalPriceField);
                originalPriceText = originalPriceField != null ? (String) originalPriceField.get() : null;
            } else {
                originalPriceText = null;
            }
            if ((dirtyFlags & 6656) != 0) {
                ObservableField soldField = productItemViewModel != null ? productItemViewModel.soldText : null;
                updateRegistration(9, soldField);
                soldText = soldField != null ? (String) soldField.get() : null;
            } else {
                soldText = null;
            }
            // 7168 = 4096 + 2048 + 1024, because slot 10, the name, owns bit 1024.
            if ((dirtyFlags & 7168) != 0) {
                ObservableField nameField = productItemViewModel != null ? productItemViewModel.name : null;
                updateRegistration(10, nameField);
                name = nameField != null ? (String) nameField.get() : null;
            } else {
                name = null;
            }
        } else {
            // Reached only when dirtyFlags is 0. Every write below is gated again, so these
            // defaults reach no view.
            rating = 0.0f;
            name = null;
            soldText = null;
            originalPriceText = null;
            ratingsText = null;
            groupSizeText = null;
            deliveryText = null;
            groupPriceText = null;
            priceText = null;
            currencyText = null;
            activeGroupsText = null;
        }
        // Example: a change to the sold field sets only bit 512. 512 & 6656 is non-zero, so
        // soldLabel is updated, while 512 & 6400 is zero and originalPriceLabel is left alone.
        if ((dirtyFlags & 6656) != 0) {
            TextViewBindingAdapter.setText(this.soldLabel, soldText);
        }
        // Only bit 4096 attaches listeners. A new view model (bit 2048) keeps the existing
        // listeners, which read the view model at click time.
        if ((dirtyFlags & 4096) != 0) {
            this.detailsLayout.setOnClickListener(this.onDetailsClickListener);
            this.chatLayout.setOnClickListener(this.onChatClickListener);
            this.priceActionCard.setOnClickListener(this.onPriceClickListener);
            // callLayout carries id 5 and supportLayout id 6, so both call onDetailClick(), as
            // does priceActionCard with id 4. detailsLayout (2), chatLayout (3) and summaryCard
            // (1) call onBuyClick().
            this.callLayout.setOnClickListener(this.onCallClickListener);
            this.supportLayout.setOnClickListener(this.onSupportClickListener);
            this.summaryCard.setOnClickListener(this.onSummaryClickListener);
        }
        if ((dirtyFlags & 6400) != 0) {
            TextViewBindingAdapter.setText(this.originalPriceLabel, originalPriceText);
        }
        // One currency field feeds both the single and the group currency label.
        if ((dirtyFlags & 6146) != 0) {
            TextViewBindingAdapter.setText(this.singleCurrencyLabel, currencyText);
            TextViewBindingAdapter.setText(this.groupCurrencyLabel, currencyText);
        }
        if ((dirtyFlags & 6160) != 0) {
            TextViewBindingAdapter.setText(this.groupPriceLabel, groupPriceText);
        }
        if ((dirtyFlags & 6176) != 0) {
            TextViewBindingAdapter.setText(this.deliveryLabel, deliveryText);
        }
        if ((dirtyFlags & 7168) != 0) {
            TextViewBindingAdapter.setText(this.nameLabel, name);
        }
        if ((dirtyFlags & 6148) != 0) {
            TextViewBindingAdapter.setText(this.priceLabel, priceText);
        }
        if ((dirtyFlags & 6152) != 0) {
            // The RatingBar is updated through CoreUtils.setRatingIfChanged() rather than a text
            // adapter.
            CoreUtils.setRatingIfChanged(this.ratingBar, rating);
        }
        if ((dirtyFlags & 6272) != 0) {
            TextViewBindingAdapter.setText(this.ratingsLabel, ratingsText);
        }
        if ((dirtyFlags & 6208) != 0) {
            TextViewBindingAdapter.setText(this.groupSizeLabel, groupSizeText);
        }
        if ((dirtyFlags & 6145) != 0) {
            TextViewBindingAdapter.setText(this.activeGroupsLabel, activeGroupsText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true while any dirty bit is pending, from construction until the first
            // executeBindings() run clears the snapshot.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * localFieldId is the slot passed to updateRegistration() in executeBindings(). Only fieldId 0 marks the field dirty; any
     * other fieldId returns false and leaves the flags untouched.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is activeGroupsText, 1 currency, 2 price, 3 rating, 4 group price, 5 delivery, 6
        // group size, 7 ratings text, 8 original price, 9 sold and 10 name. Each helper sets bit 1
        // << slot.
        switch (localFieldId) {
            case 0:
                return onTitleChanged(fieldId);
            case 1:
                return onSubtitleChanged(fieldId);
            case 2:
                return onNameChanged(fieldId);
            case 3:
                return onPhoneChanged(fieldId);
            case 4:
                return onAddressChanged(fieldId);
            case 5:
                return onStatusChanged(fieldId);
            case 6:
                return onDateChanged(fieldId);
            case 7:
                return onRatingChanged(fieldId);
            case 8:
                return onQuantityChanged(fieldId);
            case 9:
                return onTimeChanged(fieldId);
            case 10:
                // Follows the same rule as the helpers, done inline for slot 10, the name field,
                // with bit 1024.
                if (fieldId == 0) {
                    synchronized (this) {
                        this.mDirtyFlags |= 1024;
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The cast throws ClassCastException for a non-null value of another type. Null is
        // accepted: the next rebind unregisters all fields and empties every text.
        if (1 == variableId) {
            setViewModel((ProductItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId) {
        ProductItemViewModel productItemViewModel;
        // The view model is read at each click, so clicks before setViewModel() or after it is set
        // to null do nothing.
        switch (sourceId) {
            case 1:
                productItemViewModel = this.productViewModel;
                if (productItemViewModel != null) {
                    productItemViewModel.onBuyClick();
                    return;
                }
                return;
            case 2:
                productItemViewModel = this.productViewModel;
                if (productItemViewModel != null) {
                    productItemViewModel.onBuyClick();
                    return;
                }
                return;
            case 3:
                productItemViewModel = this.productViewModel;
                if (productItemViewModel != null) {
                    productItemViewModel.onBuyClick();
                    return;
                }
                return;
            case 4:
                productItemViewModel = this.productViewModel;
                if (productItemViewModel != null) {
                    productItemViewModel.onDetailClick();
                    return;
                }
                return;
            case 5:
                productItemViewModel = this.productViewModel;
                if (productItemViewModel != null) {
                    productItemViewModel.onDetailClick();
                    return;
                }
                return;
            case 6:
                productItemViewModel = this.productViewModel;
                if (productItemViewModel != null) {
                    productItemViewModel.onDetailClick();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void setViewModel(ProductItemViewModel productItemViewModel) {
        // productViewModel is inherited from CardBindingBase and is the value executeBindings()
        // and onClick() read.
        this.productViewModel = productItemViewModel;
        synchronized (this) {
            // Bit 2048 is in every field mask, so the next rebind re-reads and re-registers all
            // eleven fields, replacing the registrations on the old view model's fields.
            this.mDirtyFlags |= 2048;
        }
        // notifyChange() informs observers of the binding itself; requestRebind() then schedules
        // executeBindings().
        notifyChange();
        requestRebind();
    }

    /**
     * Slot 0 (activeGroupsText) maps to bit 1, and 1 & 6145 is non-zero, so the next rebind
     * refreshes activeGroupsLabel only.
     */
    public final boolean onTitleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * ObservableField.set() reports fieldId 0, meaning the whole value changed; any other id is
     * ignored and no rebind follows.
     */
    public final boolean onSubtitleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    public final boolean onNameChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    public final boolean onPhoneChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    public final boolean onAddressChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    public final boolean onStatusChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    public final boolean onDateChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    public final boolean onRatingChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    public final boolean onQuantityChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    public final boolean onTimeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns 4096 instead of ORing it. Every field mask and the listener check
            // include 4096, so one run refreshes the whole card and reattaches all six listeners.
            mDirtyFlags = 4096;
        }
        requestRebind();
    }
}
