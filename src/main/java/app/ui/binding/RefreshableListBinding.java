/*
 * Base for HistoryScreenBinding. It holds a summary card, filter and footer rows, a refresh
 * layout, the history list and four texts, each set once by position, plus historyState. It
 * reserves no observable slots and has no update logic.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.dialog.HistoryPresenter;

public abstract class RefreshableListBinding extends ViewDataBinding {
    public final TextView statusText;
    /**
     * This is the only mutable field. HistoryScreenBinding.setVariable stores it, and onClick
     * reads it at tap time to reach the navigator. While it is null, every click does nothing.
     */
    public HistoryPresenter historyState;
    public final TextView totalText;
    public final LinearLayout layoutFooter;
    public final TextView dateText;
    public final SwipeRefreshLayout refreshLayout;
    public final CardView cardSummary;
    public final TextView emptyText;
    public final LinearLayout layoutFilters;
    public final RecyclerView historyList;

    public RefreshableListBinding(View view, CardView cardView, LinearLayout linearLayout, SwipeRefreshLayout swipeRefreshLayout, LinearLayout linearLayout2, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        super(null, view, 0);
        this.cardSummary = cardView;
        this.layoutFilters = linearLayout;
        this.refreshLayout = swipeRefreshLayout;
        this.layoutFooter = linearLayout2;
        this.historyList = recyclerView;
        this.emptyText = textView;
        this.totalText = textView2;
        this.dateText = textView3;
        this.statusText = textView4;
    }

}
