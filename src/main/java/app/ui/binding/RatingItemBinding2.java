/*
 * Base for rating rows such as ProductReviewBinding: it holds the animation, image, rating bar and
 * two optional text views, plus the ProductReviewViewModel that a subclass's setItem stores and
 * its click handling reads.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import seller.reviews.presenter.ProductReviewViewModel;

public abstract class RatingItemBinding2 extends ViewDataBinding {

    public static final int DEFAULT_VISIBILITY = View.VISIBLE;

    @Nullable
    public final TextView titleView;
    @NonNull
    public final RatingBar ratingBar;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LottieAnimationView loadingAnimation;
    @Nullable
    public final TextView subtitleView;


    @Nullable
    public ProductReviewViewModel viewModel;

    public RatingItemBinding2(final View root,
                              final LottieAnimationView loadingAnimation, final ImageView imageView, final RatingBar ratingBar,
                              final TextView titleView, final TextView subtitleView) {
        // Four observable slots are reserved, matching the subtitle, count, rating and info fields
        // ProductReviewBinding registers in slots 0 to 3.
        super(null, root, 4);
        this.loadingAnimation = loadingAnimation;
        this.imageView = imageView;
        this.ratingBar = ratingBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }


    public abstract void setItem(@Nullable ProductReviewViewModel model);

}
