/*
 * Abstract binding holder that stores a title TextView, a NumberKeyboard, a RecyclerView and two
 * more TextViews, plus a TopUpViewModel field for subclasses to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.davidmiguel.numberkeyboard.NumberKeyboard;

import app.topup.mvp.TopUpViewModel;

public abstract class NumberKeyboardBinding extends androidx.databinding.ViewDataBinding {
    public TopUpViewModel mViewModel;
    public final TextView titleView;
    public final NumberKeyboard keyboard;
    public final RecyclerView recyclerView;
    public final TextView textView1;
    public final TextView textView2;

    public NumberKeyboardBinding(View root
            , TextView titleView, NumberKeyboard keyboard, RecyclerView recyclerView
            , TextView textView1, TextView textView2
    ) {
        // Reserves no observable-field slots, so this binding registers no observable fields
        // through updateRegistration.
        super(null, root, 0);
        this.titleView = titleView;
        this.keyboard = keyboard;
        this.recyclerView = recyclerView;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

}
