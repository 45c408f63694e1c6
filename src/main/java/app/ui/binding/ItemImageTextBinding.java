/*
 * Supplies ProfileHeaderBinding with its views. The constructor maps a root ConstraintLayout, one
 * image and two text views from the inflated layout, clears the root's tag, registers this binding
 * on the root view and schedules a first pass.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import walkthrough.WalkthroughBackViewModel;
import com.zalrivex.social.R;

/**
 * This binding has no observed fields. Its only variable is taken and then dropped, so executeBindings() just
 * clears the flags.
 */
public final class ItemImageTextBinding extends ProfileHeaderBinding {
    public long dirtyFlags;
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // Ids map to slots 1 to 3 and slot 0 is the root, so the size of 4 passed below must cover
        // the highest slot.
        sparseIntArray.put(R.id.cardImageImageView, 1);
        viewIdMap.put(R.id.fourthText, 2);
        viewIdMap.put(R.id.statusText, 3);
    }

    private static Object[] mapBindings(View view) {
        return ViewDataBinding.mapBindings(null, view, 4, null, viewIdMap);
    }

    public ItemImageTextBinding(View view) {
        this(view, mapBindings(view));
    }

    private ItemImageTextBinding(View view, Object[] os) {
        super(view, (ImageView) os[1], (ConstraintLayout) os[0], (TextView) os[2], (TextView) os[3]);
        this.dirtyFlags = -1L;
        this.container.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 2 is the only bit ever set, here and in invalidateAll(), so hasPendingBindings()
            // is true only until the next pass.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * Any id other than 1 is refused. A value of the wrong type throws ClassCastException, while
     * null passes.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        // The variable is accepted but not bound to any view.
        WalkthroughBackViewModel viewModel = (WalkthroughBackViewModel) obj;
        return true;
    }

    /**
     * Resets to bit 2, which loses nothing because no other bit is used.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }
}
