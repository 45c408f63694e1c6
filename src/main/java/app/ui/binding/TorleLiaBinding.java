/*
 * Pulls five tagged views out of the inflated layout, hands the four below the root to the
 * ListSectionBinding constructor and clears their binding tags. mDirtyFlags is guarded in each
 * method by a lock on this, and holds bit 1 for a new itemModel and bit 2 for a full invalidation.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import app.calroto.TorleLiaPresenter;

/**
 * Binding of activity_game_rush: the views are found by their binding tags and the root is a LinearLayout.
 * itemModel is stored under variable id 1; no view reads it, so executeBindings() only clears the
 * flags.
 */
public final class TorleLiaBinding extends ListSectionBinding {
    /**
     * Overwritten with 2 by invalidateAll before the constructor returns.
     */
    public long mDirtyFlags = -1L;

    public TorleLiaBinding(View rootView) {
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 5, null, null));
    }

    private TorleLiaBinding(View rootView, Object[] views) {
        super(rootView, (ImageView) views[1], (LinearLayout) views[2], (RecyclerView) views[3], (TextView) views[4]);
        ((android.widget.LinearLayout) views[0]).setTag(null);
        logoImage.setTag(null);
        listContainer.setTag(null);
        recyclerList.setTag(null);
        titleText.setTag(null);
        // Stores this binding on the root view once its mapping tags are cleared.
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        // Leads to executeBindings, which simply zeroes the mask.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // A value that is not a TorleLiaPresenter fails the cast. Setting bit 1 alone does not
        // request a rebind.
        if (1 == variableId) {
            itemModel = (TorleLiaPresenter) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
