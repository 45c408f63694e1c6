/*
 * Abstract binding for a profile layout with a loading animation, avatar, rating bar, item list
 * and three texts. It also holds a ProfileOwner variable that subclasses set through setOwner().
 * It only stores the views a subclass hands in.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import app.reviews.ProfileOwner;

public abstract class ProfileBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final LottieAnimationView loadingAnimation;
    public final ShapeableImageView avatarImage;
    public final RatingBar ratingBar;
    public final RecyclerView itemsList;
    public final TextView nameText;
    public final TextView bioText;
    public final TextView countText;
    public ProfileOwner mOwner;

    public abstract void setOwner(ProfileOwner profileOwner);

    public ProfileBaseBinding(View view, LottieAnimationView animationView, ShapeableImageView avatarImage, RatingBar ratingBar, RecyclerView itemsList, TextView nameText, TextView bioText, TextView countText) {
        // The 5 reserves five observable slots for the subclass's updateRegistration() calls.
        super(null, view, 5);
        this.loadingAnimation = animationView;
        this.avatarImage = avatarImage;
        this.ratingBar = ratingBar;
        this.itemsList = itemsList;
        this.nameText = nameText;
        this.bioText = bioText;
        this.countText = countText;
    }
}
