/*
 * Binds the single text view of a card to the observable label of a WishlistItem. mDirtyFlags uses
 * bit 1 for a label change, bit 2 for a new model and bit 4 for a full refresh. setTitleModel,
 * onFieldChange and invalidateAll set bits and request a rebind. executeBindings takes the bits
 * under the lock, re-registers the label field and writes its text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import wishlist.WishlistItem;

/**
 * A simple card binding that displays a single text label.
 */
public final class SingleLabelBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public long mDirtyFlags = -1;
    public final TextView textView;
    public WishlistItem model;

    public SingleLabelBinding(View root) {
        // Two slots and no id map: slot 0 is the root card and slot 1 the text view, both located
        // through layout tags.
        this(root, ViewDataBinding.mapBindings(null, root, 2, null, null));
    }

    private SingleLabelBinding(View root, Object[] args) {
        // One local field slot, used for the label registration.
        super(null, root, 1);
        ((CardView) args[0]).setTag(null);
        this.textView = (TextView) args[1];
        this.textView.setTag(null);

        setRootTag(root);
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long flags;
        String val;
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        WishlistItem model = this.model;
        // Mask 7 covers all three bits, so any change rereads the label. With a null model or
        // label, the text is set to null and the registration slot is cleared.
        if ((flags & 7) != 0) {
            ObservableField field = model != null ? model.label : null;
            updateRegistration(0, field);
            val = field != null ? (String) field.get() : null;
        } else {
            val = null;
        }
        if ((flags & 7) != 0) {
            TextViewBindingAdapter.setText(this.textView, val);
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
    public final boolean onFieldChange(int localFieldId, Object obj, int index) {
        if (localFieldId != 0) {
            return false;
        }
        ObservableField field = (ObservableField) obj;
        // Local field 0 is the label registered in executeBindings, and only change type 0 sets
        // bit 1.
        if (index != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int variableId, Object obj) {
        if (1 == variableId) {
            setTitleModel((WishlistItem) obj);
            return true;
        }
        return false;
    }

    public final void setTitleModel(WishlistItem data) {
        this.model = data;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }
}
