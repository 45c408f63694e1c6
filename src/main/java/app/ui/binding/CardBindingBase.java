/*
 * Holds the views of a two-card product layout for a generated binding: two CardViews, an icon
 * ImageView, a LinearLayout and five divider Views, all fixed at construction, plus a view model
 * field that subclasses fill through setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.products.ProductItemViewModel;

public abstract class CardBindingBase extends ViewDataBinding {
  public static final int NO_FLAG;

  /**
   * Not final and not set here, so it stays null until a subclass stores a model.
   */
  public ProductItemViewModel productViewModel;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final View fourthDivider;

  @NonNull
  public final View fifthDivider;

  static {
    NO_FLAG = 0;
  }

  public CardBindingBase(View _root, CardView firstCard,
      CardView secondCard, ImageView iconView, LinearLayout container, View firstDivider,
      View secondDivider, View thirdDivider, View fourthDivider, View fifthDivider) {
    // Passes no binding component and reserves 11 observed-field slots, so a subclass may register
    // observables at indices 0 through 10 with updateRegistration.
    super(null, _root, 11);
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.iconView = iconView;
    this.container = container;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.fifthDivider = fifthDivider;
  }

  public abstract void setViewModel(ProductItemViewModel viewModel);
}
