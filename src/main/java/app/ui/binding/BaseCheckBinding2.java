/*
 * Holds the two cards, check box, image and title of a layout with a check box, plus a
 * BindingOwner reference, and leaves binding of that owner to a subclass through the abstract
 * setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.payment.BindingOwner;

public abstract class BaseCheckBinding2 extends ViewDataBinding {

    public static final int layoutId;

    public final CardView cardFirst;

    public final CardView cardSecond;

    public final CheckBox checkBox;

    public final ImageView imageView;

    public final TextView titleText;

    public BindingOwner viewModel;

    public BaseCheckBinding2(View root, CardView cardFirst, CardView cardSecond, CheckBox checkBox, ImageView imageView, TextView titleText) {
        // Passes no binding component and reserves one observed-field slot, id 0, for whichever
        // observable the subclass registers.
        super(null, root, 1);
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.checkBox = checkBox;
        this.imageView = imageView;
        this.titleText = titleText;
    }

    public abstract void setViewModel(BindingOwner viewModel);

    static {
        layoutId = 0;
    }

}
