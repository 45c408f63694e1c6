/*
 * Holds the views of an editable card: three cards, an input field, three icons, a content layout
 * and two dividers, all fixed at construction. A subclass binds a CartItemViewModel through
 * setViewModel and keeps it in viewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.cart.view.CartItemViewModel;

public abstract class EditCardBinding extends ViewDataBinding {
    public static final int NONE;
    /**
     * Set by the subclass's setViewModel, so it is null until the first call.
     */
    public CartItemViewModel viewModel;
    public final CardView cardTop;
    public final CardView cardMiddle;
    public final CardView cardBottom;
    public final EditText inputField;
    public final ImageView iconStart;
    public final ImageView iconEnd;
    public final ImageView iconAction;
    public final LinearLayout contentLayout;
    public final View dividerTop;
    public final View dividerBottom;

    static {
        NONE = 0;
    }

    public EditCardBinding(View view, CardView cardTop, CardView cardMiddle, CardView cardBottom, EditText inputField,
            ImageView iconStart, ImageView iconEnd, ImageView iconAction, LinearLayout contentLayout, View dividerTop,
            View dividerBottom) {
        // Reserves 5 observable local fields for the subclass to register through
        // updateRegistration.
        super(null, view, 5);
        this.cardTop = cardTop;
        this.cardMiddle = cardMiddle;
        this.cardBottom = cardBottom;
        this.inputField = inputField;
        this.iconStart = iconStart;
        this.iconEnd = iconEnd;
        this.iconAction = iconAction;
        this.contentLayout = contentLayout;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    /**
     * Implementations store the model and request a rebind.
     */
    public abstract void setViewModel(CartItemViewModel viewModel);
}
