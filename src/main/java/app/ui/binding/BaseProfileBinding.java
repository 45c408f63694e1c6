/*
 * Abstract binding for a profile card that holds an animation, a card, an image, three shapeable
 * images (avatarView, badgeView, coverView), a container, two divider views and three text views,
 * plus the GroupItemViewModel to show. A subclass supplies the view mapping and the binding
 * passes, and receives the model through setProfile().
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.social.groupmap.GroupItemViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

public abstract class BaseProfileBinding extends androidx.databinding.ViewDataBinding {
    public final LottieAnimationView animationView;
    public final ShapeableImageView avatarView;
    public final ShapeableImageView badgeView;
    public final CardView cardView;
    public final ShapeableImageView coverView;
    public final LinearLayout container;
    public final View dividerBottom;
    public final View dividerTop;
    public final ImageView imageView;
    public final TextView nameView;
    public GroupItemViewModel profile;
    public final TextView subtitleView;
    public final TextView titleView;
    public static final int layoutId = 0;

    public BaseProfileBinding(View view, LottieAnimationView lottieAnimationView, CardView cardView, ImageView imageView, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2, ShapeableImageView shapeableImageView3, LinearLayout linearLayout, View view2, View view3, TextView textView, TextView textView2, TextView textView3) {
        // Six slots are reserved for observed fields, for a subclass to fill through
        // updateRegistration().
        super(null, view, 6);
        this.animationView = lottieAnimationView;
        this.cardView = cardView;
        this.imageView = imageView;
        // The three ShapeableImageView arguments are assigned in order to avatarView, badgeView
        // and coverView, so callers must pass them in that order.
        this.avatarView = shapeableImageView;
        this.badgeView = shapeableImageView2;
        this.coverView = shapeableImageView3;
        this.container = linearLayout;
        // view2 becomes the top divider and view3 the bottom one.
        this.dividerTop = view2;
        this.dividerBottom = view3;
        this.nameView = textView;
        this.titleView = textView2;
        this.subtitleView = textView3;
    }

    public abstract void setProfile(GroupItemViewModel groupItemViewModel);
}
