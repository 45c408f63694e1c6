package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import app.cart.group.CartItemViewModel;

/**
 * Abstract holder for a card with an image, an avatar, a cover image, and title and subtitle
 * texts. A subclass binds CartItemViewModel through setViewModel. The view references are fixed
 * at construction.
 */
public abstract class ShapeCardBinding extends ViewDataBinding {
    public static final int NONE;
    public CartItemViewModel viewModel;
    public final CardView cardTop;
    public final ImageView imageView;
    public final ShapeableImageView avatarImage;
    public final ShapeableImageView coverImage;
    public final LinearLayout infoLayout;
    public final TextView titleText;
    public final TextView subtitleText;

    static {
        NONE = 0;
    }

    public ShapeCardBinding(View view, CardView cardTop, ImageView imageView, ShapeableImageView avatarImage,
            ShapeableImageView coverImage, LinearLayout infoLayout, TextView titleText, TextView subtitleText) {
        super(null, view, 7);
        this.cardTop = cardTop;
        this.imageView = imageView;
        this.avatarImage = avatarImage;
        this.coverImage = coverImage;
        this.infoLayout = infoLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(CartItemViewModel viewModel);
}
