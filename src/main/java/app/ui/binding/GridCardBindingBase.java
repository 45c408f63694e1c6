/*
 * Abstract base holding a product grid card's four CardViews, icon and divider, plus the
 * ProductItemViewModel that subclasses bind through setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.adapters.ProductItemViewModel;

public abstract class GridCardBindingBase extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public ProductItemViewModel viewModel;

    public final CardView firstCard;

    public final CardView secondCard;

    public final CardView thirdCard;

    public final CardView fourthCard;

    public final ImageView iconView;

    public final View divider;

    static {
        DEFAULT_VALUE = 0;
    }

    public GridCardBindingBase(View view, CardView firstCard, CardView secondCard, CardView thirdCard, CardView fourthCard, ImageView iconView, View view2) {
        // The 11 is the local field count, the number of observable slots a subclass may register.
        super(null, view, 11);
        this.firstCard = firstCard;
        this.secondCard = secondCard;
        this.thirdCard = thirdCard;
        this.fourthCard = fourthCard;
        this.iconView = iconView;
        // The last View parameter, whatever its position in the layout, becomes divider.
        this.divider = view2;
    }

    public abstract void setViewModel(ProductItemViewModel viewModel);
}
