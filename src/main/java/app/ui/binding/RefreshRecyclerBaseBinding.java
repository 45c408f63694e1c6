/*
 * Abstract binding for a pull-to-refresh list layout. It stores the SwipeRefreshLayout, the
 * RecyclerView and an OrderPackagesPresenter variable for a subclass to set.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.orders.OrderPackagesPresenter;

public abstract class RefreshRecyclerBaseBinding extends ViewDataBinding {

    public final SwipeRefreshLayout refreshLayout;

    public final RecyclerView recyclerView;

    public OrderPackagesPresenter viewModel;

    public RefreshRecyclerBaseBinding(View rootView, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
        // No observable slots are reserved.
        super(null, rootView, 0);

        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }
}
