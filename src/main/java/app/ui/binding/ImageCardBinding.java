/*
 * Base for a binding whose layout exposes an image view and a divider; subclasses map the views
 * and pass both in, and the constructor stores them unchanged with no observable fields tracked.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageCardBinding extends ViewDataBinding {

    public static final int DEFAULT_VISIBILITY = View.VISIBLE;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View cardDivider;

    public ImageCardBinding(final View root, final ImageView imageView, final View cardDivider) {
        super(null, root, 0);
        this.imageView = imageView;
        this.cardDivider = cardDivider;
    }

}
