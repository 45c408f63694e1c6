/*
 * Base binding that keeps one ImageView, reserves no observable slots and exposes a constant
 * DEFAULT_VALUE of 0. ItemHeaderBinding passes its mapped image here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemImageBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final ImageView image;

    static {
        DEFAULT_VALUE = 0;
    }

    public ItemImageBinding(View view, ImageView imageView) {
        super(null, view, 0);
        this.image = imageView;
    }

}
