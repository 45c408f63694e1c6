/*
 * Base for media-style cards: it stores a card, an avatar image and four text views, and leaves
 * the item model to subclasses such as MediaCardBinding, whose executeBindings reads itemModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import torlelia.MediaCardItem;

public abstract class ProfileCardBinding2 extends ViewDataBinding {
    public final ShapeableImageView avatarImage;

    public final CardView cardView;
    public final TextView priceText;
    public final TextView ratingText;
    public final TextView subtitleText;
    public final TextView titleText;

    public MediaCardItem itemModel;
    public static final int NO_FLAG = 0;

    public ProfileCardBinding2(View view, CardView cardView, ShapeableImageView shapeableImageView, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        // Two local field slots, which MediaCardBinding uses for its price and rating
        // registrations.
        super(null, view, 2);
        this.cardView = cardView;
        this.avatarImage = shapeableImageView;
        // The four text parameters map in order to title, subtitle, price and rating.
        this.titleText = textView;
        this.subtitleText = textView2;
        this.priceText = textView3;
        this.ratingText = textView4;
    }

    public abstract void setItemModel(MediaCardItem model);
}
