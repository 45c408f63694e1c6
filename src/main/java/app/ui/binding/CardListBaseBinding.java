/*
 * Holds the views of a card screen with a title, subtitle, avatar and a pull-to-refresh list with
 * an empty-state text, plus a presenter variable. Subclasses such as OrderDetailsBinding map the
 * views, pass them in, and supply all binding logic.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.orders.ui.OrderDetailsPresenter;

public abstract class CardListBaseBinding extends ViewDataBinding {
    public final CardView cardView;
    public final ImageView avatarImage;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView emptyText;
    public final TextView subtitleText;
    public final TextView titleText;
    /**
     * A subclass's setVariable() sets this, and OrderDetailsBinding reads it only when a click
     * arrives, so it may stay null until a presenter is assigned.
     */
    public OrderDetailsPresenter mPresenter;

    public CardListBaseBinding(View view, CardView cardView, ImageView avatarImage, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, TextView emptyText, TextView subtitleText, TextView titleText) {
        super(null, view, 0);
        this.cardView = cardView;
        this.avatarImage = avatarImage;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyText = emptyText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }
}
