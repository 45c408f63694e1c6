/*
 * Abstract base for a product grid item binding, holding five cards, five dividers, two images and
 * the main layout, with setViewModel left to a subclass. The static inflate asks DataBindingUtil
 * to inflate rv_item_product, so the binder mapper, not this class, decides which concrete
 * subclass comes back.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.products.ProductItemViewModel;

/**
 * View references are final and fixed at construction. mProductItemViewModel starts null, and since
 * setViewModel is abstract, storing it is left to the concrete binding.
 */
public abstract class ProductGridBaseBinding extends ViewDataBinding {

    public final CardView cardFive;

    public final CardView cardFour;

    public final CardView cardOne;

    public final CardView cardThree;

    public final CardView cardTwo;
    public static final int defaultFlag = 0;

    public final View dividerFive;

    public final View dividerFour;

    public final View dividerOne;

    public final View dividerThree;

    public final View dividerTwo;

    public final ImageView imageOne;

    public final ImageView imageTwo;

    public final LinearLayout layoutMain;

    public ProductItemViewModel mProductItemViewModel;

    public ProductGridBaseBinding(View view, CardView cardOne, CardView cardTwo, CardView cardThree, CardView cardFour, CardView cardFive, ImageView imageOne, ImageView imageTwo, LinearLayout layoutMain, View dividerOne, View dividerTwo, View dividerThree, View dividerFour, View dividerFive) {
        // 12 is the number of observable slots a subclass can register fields in; this base
        // registers none itself.
        super(null, view, 12);
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.cardFive = cardFive;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.layoutMain = layoutMain;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.dividerFive = dividerFive;
    }

    public abstract void setViewModel(ProductItemViewModel productItemViewModel);

    /** Inflates rv_item_product (layout code 100) through the binder mapper. */
    public static ProductGridBaseBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // The generic result is cast to this type, so a mapper that produced another binding for
        // this layout would throw ClassCastException; with attachToRoot false the view takes
        // root's layout params but is not added to it.
        return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalrivex.social.R.layout.rv_item_product, root, attachToRoot);
    }
}
