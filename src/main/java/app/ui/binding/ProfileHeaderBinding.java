/*
 * Declares the view fields of a profile header with an image, a container and two optional text
 * views, storing them as given; no observable fields are tracked and no model is held.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileHeaderBinding extends ViewDataBinding {


    @NonNull
    public final ConstraintLayout container;
    @Nullable
    public final TextView nameView;
    @NonNull
    public final ImageView imageView;
    @Nullable
    public final TextView infoView;

    /**
     * Parameter order is image, container, name, info, and subclasses must pass views in that
     * order.
     */
    public ProfileHeaderBinding(final View root,
                                final ImageView imageView, final ConstraintLayout container,
                                final TextView nameView, final TextView infoView) {
        super(null, root, 0);
        this.imageView = imageView;
        this.container = container;
        this.nameView = nameView;
        this.infoView = infoView;
    }

}
