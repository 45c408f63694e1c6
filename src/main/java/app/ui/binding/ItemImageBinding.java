package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.l_2;

public abstract class ItemImageBinding extends l_2 {
    public static final int DEFAULT_VALUE;
    public final ImageView image;

    static {
        // Assigned in a static block, so this is not a compile-time constant.
        DEFAULT_VALUE = 0;
    }

    public ItemImageBinding(View view, ImageView imageView) {
        super(0, view, null);
        this.image = imageView;
    }

}
