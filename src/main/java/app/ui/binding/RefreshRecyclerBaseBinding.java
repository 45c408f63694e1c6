package app.ui.binding;

import android.view.View;

import androidx.databinding.l_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.orders.OrderPackagesPresenter;

public abstract class RefreshRecyclerBaseBinding extends l_2 {

    public final SwipeRefreshLayout refreshLayout;

    public final RecyclerView recyclerView;

    /**
     * Nothing in this class assigns it, so it is null after construction.
     */
    public OrderPackagesPresenter viewModel;

    public RefreshRecyclerBaseBinding(View rootView, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView) {
        super(0, rootView, null);

        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
    }
}
