/*
 * Abstract base for a product-detail layout binding that holds its two cards, three linear
 * layouts, two dividers and title label, plus the ProductDetailState a subclass stores in
 * setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import telnolor.ProductDetailState;

public abstract class ProductDetailBaseBinding extends ViewDataBinding {
    public static final int defaultFlag = 0;

    public final CardView cardBottom;

    public final CardView cardTop;

    public final View dividerBottom;

    public final View dividerTop;

    public final LinearLayout layoutCenter;

    public final LinearLayout layoutLeft;

    public final LinearLayout layoutRight;

    public final TextView titleLabel;

    /**
     * Null until a subclass's setViewModel assigns it.
     */
    public ProductDetailState viewModel;

    public ProductDetailBaseBinding(View view, CardView cardTop, CardView cardBottom, LinearLayout layoutLeft, LinearLayout layoutCenter, LinearLayout layoutRight, View dividerTop, View dividerBottom, TextView titleLabel) {
        // 3 is the number of observable slots, which ProductInfoBinding fills with the state's
        // value, label and title fields.
        super(null, view, 3);
        this.cardTop = cardTop;
        this.cardBottom = cardBottom;
        this.layoutLeft = layoutLeft;
        this.layoutCenter = layoutCenter;
        this.layoutRight = layoutRight;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.titleLabel = titleLabel;
    }

    public abstract void setViewModel(ProductDetailState productDetailState);
}
