/*
 * Abstract binding holder for a rating row. It keeps an icon, a container, a rating bar, a divider
 * and two texts, and leaves setRatingItem, which receives a ProductBinding, to a subclass. The
 * base is told to reserve ten observable slots.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.deals.ProductBinding;

public abstract class RatingItemBinding extends ViewDataBinding {
  public static final int DEFAULT_FLAGS = 0;

  public final ImageView iconImage;
  public final LinearLayout container;
  public final RatingBar ratingBar;
  public final View divider;
  public final TextView subtitleText;
  public final TextView titleText;
  public ProductBinding ratingItem;

  /**
   * The divider comes last among the parameters, although its field is declared before the two
   * texts.
   */
  public RatingItemBinding(View root, ImageView iconImage, LinearLayout container, RatingBar ratingBar, TextView subtitleText, TextView titleText, View divider) {
    super(null, root, 10);
    this.iconImage = iconImage;
    this.container = container;
    this.ratingBar = ratingBar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.divider = divider;
  }

  public abstract void setRatingItem(ProductBinding ratingItem);
}
