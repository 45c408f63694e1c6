package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import address.location.AddressPresenter;

/**
 * Abstract holder for a header card, two layouts, a SwipeRefreshLayout, a RecyclerView, and empty
 * and error texts. listViewModel is a plain public field with no setter in this class.
 */
public abstract class SwipeListBinding2 extends ViewDataBinding {
    public AddressPresenter listViewModel;
    public final CardView cardHeader;
    public final LinearLayout layoutFirst;
    public final LinearLayout layoutSecond;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerList;
    public final TextView emptyText;
    public final TextView errorText;

    public SwipeListBinding2(View view, CardView cardHeader, LinearLayout layoutFirst, LinearLayout layoutSecond,
            SwipeRefreshLayout refreshLayout, RecyclerView recyclerList, TextView emptyText, TextView errorText) {
        super(null, view, 0);
        this.cardHeader = cardHeader;
        this.layoutFirst = layoutFirst;
        this.layoutSecond = layoutSecond;
        this.refreshLayout = refreshLayout;
        this.recyclerList = recyclerList;
        this.emptyText = emptyText;
        this.errorText = errorText;
    }
}
