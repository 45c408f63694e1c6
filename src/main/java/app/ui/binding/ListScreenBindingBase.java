/*
 * Holds the views of a list screen for a generated binding: four cards, three images, a content
 * container, a swipe-to-refresh layout, a recycler list and eleven text views, each fixed by the
 * constructor. A MainViewModel field sits beside them for subclasses to fill, and the base
 * registers no observables of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.order.fetch.MainViewModel;

public abstract class ListScreenBindingBase extends ViewDataBinding {
  /**
   * Not final and not assigned here, so it is null until a subclass or caller stores a model.
   */
  public MainViewModel mViewModel;

  @NonNull
  public final CardView firstCard;

  @NonNull
  public final CardView secondCard;

  @NonNull
  public final CardView thirdCard;

  @NonNull
  public final CardView fourthCard;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView counterText;

  /**
   * Each argument is stored in the field of the same role; callers pass views by position, so
   * swapping two arguments of the same type compiles but binds the wrong view.
   */
  public ListScreenBindingBase(View _root, CardView firstCard,
      CardView secondCard, CardView thirdCard, CardView fourthCard, ImageView firstImage,
      ImageView secondImage, ImageView thirdImage, LinearLayout contentContainer,
      SwipeRefreshLayout refreshLayout, RecyclerView itemList, TextView headerText,
      TextView valueText, TextView captionText, TextView detailText, TextView labelText,
      TextView titleText, TextView subtitleText, TextView actionText, TextView footerText,
      TextView statusText, TextView counterText) {
    // No binding component and zero observed-field slots, so a subclass has no slot to give
    // updateRegistration.
    super(null, _root, 0);
    this.firstCard = firstCard;
    this.secondCard = secondCard;
    this.thirdCard = thirdCard;
    this.fourthCard = fourthCard;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.contentContainer = contentContainer;
    this.refreshLayout = refreshLayout;
    this.itemList = itemList;
    this.headerText = headerText;
    this.valueText = valueText;
    this.captionText = captionText;
    this.detailText = detailText;
    this.labelText = labelText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.actionText = actionText;
    this.footerText = footerText;
    this.statusText = statusText;
    this.counterText = counterText;
  }
}
