package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.l_2;

import app.payment.BindingTracker;

/**
 * Title card holder. state starts null and changes only through setState, which each subclass
 * implements.
 */
public abstract class BaseTitleBinding extends l_2 {

    public static final int layoutId;

    public final CardView cardView;

    public final TextView titleText;

    public BindingTracker state;

    public BaseTitleBinding(View root, CardView cardView, TextView titleText) {
        super(1, root, null);
        this.cardView = cardView;
        this.titleText = titleText;
    }

    public abstract void setState(BindingTracker state);

    static {
        layoutId = 0;
    }

}
