package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.databinding.ViewDataBinding;

import app.orders.OrderProductItem;

public abstract class RatingRowBinding extends ViewDataBinding {
    public static final int DEFAULT_FLAG = 0;
    public final ImageView iconView;
    public final LinearLayout leftRow;
    public final RatingBar ratingBar;
    public final LinearLayout rightRow;
    public OrderProductItem model;

    /**
     * Views are fixed once constructed. model is null until setRatingModel is implemented and
     * called by a subclass.
     */
    public RatingRowBinding(View view, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, RatingBar ratingBar) {
        super(null, view, 5);
        this.iconView = imageView;
        this.leftRow = linearLayout;
        this.rightRow = linearLayout2;
        this.ratingBar = ratingBar;
    }

    public abstract void setRatingModel(OrderProductItem orderProductItem);
}
