package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.TextItem;
import bindingadapters.BindingAdapters;

/**
 * Binds the observable message of a TextItem to textView. Bit 0x1 means the message field changed,
 * 0x2 the item was replaced, and 0x4 marks the first bind.
 */
public final class ItemTextBinding extends androidx.databinding.l_2 {
    public static final int CLASS_INIT;
    public TextItem mText;
    public long mDirtyFlags = -1L;
    public final TextView textView;

    static {
        CLASS_INIT = 0;
    }

    public ItemTextBinding(View root) {
        // The views are mapped before the superclass constructor runs
        this(root, androidx.databinding.l_2.j(root, 2, null));
    }

    private ItemTextBinding(View root, Object[] bindings) {
        super(1, root, null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);
        p(root);
        // Bit 0x4 alone forces the first d() to bind, even before any item is set.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        n();
    }

    @Override
    public final void d() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        TextItem text = mText;
        SpannableStringBuilder textItemMessage = null;
        // The mask 0x7 covers all three bits, so any change rebinds the text. A null item or a
        // null message sets null text.
        long messageDirtyFlags = dirtyFlags & 0x7L;
        if (messageDirtyFlags != 0L) {
            androidx.databinding.f_2 textItemMessage1;
            if (text != null) {
                textItemMessage1 = text.message;
            } else {
                textItemMessage1 = null;
            }
            r(0, textItemMessage1);
            if (textItemMessage1 != null) {
                textItemMessage = (SpannableStringBuilder) textItemMessage1.b;
            }
        }
        if (messageDirtyFlags != 0L) {
            BindingAdapters.setText(this.textView, textItemMessage);
        }
    }

    @Override
    public final boolean f() {
        synchronized(this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only local field 0 (the message) with field id 0 marks 0x1. Every other change is ignored.
     */
    @Override
    public final boolean k(int localFieldId, int fieldId, Object object) {
        boolean changed = false;
        if (localFieldId != 0) {
            return false;
        }
        androidx.databinding.f_2 message = (androidx.databinding.f_2) object;
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final boolean q(int variableId, Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            setText((TextItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replacing the item sets 0x2, which falls inside the 0x7 mask that d() checks.
     */
    public final void setText(TextItem text) {
        this.mText = text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        c();
        n();
    }
}
