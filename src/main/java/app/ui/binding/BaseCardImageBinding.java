/*
 * Abstract data binding that holds a card view and the image view inside it, for a subclass to map
 * and bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

public abstract class BaseCardImageBinding extends androidx.databinding.ViewDataBinding {
    public final CardView cardView;
    public final ImageView imageView;
    public static final int layoutId = 0;

    public BaseCardImageBinding(View view, CardView cardView, ImageView imageView) {
        // The third argument, 0, reserves no slots for observed fields.
        super(null, view, 0);
        this.cardView = cardView;
        this.imageView = imageView;
    }
}
