/*
 * Binds a ClaimItem's two observable string fields, title and label, to two TextViews, while the
 * ImageView and divider are found by view id and passed to the ItemImageBinding2 constructor.
 * setItem and the field-change callbacks set dirty bits under the lock; executeBindings reads and
 * clears them, re-registers on the current item's fields and updates only the text views whose
 * bits are set. Bits: 0x1 title changed, 0x2 label changed, 0x4 item replaced, 0x8 full rebind.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import claim.ClaimItem;
import com.zalrivex.social.R;

public final class ItemTitleBinding extends ItemImageBinding2 {
    /**
     * Views with no binding tag are found by resource id and placed in slots 3 and 4 of the
     * five-slot array built by mapBindings.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    public final TextView titleTextView;
    public final TextView labelTextView;

    static {
        sViewsWithIds.put(R.id.cardImageImageView, 3);
        sViewsWithIds.put(R.id.actionRowTextDividerView, 4);
    }

    public ItemTitleBinding(View root) {
        // The views are mapped before the superclass constructor runs
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, sViewsWithIds));
    }

    private ItemTitleBinding(View root, Object[] bindings) {
        super(root
                , (ImageView) bindings[3]
                , (View) bindings[4]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        // Slot 0 is the root LinearLayout, and slots 1 and 2 hold the title and label views.
        this.titleTextView = (TextView) bindings[1];
        this.titleTextView.setTag(null);
        this.labelTextView = (TextView) bindings[2];
        this.labelTextView.setTag(null);
        setRootTag(root);
        synchronized(this) {
                // Bit 0x8 alone forces the first executeBindings() to fill both texts, even with no item set.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ClaimItem item = mItem;
        String claimItemTitleB = null;
        String claimItemLabelB = null;

        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd combines the title, item and full-rebind bits; example: a label-only change
            // gives 0x2 & 0xd = 0, so the title is neither re-read nor rewritten.
            if ((dirtyFlags & 0xdL) != 0L) {
                androidx.databinding.ObservableField claimItemTitle;
                if (item != null) {
                    claimItemTitle = item.title;
                } else {
                    claimItemTitle = null;
                }
                updateRegistration(0, claimItemTitle);
                if (claimItemTitle != null) {
                    claimItemTitleB = (String) claimItemTitle.get();
                }
            }
            // 0xe combines the label, item and full-rebind bits; example: setItem sets 0x4, which
            // matches both masks, so both texts refresh.
            if ((dirtyFlags & 0xeL) != 0L) {
                androidx.databinding.ObservableField claimItemLabel;
                if (item != null) {
                    claimItemLabel = item.label;
                } else {
                    claimItemLabel = null;
                }
                // Slot 1 follows the label field; onFieldChange maps slot 1 to bit 0x2 and slot 0
                // to bit 0x1 through onChangeViewModel.
                updateRegistration(1, claimItemLabel);
                if (claimItemLabel != null) {
                    claimItemLabelB = (String) claimItemLabel.get();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            // A null item or field leaves the value null here, so the view's text is set to null
            // rather than keeping the old title.
            TextViewBindingAdapter.setText(this.titleTextView, claimItemTitleB);
        }
        if ((dirtyFlags & 0xeL) != 0L) {
            TextViewBindingAdapter.setText(this.labelTextView, claimItemLabelB);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the title and slot 1 the label; only fieldId 0 from either sets its bit, and
        // any other slot returns false.
        if (localFieldId != 0) {
            boolean changed = false;
            if (localFieldId != 1) {
                return false;
            }
            androidx.databinding.ObservableField label = (androidx.databinding.ObservableField) object;
            if (fieldId == 0) {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                    changed = true;
                }
            }
            return changed;
        }
        androidx.databinding.ObservableField title = (androidx.databinding.ObservableField) object;
        return onChangeViewModel(fieldId);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setItem((ClaimItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setItem(ClaimItem item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyChange();
        requestRebind();
    }

    public final boolean onChangeViewModel(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
