/*
 * Abstract binding for a list screen. It holds four Lottie animations, a search card and input
 * with a clear image, three layouts, two RecyclerViews, a divider and four titles, plus a
 * ProductsPresenter reference. It stores the views the subclass passes in and, with no observable
 * slots, binds no data. The accessors at the end give some of these views a second name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.products.ProductsPresenter;

import com.airbnb.lottie.LottieAnimationView;

public abstract class ListScreenBinding extends androidx.databinding.ViewDataBinding {

  public final LottieAnimationView animationOne;
  public final LottieAnimationView animationTwo;
  public final LottieAnimationView animationThree;
  public final LottieAnimationView animationFour;
  public final CardView cardView;
  public final EditText searchInput;
  public final ImageView clearImage;
  public final LinearLayout layoutOne;
  public final LinearLayout layoutTwo;
  public final LinearLayout layoutThree;
  public final RecyclerView recyclerOne;
  public final RecyclerView recyclerTwo;
  public final View dividerView;
  public final TextView titleOne;
  public final TextView titleTwo;
  public final TextView titleThree;
  public final TextView titleFour;

  public ProductsPresenter viewModel;

  public ListScreenBinding(android.view.View view,
      LottieAnimationView animationOne,
      LottieAnimationView animationTwo,
      LottieAnimationView animationThree,
      LottieAnimationView animationFour,
      CardView cardView,
      EditText searchInput,
      ImageView clearImage,
      LinearLayout layoutOne,
      LinearLayout layoutTwo,
      LinearLayout layoutThree,
      RecyclerView recyclerOne,
      RecyclerView recyclerTwo,
      View dividerView,
      TextView titleOne,
      TextView titleTwo,
      TextView titleThree,
      TextView titleFour) {
    // No observable-field slots, so this class watches no ObservableField.
    super(null, view, 0);
    this.animationOne = animationOne;
    this.animationTwo = animationTwo;
    this.animationThree = animationThree;
    this.animationFour = animationFour;
    this.cardView = cardView;
    this.searchInput = searchInput;
    this.clearImage = clearImage;
    this.layoutOne = layoutOne;
    this.layoutTwo = layoutTwo;
    this.layoutThree = layoutThree;
    this.recyclerOne = recyclerOne;
    this.recyclerTwo = recyclerTwo;
    this.dividerView = dividerView;
    this.titleOne = titleOne;
    this.titleTwo = titleTwo;
    this.titleThree = titleThree;
    this.titleFour = titleFour;

  }

  // The products screen and its binding read these views under these names; each is the field named on its line.
  public ImageView getImageView() { return clearImage; }
  public LinearLayout getActionLayout() { return layoutOne; }
  /**
   * These mappings depend only on the order in which the subclass passes the titles; passing them
   * in a different order changes what each getter returns.
   */
  public TextView getFilterText() { return titleFour; }
  public TextView getDiscountBanner() { return titleTwo; }
  /**
   * getMVm and setMVm read and write viewModel directly; setting it marks nothing dirty and
   * requests no rebind.
   */
  public ProductsPresenter getMVm() { return viewModel; }
  public void setMVm(ProductsPresenter value) { viewModel = value; }
}
