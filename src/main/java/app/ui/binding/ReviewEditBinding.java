/*
 * Declares the views of an order rating form: two cards, a comment field, an image, a rating bar
 * and two optional text views, plus an OrderRatePresenter field the constructor leaves null. Views
 * are stored exactly as passed, and no observable fields are tracked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.orderrate.OrderRatePresenter;

public abstract class ReviewEditBinding extends ViewDataBinding {


    @NonNull
    public final CardView leftCard;
    @Nullable
    public final TextView titleView;
    @Nullable
    public final TextView subtitleView;
    @NonNull
    public final EditText commentInput;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CardView rightCard;
    @NonNull
    public final RatingBar ratingBar;

    @Nullable
    public OrderRatePresenter viewModel;

    /**
     * Both cards share the CardView type, so passing them swapped compiles and silently swaps the
     * fields.
     */
    public ReviewEditBinding(final View root,
                             final CardView leftCard, final CardView rightCard,
                             final EditText commentInput, final ImageView imageView,
                             final RatingBar ratingBar, final TextView titleView, final TextView subtitleView) {
        super(null, root, 0);
        this.leftCard = leftCard;
        this.rightCard = rightCard;
        this.commentInput = commentInput;
        this.imageView = imageView;
        this.ratingBar = ratingBar;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

}
