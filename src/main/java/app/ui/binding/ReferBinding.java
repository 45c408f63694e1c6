/*
 * Wires the content layout and a header layout of a refer screen to two click listeners. The
 * constructor unpacks the mapped views and marks a full rebind, and executeBindings then installs
 * both listeners. onClick resolves the view model's view reference as ReferActivity: source 1
 * finishes the activity and source 2 opens the refer sheet. The view model is read at click time,
 * so setVariable only stores it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.ui.base.BaseViewModel;
import callback.ClickHandler;
import callback.ClickListener;
import app.refer.ReferHandler;
import app.refer.ReferViewModel;

import com.zalrivex.social.views.refer.ReferActivity;
import com.zalrivex.social.R;

public final class ReferBinding extends ReferBaseBinding implements ClickHandler {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView1;
    public final ClickListener shareListener;
    public final ClickListener finishListener;

    static {
        // The right image is slot 3, the left image slot 4 and an unnamed view slot 5; all are
        // located by id rather than by binding tag.
        sViewsWithIds.put(R.id.imageRight, 3);
        sViewsWithIds.put(R.id.imageLeft, 4);
        sViewsWithIds.put(R.id.referView5, 5);
    }

    public ReferBinding(View view) {
        // Asks for 6 slots, indices 0 to 5.
        this(view, ViewDataBinding.mapBindings(null, view, 6, null, sViewsWithIds));
    }

    private ReferBinding(View view, Object[] bindings) {
        // Slot 4 becomes imageLeft and slot 3 becomes imageRight, the reverse of their id order,
        // and slot 2 is the content layout.
        super(view, (ImageView) bindings[4], (ImageView) bindings[3], (LinearLayout) bindings[2]);
        contentLayout.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        mboundView1 = (LinearLayout) bindings[1];
        mboundView1.setTag(null);
        setRootTag(view);
        // Source id 2 goes to the content layout and 1 to the header layout, which matches the
        // branches in onClick.
        shareListener = new ClickListener(2, 0, this);
        finishListener = new ClickListener(1, 0, this);
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // Any source other than 1 or 2 is ignored, and a null view model or view reference makes
        // either branch a no-op.
        if (sourceId != 1) {
            if (sourceId == 2) {
                BaseViewModel baseViewModel = viewModel;
                if (baseViewModel != null) {
                    // The view reference must be the ReferActivity for these casts to succeed.
                    ReferHandler referHandler = (ReferHandler) baseViewModel.getViewRef();
                    if (referHandler != null) {
                        ((ReferActivity) referHandler).showReferSheet();
                    }
                }
            }
        } else {
            BaseViewModel baseViewModel = viewModel;
            if (baseViewModel != null) {
                ReferHandler referHandler = (ReferHandler) baseViewModel.getViewRef();
                if (referHandler != null) {
                    ((ReferActivity) referHandler).finish();
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only bit 2, the full-rebind bit, installs listeners; bit 1, the view-model bit, needs no
        // view work.
        if ((dirtyFlags & 2L) != 0L) {
            contentLayout.setOnClickListener(shareListener);
            mboundView1.setOnClickListener(finishListener);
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
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        // Variable id 1 is the view model; setting it sets bit 1 and requests a rebind, and other
        // ids return false.
        if (1 == variableId) {
            viewModel = (ReferViewModel) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            notifyChange();
            requestRebind();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
