package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.social.groupmap.GroupMapPresenter;
import com.zalrivex.social.R;

/**
 * The view constructor maps the views and asks for one pass with dirtyFlags 2; after it nothing
 * raises the flags, so executeBindings() only clears them.
 */
public final class ItemPhotoBinding extends BaseCardImageBinding {
    public long dirtyFlags;
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.cardImageImageView, 1);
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

    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        // Only variable id 1 is accepted. A value that is not a GroupMapPresenter throws
        // ClassCastException.
        if (1 != i) {
            return false;
        }
        // The variable is accepted but not bound to any view.
        GroupMapPresenter viewModel = (GroupMapPresenter) obj;
        return true;
    }

    public ItemPhotoBinding(View view, CardView cardView, ImageView imageView) {
        super(view, cardView, imageView);
    }

    /** [0] must be the CardView and [1] the ImageView of the layout. */
    public ItemPhotoBinding(View view) {
        this(view, mapBindings(null, view, 2, null, viewIdMap));
    }

    private ItemPhotoBinding(View view, Object[] bindings) {
        this(view, (CardView) bindings[0], (ImageView) bindings[1]);
        cardView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
