package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.l_2;

import telnolor.ImageListener;

public abstract class ImageBaseBinding extends l_2 {
    public static final int DEFAULT_VALUE = 0;
    public final ImageView imageView;
    public ImageListener listener;

    /**
     * Abstract; the listener field is only assigned where a subclass does so.
     */
    public abstract void setListener(ImageListener imageListener);

    public ImageBaseBinding(View view, ImageView imageView) {
        super(1, view, null);
        this.imageView = imageView;
    }
}
