package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import wishlist.WishlistItem;

/**
 * Abstract holder for three cards, an icon and a label. A subclass binds WishlistItem
 * through setItemModel. The view references are final and set once by the constructor.
 */
public abstract class ThreeCardBinding extends ViewDataBinding {
    public static final int NONE;
    public WishlistItem itemModel;
    public final CardView cardLeft;
    public final CardView cardCenter;
    public final CardView cardColor;
    public final ImageView iconImage;
    public final TextView valueText;

    static {
        NONE = 0;
    }

    public ThreeCardBinding(View view, CardView cardLeft, CardView cardCenter, CardView cardColor, ImageView iconImage,
            TextView valueText) {
        super(null, view, 1);
        this.cardLeft = cardLeft;
        this.cardCenter = cardCenter;
        this.cardColor = cardColor;
        this.iconImage = iconImage;
        this.valueText = valueText;
    }

    public abstract void setItemModel(WishlistItem itemModel);
}
