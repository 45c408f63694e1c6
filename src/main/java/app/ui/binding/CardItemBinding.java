/*
 * Declares the view fields of a card item layout and a slot for its CardViewModel. Concrete
 * subclasses fill the slot through setViewModel and bind the model to these views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import address.location.CardViewModel;

/**
 * Abstract holder for a card item's views; subclasses implement setViewModel and keep the bound
 * model in mViewModel.
 */
public abstract class CardItemBinding extends ViewDataBinding {
  public CardItemBinding(View root, CardView cardView, ImageView imageView, TextView titleView, TextView subtitleView)
  {
    // The last argument tells ViewDataBinding to reserve one observable registration slot for
    // subclasses.
    super(null, root, 1);
    this.cardView = cardView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  public final CardView cardView;
  public final ImageView imageView;
  public final TextView titleView;
  public final TextView subtitleView;

  public static final int LAYOUT_VERSION = 0;
  public CardViewModel mViewModel;

  public abstract void setViewModel(CardViewModel viewModel);
}
