package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import wishlist.ThreeCardViewModel;

/**
 * Abstract holder for three cards, an icon and a label. A subclass binds ThreeCardViewModel
 * through setViewModel. The view references are final and set once by the constructor.
 */
public abstract class ThreeCardBinding extends ViewDataBinding {
    public static final int NONE;
    public ThreeCardViewModel viewModel;
    public final CardView cardLeft;
    public final CardView cardCenter;
    public final CardView cardRight;
    public final ImageView iconImage;
    public final TextView labelText;

    static {
        NONE = 0;
    }

    public ThreeCardBinding(View view, CardView cardLeft, CardView cardCenter, CardView cardRight, ImageView iconImage,
            TextView labelText) {
        super(null, view, 1);
        this.cardLeft = cardLeft;
        this.cardCenter = cardCenter;
        this.cardRight = cardRight;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public abstract void setViewModel(ThreeCardViewModel viewModel);
}
