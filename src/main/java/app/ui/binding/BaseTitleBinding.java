/*
 * Base for TitleBinding: holds the card and title text and the BindingTracker that is set through
 * the abstract setState.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.payment.BindingTracker;

public abstract class BaseTitleBinding extends ViewDataBinding {

    public static final int layoutId;

    public final CardView cardView;

    public final TextView titleText;

    public BindingTracker state;

    public BaseTitleBinding(View root, CardView cardView, TextView titleText) {
        // Reserves one observed-field slot, which TitleBinding uses for the tracker's binding
        // field.
        super(null, root, 1);
        this.cardView = cardView;
        this.titleText = titleText;
    }

    public abstract void setState(BindingTracker state);

    static {
        layoutId = 0;
    }

}
