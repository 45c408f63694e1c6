/*
 * Pulls six tagged views out of the inflated layout, hands five to the NumberKeyboardBinding
 * constructor and clears their binding tags. Pending work is a bit mask in mDirtyFlags guarded by
 * a lock on this: bit 1 marks a new view model, bit 2 a full invalidation.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.davidmiguel.numberkeyboard.NumberKeyboard;
import androidx.databinding.ViewDataBinding;

import app.topup.mvp.TopUpViewModel;

/**
 * Binding of activity_top_up: the views are found by their binding tags and the root is a LinearLayout.
 * mViewModel is stored under variable id 1; no view reads it, so executeBindings() only clears the
 * flags.
 */
public final class TopUpBinding extends NumberKeyboardBinding {
    /**
     * Begins at -1, but the constructor's invalidateAll call leaves it at 2.
     */
    public long mDirtyFlags = -1L;

    public TopUpBinding(View rootView) {
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 6, null, null));
    }

    private TopUpBinding(View rootView, Object[] views) {
        super(rootView, (TextView) views[1], (NumberKeyboard) views[2], (RecyclerView) views[3], (TextView) views[4], (TextView) views[5]);
        ((android.widget.LinearLayout) views[0]).setTag(null);
        // The tags only served to locate views in mapBindings.
        titleView.setTag(null);
        keyboard.setTag(null);
        recyclerView.setTag(null);
        textView1.setTag(null);
        textView2.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned, not ORed, so a pending bit 1 is dropped.
            mDirtyFlags = 2L;
        }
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
        // Other ids return false to say the variable was not consumed, and a value of the wrong
        // type fails the cast. No rebind is requested here.
        if (1 == variableId) {
            mViewModel = (TopUpViewModel) variable;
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
