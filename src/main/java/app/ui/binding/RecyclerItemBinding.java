/*
 * Binds one observable title from a ListItemViewModel into a text view inside a card. setViewModel
 * flags the model and requests a rebind. executeBindings then reads the title field, subscribes to
 * it as local field 0, and writes its text. When that field later changes, onFieldChange sets the
 * title bit, so the next pass re-reads it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.product.wishlist.ListItemViewModel;
import com.zalrivex.social.R;

public final class RecyclerItemBinding extends RecyclerListBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 means the title field changed, bit 2 means a new view model and bit 4 means a full
     * rebind.
     */
    public long mDirtyFlags = -1L;
    public final TextView titleText;

    static {
        // Slot 2 holds the RecyclerView handed to the superclass.
        sViewsWithIds.put(R.id.recyclerItemView2, 2);
    }

    public RecyclerItemBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private RecyclerItemBinding(View view, Object[] bindings) {
        super((RecyclerView) bindings[2], view);
        ((CardView) bindings[0]).setTag(null);
        titleText = (TextView) bindings[1];
        titleText.setTag(null);
        setRootTag(view);
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ListItemViewModel itemViewModel = viewModel;
        String title = null;
        // Masks all three bits, so any pending change re-reads the title and rewrites the text.
        long changed = dirtyFlags & 7L;
        if (changed != 0L) {
            ObservableField titleField;
            if (itemViewModel != null) {
                titleField = itemViewModel.title;
            } else {
                titleField = null;
            }
            // Re-registers local field 0 on each pass, so a field from a replaced model stops
            // notifying this binding. Passing null leaves nothing observed.
            updateRegistration(0, titleField);
            if (titleField != null) {
                title = (String) titleField.get();
            }
        }
        // A null model or a null field leaves the title null, which clears the text view.
        if (changed != 0L) {
            TextViewBindingAdapter.setText(titleText, title);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only local field 0, the title, is observed, and only field id 0 (a change to the whole
        // field) marks it dirty. Any other change returns false.
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        if (1 == variableId) {
            setViewModel((ListItemViewModel) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void setViewModel(ListItemViewModel listItemViewModel) {
        // Replacing the model sets bit 2, which falls inside the mask of 7 and so refreshes the
        // title on the next pass.
        viewModel = listItemViewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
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
