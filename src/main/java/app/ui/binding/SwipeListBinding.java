/*
 * Abstract binding base for a swipe-to-refresh list screen. It keeps a linear layout, the refresh
 * layout, a RecyclerView and a text view, plus a LoyaltyPresenter slot that subclasses assign. No
 * observable fields are tracked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter2.LoyaltyPresenter;

public abstract class SwipeListBinding extends ViewDataBinding {
  public final LinearLayout linearLayout;
  public final SwipeRefreshLayout container;
  public final RecyclerView recyclerView;
  public final TextView titleText;
  /**
   * Not set by this constructor, so it stays null until a subclass assigns it, as LoyaltyBinding
   * does in setVariable.
   */
  public LoyaltyPresenter viewModel;

  public SwipeListBinding(View root, LinearLayout linearLayout, SwipeRefreshLayout container, RecyclerView recyclerView, TextView titleText) {
    super(null, root, 0);
    this.linearLayout = linearLayout;
    this.container = container;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }
}
