/*
 * Holds the views of a list layout: two cards, an image, a SwipeRefreshLayout, a RecyclerView and
 * eleven text views, plus a GroupViewModel reference. All view fields are final and set once by
 * the constructor, and no bind logic is declared here, so executeBindings and the rest of the
 * ViewDataBinding contract come from the concrete subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.group.GroupViewModel;

public abstract class BaseListBinding extends ViewDataBinding {

    public final CardView cardFirst;

    public final CardView cardSecond;

    public final ImageView imageView;

    public final SwipeRefreshLayout refreshLayout;

    public final RecyclerView recyclerView;

    public final TextView textOne;

    public final TextView textTwo;

    public final TextView textThree;

    public final TextView textFour;

    public final TextView textFive;

    public final TextView textSix;

    public final TextView textSeven;

    public final TextView textEight;

    public final TextView textNine;

    public final TextView textTen;

    public final TextView textEleven;

    public GroupViewModel viewModel;

    public BaseListBinding(View root, CardView cardFirst, CardView cardSecond, ImageView imageView, SwipeRefreshLayout refreshLayout, RecyclerView recyclerView, TextView textOne, TextView textTwo, TextView textThree, TextView textFour, TextView textFive, TextView textSix, TextView textSeven, TextView textEight, TextView textNine, TextView textTen, TextView textEleven) {
        // Passes no binding component and zero observed-field slots, so the local observer array
        // is empty and this base tracks no observables by local field id.
        super(null, root, 0);
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.imageView = imageView;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
    }

}
