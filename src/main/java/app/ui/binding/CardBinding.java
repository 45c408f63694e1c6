/*
 * Abstract data-binding holder that keeps three CardViews, an ImageView and two plain Views from a
 * concrete layout, plus a StatusState item that subclasses bind through setItem.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import app.orders.ui.StatusState;

public abstract class CardBinding extends androidx.databinding.ViewDataBinding {
    public static final int CLASS_INIT;
    public StatusState mItem;
    public final CardView cardView1;
    public final CardView cardView2;
    public final CardView cardView3;
    public final ImageView imageView;
    public final View view1;
    public final View view2;

    static {
        CLASS_INIT = 0;
    }

    public CardBinding(View root
            , CardView cardView1, CardView cardView2, CardView cardView3
            , ImageView imageView, View view1, View view2
    ) {
        // The 2 reserves two observable-field slots that a subclass can fill with
        // updateRegistration, and no binding component is passed.
        super(null, root, 2);
        this.cardView1 = cardView1;
        this.cardView2 = cardView2;
        this.cardView3 = cardView3;
        this.imageView = imageView;
        this.view1 = view1;
        this.view2 = view2;
    }

    public abstract void setItem(StatusState item);
}
