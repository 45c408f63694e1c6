/*
 * Base for a layout holding a RecyclerView and a ListItemViewModel, with a static inflate that
 * goes through DataBindingUtil. RecyclerItemBinding supplies setViewModel.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.product.wishlist.ListItemViewModel;

public abstract class RecyclerListBinding extends ViewDataBinding {

	/** Inflates rv_item_variation through the binder mapper. */
	public static RecyclerListBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
		return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalrivex.social.R.layout.rv_item_variation, parent, attachToParent);
	}
    public static final int NONE;
    public ListItemViewModel viewModel;
    public final RecyclerView recyclerList;

    static {
        NONE = 0;
    }

    public RecyclerListBinding(RecyclerView recyclerList, View view) {
        // Reserves one observable local field, the title that RecyclerItemBinding registers as
        // field 0.
        super(null, view, 1);
        this.recyclerList = recyclerList;
    }

    public abstract void setViewModel(ListItemViewModel viewModel);
}
