package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.l_2;

import app.deals.ProductBinding;

/**
 * Abstract holder for a rating row. Subclasses implement setRatingItem, and ratingItem stays null
 * until assigned.
 */
public abstract class RatingItemBinding extends l_2 {
  public static final int DEFAULT_FLAGS = 0;

  public final ImageView iconImage;
  public final LinearLayout container;
  public final RatingBar ratingBar;
  public final View divider;
  public final TextView subtitleText;
  public final TextView titleText;
  public ProductBinding ratingItem;

  /**
   * subtitleText comes before titleText and both are TextView, so swapping them at a call site
   * still compiles.
   */
  public RatingItemBinding(View root, ImageView iconImage, LinearLayout container, RatingBar ratingBar, TextView subtitleText, TextView titleText, View divider) {
    super(10, root, null);
    this.iconImage = iconImage;
    this.container = container;
    this.ratingBar = ratingBar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.divider = divider;
  }

  public abstract void setRatingItem(ProductBinding ratingItem);
}
