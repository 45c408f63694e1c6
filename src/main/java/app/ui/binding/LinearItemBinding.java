/*
 * Base binding for a list item with a linear container and an optional title view. inflate leaves
 * it to DataBindingUtil to build the concrete binding from the layout resource, and setItem is
 * declared for subclasses to take the item's LinearItemViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.game.LinearItemViewModel;

public abstract class LinearItemBinding extends ViewDataBinding {

	/** Inflates rv_item_game_rush_player through the binder mapper. */
	public static LinearItemBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
		return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalrivex.social.R.layout.rv_item_game_rush_player, parent, attachToParent);
	}

    public static final int DEFAULT_VISIBILITY = View.VISIBLE;

    @NonNull
    public final LinearLayout container;
    /**
     * Nullable, so callers must check it before use.
     */
    @Nullable
    public final TextView titleView;


    @Nullable
    public LinearItemViewModel viewModel;

    public LinearItemBinding(final View root, final LinearLayout container, final TextView titleView) {
        // The 4 is the number of observable fields a subclass may register with ViewDataBinding.
        super(null, root, 4);
        this.container = container;
        this.titleView = titleView;
    }


    public abstract void setItem(@Nullable LinearItemViewModel model);

}
