/*
 * Holds two images, a content layout and a ReferViewModel that ReferBinding reads when a click
 * arrives. No observable fields are reserved, because the subclass binds only click listeners.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.refer.ReferViewModel;

public abstract class ReferBaseBinding extends ViewDataBinding {
    public ReferViewModel viewModel;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final LinearLayout contentLayout;

    public ReferBaseBinding(View view, ImageView imageLeft, ImageView imageRight, LinearLayout contentLayout) {
        // Passing 0 local fields fits a subclass whose onFieldChange never reacts.
        super(null, view, 0);
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.contentLayout = contentLayout;
    }
}
