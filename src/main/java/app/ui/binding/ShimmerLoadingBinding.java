/*
 * Maps a loading screen's views into LottieLoadingBaseBinding and does no other binding work. The
 * constructor sets dirty bit 2 and schedules a rebind, which executeBindings() only clears.
 * setVariable() accepts a SellerProductsPresenter under id 1 without keeping it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrivex.social.R;

import app.deals.SellerProductsPresenter;

/**
 * Binding with no expressions: executeBindings() only clears the flags and no variable is stored.
 */
public final class ShimmerLoadingBinding extends LottieLoadingBaseBinding {
    /**
     * Slots 1 to 7 are untagged views found by id; slot 0 is the root ConstraintLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.refresh_layout, 1);
        sViewsWithIds.put(R.id.swipe_left_progress, 2);
        sViewsWithIds.put(R.id.bottom_left_progress, 3);
        sViewsWithIds.put(R.id.bottom_right_progress, 4);
        sViewsWithIds.put(R.id.tv_empty_message, 5);
        sViewsWithIds.put(R.id.rv_products, 6);
        sViewsWithIds.put(R.id.loading_tip, 7);
    }

    public ShimmerLoadingBinding(View rootView) {
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 8, null, sViewsWithIds));
    }

    private ShimmerLoadingBinding(View rootView, Object[] views) {
        // The slot order differs from the field order: animationView1 gets slot 3, animationView2
        // slot 7, animationView3 slot 4, emptyContainer slot 2 and titleText slot 5.
        super(rootView, (LottieAnimationView) views[3], (LottieAnimationView) views[7], (LottieAnimationView) views[4], (LinearLayout) views[2], (SwipeRefreshLayout) views[1], (RecyclerView) views[6], (TextView) views[5]);

        ((ConstraintLayout) views[0]).setTag(null);

        setRootTag(rootView);
        synchronized (this) {
            // Bit 2 only keeps hasPendingBindings() true until the first executeBindings() run clears it.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No view depends on a variable, so clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            // The variable is type-checked but not bound by this layout
            SellerProductsPresenter viewModel = (SellerProductsPresenter) variable;
            // Returning true tells the caller that id 1 is known here. A non-null value of another
            // type throws ClassCastException.
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field change ever arrives.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
