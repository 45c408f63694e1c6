/*
 * Pulls six tagged views out of the inflated layout, hands the five below the root to the
 * ThumbnailListBinding constructor and clears their binding tags. Each method here touches
 * mDirtyFlags under a lock on this: bit 1 means model changed, and bit 2 means everything was
 * invalidated.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import app.guide.TransactionPresenter;

/**
 * Binding of activity_transaction: the views are found by their binding tags and the root is a LinearLayout.
 * model is stored under variable id 1; no view reads it, so executeBindings() only clears the
 * flags.
 */
public final class TransactionBinding extends ThumbnailListBinding {
    /**
     * -1 sets every bit, but the constructor ends with invalidateAll, which leaves exactly 2.
     */
    public long mDirtyFlags = -1L;

    public TransactionBinding(View rootView) {
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 6, null, null));
    }

    private TransactionBinding(View rootView, Object[] views) {
        super(rootView, (CardView) views[1], (ImageView) views[2], (RecyclerView) views[3], (TextView) views[4], (TextView) views[5]);
        ((android.widget.LinearLayout) views[0]).setTag(null);
        cardView.setTag(null);
        imageView.setTag(null);
        recyclerView.setTag(null);
        titleView.setTag(null);
        subtitleView.setTag(null);
        setRootTag(rootView);
        // Runs last, so the flags mark a full rebind once all views are in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setVariable or invalidateAll until executeBindings zeroes the
            // mask.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            model = (TransactionPresenter) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means a field change never marks this binding dirty.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
