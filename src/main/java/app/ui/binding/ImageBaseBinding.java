/*
 * Abstract binding for a layout with one ImageView and an ImageListener variable; subclasses
 * implement setListener(), and the super call reserves one observable slot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import telnolor.ImageListener;

public abstract class ImageBaseBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final ImageView imageView;
    public ImageListener listener;

    public abstract void setListener(ImageListener imageListener);

    public ImageBaseBinding(View view, ImageView imageView) {
        super(null, view, 1);
        this.imageView = imageView;
    }
}
