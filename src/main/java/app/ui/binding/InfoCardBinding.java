/*
 * Holds an info card's container, two icons and three text views as final fields, plus the
 * CheckPaymentTask that subclasses such as DetailTextBinding bind into them through setItemModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import payment.CheckPaymentTask;

public abstract class InfoCardBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Set in the static block, so it is not a compile-time constant.
     */
    public static final int DEFAULT_VALUE;

    public CheckPaymentTask itemModel;
    public final CardView cardContainer;
    public final ImageView leftIcon;
    public final ImageView rightIcon;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView valueText;

    static {
        DEFAULT_VALUE = 0;
    }

    public InfoCardBinding(View rootView, CardView container, ImageView leftIcon, ImageView rightIcon, TextView titleText, TextView subtitleText, TextView valueText) {
        // 3 sizes the observable slots, matching the three fields DetailTextBinding registers in
        // slots 0 to 2.
        super(null, rootView, 3);
        this.cardContainer = container;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    public abstract void setItemModel(CheckPaymentTask item);
}
