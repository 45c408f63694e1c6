/*
 * Binds a TextItem's observable message to one TextView inside a LinearLayout root. setText stores
 * the item and sets a dirty bit, executeBindings reads and clears the bits under the lock,
 * re-registers on the current message field and pushes its text to the view, and onFieldChange
 * sets a bit again when that observed field reports a change. Bits: 0x1 message field changed, 0x2
 * item replaced, 0x4 full rebind.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.TextItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ItemTextBinding extends androidx.databinding.ViewDataBinding {
    public static final int CLASS_INIT;
    public TextItem mText;
    /**
     * Every write happens under synchronized(this), and executeBindings reads and clears under the
     * same lock, so a bit set by a setter cannot be dropped between that read and that clear.
     */
    public long mDirtyFlags = -1L;
    public final TextView textView;

    static {
        CLASS_INIT = 0;
    }

    public ItemTextBinding(View root) {
        // The views are mapped before the superclass constructor runs
        this(root, ViewDataBinding.mapBindings(null, root, 2, null, null));
    }

    private ItemTextBinding(View root, Object[] bindings) {
        // One local field slot, index 0, which executeBindings uses for the message field.
        super(null, root, 1);
        ((LinearLayout) bindings[0]).setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        setRootTag(root);
        // Bit 0x4 alone forces the first executeBindings() to bind, even before any item is set.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the bits are cleared before the views are touched, a change that arrives
            // during this pass sets fresh bits and leads to another pass.
            mDirtyFlags = 0L;
        }
        TextItem text = mText;
        SpannableStringBuilder textItemMessage = null;
        long messageDirtyFlags = dirtyFlags & 0x7L;
        if (messageDirtyFlags != 0L) {
            androidx.databinding.ObservableField textItemMessage1;
            if (text != null) {
                textItemMessage1 = text.message;
            } else {
                textItemMessage1 = null;
            }
            // Moves the slot 0 listener onto the current item's message field, or onto none when
            // the item is null, so later changes to that field reach onFieldChange.
            updateRegistration(0, textItemMessage1);
            if (textItemMessage1 != null) {
                // The cast assumes the field holds a SpannableStringBuilder; with no item or no
                // field the value stays null and the TextView is given null text.
                textItemMessage = (SpannableStringBuilder) textItemMessage1.get();
            }
        }
        if (messageDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.textView, textItemMessage);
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
        boolean changed = false;
        // Slot 0 is the only registered field, so any other slot is ignored, and within it only
        // fieldId 0 sets bit 0x1.
        if (localFieldId != 0) {
            return false;
        }
        androidx.databinding.ObservableField message = (androidx.databinding.ObservableField) object;
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is the text item; any other id returns false so the caller can tell this
        // binding does not hold that variable.
        if (1 == variableId) {
            setText((TextItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replacing the item sets 0x2, which falls inside the 0x7 mask that executeBindings() checks.
     */
    public final void setText(TextItem text) {
        this.mText = text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
