/*
 * Abstract binding for a card that holds a Lottie animation, three shapeable thumbnails and three
 * texts, bound to a GroupItemState kept in viewModel. It only stores the views its subclass passes
 * in. Mapping views and implementing setViewModel are left to that subclass.
 */
package app.ui.binding;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.group.GroupItemState;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class AnimatedCardBinding extends androidx.databinding.ViewDataBinding {

  public static final int DEFAULT_INDEX = 0;

  public final LottieAnimationView animation;
  public final CardView cardContainer;
  public final ShapeableImageView thumbOne;
  public final ShapeableImageView thumbTwo;
  public final ShapeableImageView thumbThree;
  public final TextView textOne;
  public final TextView textTwo;
  public final TextView textThree;

  public GroupItemState viewModel;

  public AnimatedCardBinding(android.view.View view,
      LottieAnimationView animation,
      CardView cardContainer,
      ShapeableImageView thumbOne,
      ShapeableImageView thumbTwo,
      ShapeableImageView thumbThree,
      TextView textOne,
      TextView textTwo,
      TextView textThree) {
    // Reserves four observable-field slots for the subclass's updateRegistration calls.
    super(null, view, 4);
    this.animation = animation;
    this.cardContainer = cardContainer;
    this.thumbOne = thumbOne;
    this.thumbTwo = thumbTwo;
    this.thumbThree = thumbThree;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;

  }

  public abstract void setViewModel(GroupItemState viewModel);

}
