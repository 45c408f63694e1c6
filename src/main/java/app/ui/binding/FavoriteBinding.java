/*
 * Keeps pending work in a bit mask: bit 1 marks a new viewModel, bit 2 a full invalidation.
 * setVariable and invalidateAll set bits under the binding's lock, hasPendingBindings reports
 * whether any bit is set, and executeBindings clears them all without touching a view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.airbnb.lottie.LottieAnimationView;
import androidx.databinding.ViewDataBinding;

import favorite.FavoritePresenter;

/**
 * Binding of activity_favorite: the views are found by their binding tags and the root is a LinearLayout.
 * viewModel is stored under variable id 1; no view reads it, so executeBindings() only clears the
 * flags.
 */
public final class FavoriteBinding extends BaseRefreshBinding {
    /**
     * The constructor's invalidateAll replaces this all-bits start value with 2.
     */
    public long mDirtyFlags = -1L;

    public FavoriteBinding(View rootView) {
        // mapBindings collects 10 views: index 0 is the root LinearLayout and 1 to 9 the tagged
        // children, in the order the super constructor takes them.
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 10, null, null));
    }

    private FavoriteBinding(View rootView, Object[] views) {
        super(rootView, (LottieAnimationView) views[1], (LottieAnimationView) views[2], (LottieAnimationView) views[3], (CardView) views[4], (LinearLayout) views[5], (SwipeRefreshLayout) views[6], (RecyclerView) views[7], (TextView) views[8], (TextView) views[9]);
        ((android.widget.LinearLayout) views[0]).setTag(null);
        // The binding tags were only needed by mapBindings, so each view's tag is reset to null.
        loadingAnim.setTag(null);
        emptyAnim.setTag(null);
        errorAnim.setTag(null);
        contentCard.setTag(null);
        container.setTag(null);
        refreshLayout.setTag(null);
        listView.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        // setRootTag stores this binding on the root view, so it can be looked up from that view
        // later.
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the invalidate-all bit; requestRebind then schedules executeBindings.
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
        // Only variable id 1 is accepted; any other id returns false, telling the caller this
        // layout has no such variable.
        if (1 == variableId) {
            viewModel = (FavoritePresenter) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }
}
