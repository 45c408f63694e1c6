/*
 * Holds the views of a package row (an icon, two linear layouts and a rating bar) plus an
 * OrderProductItem model this class never assigns. setRatingModel is left to subclasses, and
 * inflate builds an instance from the rv_item_package layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.orders.OrderProductItem;

import com.zalrivex.social.R;

public abstract class RatingRowBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final ImageView iconView;
    public final LinearLayout leftRow;
    public final RatingBar ratingBar;
    public final LinearLayout rightRow;
    public OrderProductItem model;

    public RatingRowBinding(View view, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, RatingBar ratingBar) {
        // Declares five observable local fields.
        super(null, view, 5);
        this.iconView = imageView;
        this.leftRow = linearLayout;
        this.rightRow = linearLayout2;
        this.ratingBar = ratingBar;
    }

    public abstract void setRatingModel(OrderProductItem orderProductItem);

    /** The package row (rv_item_package) inflated through the app's binder mapper. */
    public static RatingRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The generic return type is inferred from this method's return type, so the mapper must
        // yield a RatingRowBinding for this layout or the cast fails.
        return DataBindingUtil.inflate(inflater, R.layout.rv_item_package, root, attachToRoot);
    }
}
