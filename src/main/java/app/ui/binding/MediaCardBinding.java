/*
 * Binds a media card layout to a MediaCardItem, writing its observable price and rating strings
 * into two text views. mapBindings locates the views once, and changes are then tracked as bits in
 * mDirtyFlags: bit 1 means the price changed, bit 2 the rating, bit 4 a new model and bit 8
 * everything. setItemModel, onFieldChange and invalidateAll set bits and call requestRebind.
 * executeBindings later takes and clears the bits under the lock and updates only the affected
 * text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import torlelia.MediaCardItem;
import com.zalrivex.social.R;

/**
 * Card layout for a media item with title, image, and extra info.
 */
public final class MediaCardBinding extends ProfileCardBinding2 {

    /**
     * Maps layout view ids to slots in the array mapBindings returns; slots 0 to 2 are not listed
     * and are found through their layout tags instead.
     */
    public static final SparseIntArray MEDIA_IDS = new SparseIntArray();

    static {
        MEDIA_IDS.put(R.id.mediaCardCardView, 3);
        MEDIA_IDS.put(R.id.shapeableImageView, 4);
        MEDIA_IDS.put(R.id.mediaCardTextView2, 5);
        MEDIA_IDS.put(R.id.mediaCardTextView, 6);
    }

    public long mDirtyFlags = -1;

    public MediaCardBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 7, null, MEDIA_IDS));
    }

    private MediaCardBinding(View root, Object[] args) {
        // Slot 6 becomes the title, 5 the subtitle, 2 the price text and 1 the rating text,
        // following the parent constructor's parameter order.
        super(root, (CardView) args[3], (ShapeableImageView) args[4], (android.widget.TextView) args[6], (android.widget.TextView) args[5], (android.widget.TextView) args[2], (android.widget.TextView) args[1]);
        ((LinearLayout) args[0]).setTag(null);
        this.priceText.setTag(null);
        this.ratingText.setTag(null);

        setRootTag(root);
        synchronized (this) {
            // Bit 8 makes the first pass bind both texts and replaces the initial -1.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        String tag;
        String newValue;
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        MediaCardItem model = this.itemModel;
        // Mask 13 is bits 8, 4 and 1, the cases that affect price; 14 is bits 8, 4 and 2 for
        // rating; 15 is any of them. Example: a price change leaves dirty at 1, so only priceText
        // is rewritten and the rating registration is left alone.
        if ((dirty & 15) != 0) {
            if ((dirty & 13) != 0) {
                ObservableField field = model != null ? model.price : null;
                // Registering slot 0 routes later changes of this field back as onFieldChange(0,
                // ...). A null model or field clears the slot, and the text is set to null.
                updateRegistration(0, field);
                tag = field != null ? (String) field.get() : null;
            } else {
                tag = null;
            }
            if ((dirty & 14) != 0) {
                ObservableField field2 = model != null ? model.rating : null;
                updateRegistration(1, field2);
                newValue = field2 != null ? (String) field2.get() : null;
            } else {
                newValue = null;
            }
        } else {
            newValue = null;
            tag = null;
        }
        if ((dirty & 13) != 0) {
            TextViewBindingAdapter.setText(this.priceText, tag);
        }
        if ((dirty & 14) != 0) {
            TextViewBindingAdapter.setText(this.ratingText, newValue);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Index 0 is price and 1 is rating, matching the first argument of updateRegistration(...) in executeBindings(). Only
        // change type 0 marks anything dirty.
        if (i != 0) {
            if (i != 1) {
                return false;
            }
            ObservableField field = (ObservableField) obj;
            if (i2 != 0) {
                return false;
            }
            synchronized (this) {
                // Bit 2 falls only in mask 14, so only ratingText is refreshed.
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        ObservableField field = (ObservableField) obj;
        return onMediaFieldChanged(i2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Variable id 1 is the item model; any other id is declined.
        if (1 == i) {
            setItemModel((MediaCardItem) obj);
            return true;
        }
        return false;
    }

    @Override
    public final void setItemModel(MediaCardItem item) {
        this.itemModel = item;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyChange();
        requestRebind();
    }

    public final boolean onMediaFieldChanged(int i) {
        if (i == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bits are folded into the full-rebind bit 8.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
}
