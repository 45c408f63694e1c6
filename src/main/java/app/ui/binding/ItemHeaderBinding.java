/*
 * Binds a header layout whose only kept view is the image passed to ItemImageBinding. It follows
 * the usual variable and dirty-flag methods, but executeBindings only clears the flags and writes
 * nothing. Its views therefore never change through binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.product.wishlist.ItemState;
import com.zalrivex.social.R;

public final class ItemHeaderBinding extends ItemImageBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // Slot 1 is found by id. Slot 0, the root LinearLayout, comes from its tag.
        VIEW_IDS.put(R.id.cardImageImageView, 1);
    }

    public ItemHeaderBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 2, null, VIEW_IDS));
    }
    private ItemHeaderBinding(View root, Object[] bindings) {
        super(root
            , (ImageView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true without storing the value, setting a flag or requesting a rebind.
        if (1 == variableId) {
            // The item is accepted but not bound to any view
            ItemState item = (ItemState) variable;
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        // Clearing the flags is all a pass does, which makes hasPendingBindings return false
        // afterwards.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
