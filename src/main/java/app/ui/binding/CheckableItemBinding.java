/*
 * Holds the views of a checkable card row (two cards, a checkbox, three dividers, and a title and
 * subtitle text) as final references set once by the constructor, plus a model field that
 * subclasses fill in through setCheckableItem.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.products.ItemViewModel;

/**
 * A card-style item binding with a checkbox, title, and subtitle.
 */
public abstract class CheckableItemBinding extends ViewDataBinding {
    public static final int NO_FLAG_VALUE = 0;

    public final CheckBox checkBox;
    public final View dividerBottom;
    public final View dividerMiddle;
    public final View dividerTop;

    public final CardView cardOne;
    public final CardView cardTwo;
    public ItemViewModel model;

    public final TextView subtitleText;
    public final TextView titleText;

    public CheckableItemBinding(View view, CardView cardView, CardView cardView2, CheckBox checkBox, View view2, View view3, View view4, TextView textView, TextView textView2) {
        // The third argument is the number of observable local fields the data binding runtime
        // tracks for this layout, here two.
        super(null, view, 2);
        this.cardOne = cardView;
        this.cardTwo = cardView2;
        this.checkBox = checkBox;
        this.dividerBottom = view2;
        this.dividerMiddle = view3;
        this.dividerTop = view4;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    /**
     * This class never writes model, so it stays null until an implementation of this method sets
     * it.
     */
    public abstract void setCheckableItem(ItemViewModel itemViewModel);
}
