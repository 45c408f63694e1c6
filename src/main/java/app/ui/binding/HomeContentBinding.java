/*
 * Holds final references to a home layout's three cards, two rows, list and title text, each set
 * once by position in the constructor. It also holds a homeState view model that nothing here
 * assigns. The superclass gets no binding component and zero observable slots, so no change
 * callbacks are registered at this level.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.group2.GroupFailedViewModel;

public abstract class HomeContentBinding extends ViewDataBinding {
    public final LinearLayout actionsRow;
    public final CardView headerCard;
    public final CardView infoCard;
    public GroupFailedViewModel homeState;
    public final RecyclerView list;
    public final CardView promoCard;
    public final TextView titleText;
    public final LinearLayout footerRow;

    public HomeContentBinding(View view, CardView cardView, CardView cardView2, CardView cardView3, LinearLayout linearLayout, LinearLayout linearLayout2, RecyclerView recyclerView, TextView textView) {
        super(null, view, 0);
        this.headerCard = cardView;
        this.promoCard = cardView2;
        this.infoCard = cardView3;
        this.actionsRow = linearLayout;
        this.footerRow = linearLayout2;
        this.list = recyclerView;
        this.titleText = textView;
    }

}
