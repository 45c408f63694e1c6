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

/**
 * Holds the views of the main screen. viewModel is not set by the constructor and stays null until
 * assigned.
 */
public abstract class MainScreenBinding extends ViewDataBinding {
  public final ImageView backgroundImage;
  public final ShapeableImageView avatarImage;
  public final ShapeableImageView bannerImage;
  public final ImageView logoImage;
  public final LinearLayout bodyContainer;
  public final LinearLayout bottomContainer;
  public final TextView descriptionText;
  public final LinearLayout footerContainer;
  public final LinearLayout headerContainer;
  public final LottieAnimationView loadingAnimation;
  public final LottieAnimationView emptyAnimation;
  public final ProgressBar progressBar;
  public final RecyclerView primaryList;
  public final SwipeRefreshLayout refreshLayout;
  public final LinearLayout sectionContainer;
  public final RecyclerView secondaryList;
  public final TextView subtitleText;
  public final RecyclerView tertiaryList;
  public final TextView titleText;
  public final TextView priceText;
  public final TextView actionText;
  public HomePresenter viewModel;

  /**
   * Arguments are stored by name, not in declaration order. Many share a type: three
   * RecyclerViews, five TextViews, five LinearLayouts, two LottieAnimationViews and two
   * ShapeableImageViews. Swapping two of them at a call site still compiles and wires the wrong
   * view.
   */
  public MainScreenBinding(View root, LottieAnimationView loadingAnimation, LottieAnimationView emptyAnimation, ShapeableImageView avatarImage, ImageView backgroundImage, ShapeableImageView bannerImage, ImageView logoImage, LinearLayout bodyContainer, LinearLayout bottomContainer, LinearLayout footerContainer, LinearLayout headerContainer, LinearLayout sectionContainer, SwipeRefreshLayout refreshLayout, ProgressBar progressBar, RecyclerView primaryList, RecyclerView secondaryList, RecyclerView tertiaryList, TextView titleText, TextView subtitleText, TextView descriptionText, TextView priceText, TextView actionText) {
    super(null, root, 0);
    this.loadingAnimation = loadingAnimation;
    this.emptyAnimation = emptyAnimation;
    this.avatarImage = avatarImage;
    this.backgroundImage = backgroundImage;
    this.bannerImage = bannerImage;
    this.logoImage = logoImage;
    this.bodyContainer = bodyContainer;
    this.bottomContainer = bottomContainer;
    this.footerContainer = footerContainer;
    this.headerContainer = headerContainer;
    this.sectionContainer = sectionContainer;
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
