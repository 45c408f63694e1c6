/*
 * Binds a row with an image and a text view to an ImageListener's observable text. setListener
 * stores the listener and sets bit 0x2. executeBindings reads the listener's textField, registers
 * it in observed slot 0 so its changes return through onFieldChange as bit 0x1, and writes the
 * string into the text view. The constructor and invalidateAll set 0x4 to force a full pass; any
 * one of the three bits triggers both the read and the write.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import telnolor.ImageListener;
import com.zalrivex.social.R;

public final class ProductItemBinding extends ImageBaseBinding {

    public static final SparseIntArray viewIds =
            new SparseIntArray();
    static {
        viewIds.put(R.id.imageLeft, 2);
    }

    public final TextView textView;

    /**
     * Bit 0x1 means the text field changed, 0x2 a new listener, 0x4 a full rebind; the all-ones
     * start is narrowed by the constructor.
     */
    public long dirtyFlags = -1L;

    public ProductItemBinding(@NonNull View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 3, null, viewIds));
    }

    // Receives the layout's views, indexed by binding slot
    private ProductItemBinding(View root, Object[] bindings) {
        super(root, (ImageView) bindings[2]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.textView = (TextView) bindings[1];
        this.textView.setTag(null);

        setRootTag(root);

        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirty;
        // Stays null when the listener or its field is null, which clears the text view.
        String templateString = null;

        synchronized (this) {
            dirty = dirtyFlags;
            dirtyFlags = 0L;
        }

        final ImageListener m = listener;
        // After setListener, for example, dirty is 0x2, and 0x2 & 0x7 is nonzero, so the text is
        // read again.
        final long dirtyField = dirty & 0x7L;
        if (dirtyField != 0L) {
            final ObservableField textField = m != null ? m.textField : null;
            // Called even with null so the previous listener's field is dropped from slot 0 when
            // the listener changes.
            updateRegistration(0, textField);
            if (textField != null) {
                templateString = (String) textField.get();
            }
        }

        if (dirtyField != 0L) {
            TextViewBindingAdapter.setText(this.textView, templateString);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public final boolean onFieldChange(final int bindingID, final Object object, final int bindingDirt) {
        switch (bindingID) {
            case 0: {
                final ObservableField textField = (ObservableField) object;
                // bindingDirt 0 means the field's whole value changed; only then is the text
                // marked dirty and a rebind requested by returning true.
                if (bindingDirt == 0) {
                    synchronized (this) {
                        dirtyFlags |= 1L;
                    }
                    return true;
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public final boolean setVariable(final int bindingID, @Nullable final Object variable) {
        boolean variableSet = true;
        if (1 == bindingID) {
            setListener((ImageListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setListener(@Nullable final ImageListener listener) {
        this.listener = listener;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        
        notifyChange();

        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
