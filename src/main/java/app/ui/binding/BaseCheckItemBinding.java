/*
 * Abstract binding for a checkable card row that holds the card, check box, image and title views
 * plus the current ResultBinding item, and leaves view mapping and the binding passes to a
 * subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.refund.ResultBinding;

public abstract class BaseCheckItemBinding extends androidx.databinding.ViewDataBinding {
    public final CardView cardView;
    public final CheckBox checkBox;
    public ResultBinding item;
    public final ImageView imageView;
    public final TextView titleView;
    public static final int layoutId = 0;

    public BaseCheckItemBinding(View view, CardView cardView, CheckBox checkBox, ImageView imageView, TextView textView) {
        // One slot is reserved for an observed field, which ItemCheckBinding fills with the item's
        // title.
        super(null, view, 1);
        this.cardView = cardView;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.titleView = textView;
    }

    public abstract void setItem(ResultBinding resultBinding);
}
