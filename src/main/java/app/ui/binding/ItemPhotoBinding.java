package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.social.groupmap.GroupMapViewModel;

/**
 * Views come in directly, not through mapBindings. dirtyFlags starts at 0 and nothing here raises
 * it, so f() reports false and d() only clears.
 */
public final class ItemPhotoBinding extends BaseCardImageBinding {
    public long dirtyFlags;
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(2131362432, 1);
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void d() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean f() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean k(int i, int i2, Object obj) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean q(int i, Object obj) {
        // Only variable id 1 is accepted. A value that is not a GroupMapViewModel throws
        // ClassCastException.
        if (1 != i) {
            return false;
        }
        // The variable is accepted but not bound to any view.
        GroupMapViewModel viewModel = (GroupMapViewModel) obj;
        return true;
    }

    public ItemPhotoBinding(View view, CardView cardView, ImageView imageView) {
        super(view, cardView, imageView);
    }
}
