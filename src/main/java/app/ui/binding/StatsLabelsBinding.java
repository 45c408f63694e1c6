/*
 * Binds two text labels of a card to the firstValue and secondValue observable strings of the
 * StatusState held in mItem. mDirtyFlags bit 1 marks the first field as changed, bit 2 the second,
 * bit 4 a new item and bit 8 a full refresh. setItem, onFieldChange and invalidateAll set bits and
 * request a rebind. executeBindings clears the bits under the lock and rewrites only the labels
 * they affect.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.orders.ui.StatusState;
import com.zalrivex.social.R;

/**
 * A card that binds two text labels.
 */
public final class StatsLabelsBinding extends CardBinding {

    /**
     * Slots 3 to 8 of the mapBindings array come from these ids. Slots 0 to 2, the root layout and
     * the two labels, are found through layout tags.
     */
    public static final SparseIntArray SPARSE_IDS = new SparseIntArray();

    static {
        SPARSE_IDS.put(R.id.statsLabelsView2, 3);
        SPARSE_IDS.put(R.id.cardText2CardView, 4);
        SPARSE_IDS.put(R.id.statsLabelsCardView2, 5);
        SPARSE_IDS.put(R.id.statsLabelsCardView3, 6);
        SPARSE_IDS.put(R.id.cardImageImageView, 7);
        SPARSE_IDS.put(R.id.view1, 8);
    }

    public long mDirtyFlags = -1L;
    public final android.widget.TextView firstLabel;
    public final TextView secondLabel;

    public StatsLabelsBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 9, null, SPARSE_IDS));
    }

    private StatsLabelsBinding(View root, Object[] args) {
        // The parent receives the cards in slots 4, 5 and 6, the image in slot 7, then the views
        // in slots 8 and 3, in that order.
        super(root, (CardView) args[4], (CardView) args[5], (CardView) args[6], (ImageView) args[7], (View) args[8], (View) args[3]);
        ((LinearLayout) args[0]).setTag(null);
        this.firstLabel = (TextView) args[1];
        this.firstLabel.setTag(null);
        this.secondLabel = (TextView) args[2];
        this.secondLabel.setTag(null);

        setRootTag(root);
        synchronized (this) {
            // Bit 8 makes the first pass fill both labels.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        String textOne;
        String textTwo;
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        StatusState model = this.mItem;
        // Mask 13 is bits 8, 4 and 1 and drives the first label; mask 14 is bits 8, 4 and 2 for
        // the second. Example: a new item sets bit 4, which passes both masks, so both fields are
        // re-registered and read. A change to secondValue alone gives flags 2, which skips the
        // first label.
        if ((flags & 15) != 0) {
            if ((flags & 13) != 0) {
                ObservableField field = model != null ? model.firstValue : null;
                // Registration slot 0 routes later firstValue changes to onFieldChange with index
                // 0. A null item or field clears the slot and leaves the label text null.
                updateRegistration(0, field);
                textOne = field != null ? (String) field.get() : null;
            } else {
                textOne = null;
            }
            if ((flags & 14) != 0) {
                ObservableField field2 = model != null ? model.secondValue : null;
                updateRegistration(1, field2);
                textTwo = field2 != null ? (String) field2.get() : null;
            } else {
                textTwo = null;
            }
        } else {
            textTwo = null;
            textOne = null;
        }
        if ((flags & 13) != 0) {
            TextViewBindingAdapter.setText(this.firstLabel, textOne);
        }
        if ((flags & 14) != 0) {
            TextViewBindingAdapter.setText(this.secondLabel, textTwo);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(int index, Object value, int type) {
        // Index 0 is the first field and 1 the second, matching the first argument of the updateRegistration(...)
        // calls in executeBindings(). Only change type 0 sets a bit.
        if (index != 0) {
            if (index != 1) {
                return false;
            }
            ObservableField field = (ObservableField) value;
            if (type != 0) {
                return false;
            }
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        ObservableField field = (ObservableField) value;
        return onTitleFieldChanged(type);
    }

    @Override
    public final boolean setVariable(int id, Object obj) {
        if (1 == id) {
            setItem((StatusState) obj);
            return true;
        }
        return false;
    }

    @Override
    public final void setItem(StatusState data) {
        this.mItem = data;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyChange();
        requestRebind();
    }

    /**
     * Sets bit 1 for change type 0, and executeBindings maps that bit to the first label only.
     */
    public final boolean onTitleFieldChanged(int x) {
        if (x == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 8 instead of adding to them, since 8 already refreshes
            // both labels.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
}
