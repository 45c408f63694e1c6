/*
 * Binds the order packages screen: a swipe-refresh list handed to RefreshRecyclerBaseBinding, plus
 * a content layout that acts as a back control. The constructor maps four slots, creates a
 * ClickListener that routes to onClick, and marks the binding dirty. The first executeBindings,
 * driven by bit 0x2, attaches that listener to the content layout. Setting variable 1 stores an
 * OrderPackagesPresenter and sets bit 0x1, which executeBindings does not act on. onClick reaches
 * the host through the view model and finishes the activity when both exist.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.base.BaseViewModel;
import callback.ClickHandler;
import callback.ClickListener;
import app.orders.OrderActivityHost;
import app.orders.OrderPackagesPresenter;
import com.zalrivex.social.views.orderPackages.OrderPackagesActivity;
import com.zalrivex.social.R;

public final class OrderPackagesBinding extends RefreshRecyclerBaseBinding implements ClickHandler {

    /**
     * Only slots 2 and 3 are mapped by view id; slots 0 and 1 are the two linear layouts cleared
     * of their tags in the constructor.
     */
    public static final SparseIntArray viewIds =
            new SparseIntArray();
    static {
        viewIds.put(R.id.loyaltyContainer, 2);
        viewIds.put(R.id.orderPackagesRecyclerView, 3);
    }

    public final LinearLayout contentLayout;

    public long dirtyFlags = -1L;
    public final ClickListener refreshClickListener;

    public OrderPackagesBinding(@NonNull View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, viewIds));
    }

    // Receives the layout's views, indexed by binding slot
    private OrderPackagesBinding(View root, Object[] bindings) {
        super(root, (SwipeRefreshLayout) bindings[2], (RecyclerView) bindings[3]);
        
        ((LinearLayout) bindings[0]).setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);

        setRootTag(root);

        // The id 1 is passed back to onClick, which ignores it, so this single listener serves the
        // one clickable view.
        this.refreshClickListener = new ClickListener(1, 0,  this);

        synchronized (this) {
            dirtyFlags = 0x2L;

        }
        requestRebind();
    }

    @Override
    public final void onClick(int v) {
        // Copies viewModel into a local so the null check and the call use the same object.
        final BaseViewModel m = viewModel;
        if (m != null) {
            // A null host skips the call; a non-null host is cast to OrderPackagesActivity before
            // finish.
            final OrderActivityHost host = (OrderActivityHost) m.getViewRef();
            if (host != null) {
                ((OrderPackagesActivity) host).finish();
            }
        }
    }

    @Override
    public final void executeBindings() {
        long localDirty_;

        synchronized (this) {
            localDirty_ = dirtyFlags;
            dirtyFlags = 0L;
        }

        // Only bit 0x2, set by the constructor and invalidateAll, attaches the listener; a
        // presenter change sets 0x1 and leaves the listener as it is.
        final long dirtyEvent = localDirty_ & 0x2L;

        if (dirtyEvent != 0L) {
            contentLayout.setOnClickListener(refreshClickListener);

        }
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized (this) {
            if (dirtyFlags != 0) {

                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean onFieldChange(final int bindingID, final Object object, final int bindingDirt) {
        return false;
    }

    @Override
    public final boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        if (1 == variableId) {
            viewModel = (OrderPackagesPresenter) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyChange();
            requestRebind();
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
