package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.adapters.ProductItemViewModel;

/**
 * The four CardView arguments share a type, so only their order tells them apart.
 */
public abstract class GridCardBindingBase extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public ProductItemViewModel viewModel;

    public final CardView cardView;

    public final CardView cardView2;

    public final CardView cardView3;

    public final CardView cardView4;

    public final ImageView imageView;

    public final View childView;

    static {
        DEFAULT_VALUE = 0;
    }

    public GridCardBindingBase(View view, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, ImageView imageView, View view2) {
        super(null, view, 11);
        this.cardView = cardView;
        this.cardView2 = cardView2;
        this.cardView3 = cardView3;
        this.cardView4 = cardView4;
        this.imageView = imageView;
        this.childView = view2;
    }

    /**
     * Subclasses decide how a new view model is stored and when the binding is refreshed.
     */
    public abstract void setViewModel(ProductItemViewModel viewModel);
}
