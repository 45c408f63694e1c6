/*
 * Abstract binding holder for the home screen layout. A subclass supplies the root and twenty-one
 * views, which are kept as final fields, and a HomePresenter can be placed in viewModel. Passing 0
 * to the base constructor means this class registers no observable fields and itself reacts to no
 * change events.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import app.adapters.HomePresenter;

public abstract class MainScreenBinding extends ViewDataBinding {
  public final ImageView languageIcon;
  public final ShapeableImageView headerImage;
  public final ShapeableImageView profileImage;
  public final ImageView logoImage;
  public final LinearLayout bodyContainer;
  public final LinearLayout bottomContainer;
  public final TextView descriptionText;
  public final LinearLayout rewardContainer;
  public final LinearLayout rewardBanner;
  public final LottieAnimationView loadingAnimation;
  public final LottieAnimationView emptyAnimation;
  public final ProgressBar progressBar;
  public final RecyclerView primaryList;
  public final SwipeRefreshLayout refreshLayout;
  public final LinearLayout mapContainer;
  public final RecyclerView secondaryList;
  public final TextView subtitleText;
  public final RecyclerView tertiaryList;
  public final TextView titleText;
  public final TextView priceText;
  public final TextView actionText;
  /**
   * Not final and not assigned by the constructor, so it stays null until a subclass or caller
   * sets it.
   */
  public HomePresenter viewModel;

  /**
   * The parameter order differs from the field declaration order: animations first, then images,
   * containers, refresh layout, progress bar, lists and texts. Two LottieAnimationView, two
   * ShapeableImageView, two ImageView, five LinearLayout, three RecyclerView and five TextView
   * parameters share types, so passing two of them in swapped order still compiles.
   */
  public MainScreenBinding(View root, LottieAnimationView loadingAnimation, LottieAnimationView emptyAnimation, ShapeableImageView headerImage, ImageView languageIcon, ShapeableImageView profileImage, ImageView logoImage, LinearLayout bodyContainer, LinearLayout bottomContainer, LinearLayout rewardContainer, LinearLayout rewardBanner, LinearLayout mapContainer, SwipeRefreshLayout refreshLayout, ProgressBar progressBar, RecyclerView primaryList, RecyclerView secondaryList, RecyclerView tertiaryList, TextView titleText, TextView subtitleText, TextView descriptionText, TextView priceText, TextView actionText) {
    super(null, root, 0);
    this.loadingAnimation = loadingAnimation;
    this.emptyAnimation = emptyAnimation;
    this.headerImage = headerImage;
    this.languageIcon = languageIcon;
    this.profileImage = profileImage;
    this.logoImage = logoImage;
    this.bodyContainer = bodyContainer;
    this.bottomContainer = bottomContainer;
    this.rewardContainer = rewardContainer;
    this.rewardBanner = rewardBanner;
    this.mapContainer = mapContainer;
    this.refreshLayout = refreshLayout;
    this.progressBar = progressBar;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.tertiaryList = tertiaryList;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.priceText = priceText;
    this.actionText = actionText;
  }
}
