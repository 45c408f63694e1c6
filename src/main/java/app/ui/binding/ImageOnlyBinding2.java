/*
 * Holds a single ImageView and a StatsViewModel that a subclass binds through setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import app.deals.StatsViewModel;

public abstract class ImageOnlyBinding2 extends ViewDataBinding {
    public static final int NONE;
    public StatsViewModel viewModel;
    public final ImageView imageView;

    static {
        NONE = 0;
    }

    public ImageOnlyBinding2(View view, ImageView imageView) {
        // Reserves 2 observable local fields, which StatsItemBinding uses for the subtitle and the
        // title.
        super(null, view, 2);
        this.imageView = imageView;
    }

    public abstract void setViewModel(StatsViewModel viewModel);
}
