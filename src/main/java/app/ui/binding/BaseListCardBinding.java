/*
 * Abstract binding base for a card holding a list: it keeps two cards and a RecyclerView, mapped
 * once by a subclass, plus a ListViewModel item whose setter subclasses supply.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.adapter2.ListViewModel;

public abstract class BaseListCardBinding extends ViewDataBinding {

	@NonNull
	public final androidx.cardview.widget.CardView cardA;
	@NonNull
	public final androidx.cardview.widget.CardView cardB;
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView recyclerList;

	public ListViewModel item;

	public static final int NO_ID = 0;

	/**
	 * @param root The root the view tree.
	 */
	public BaseListCardBinding(@NonNull View root,
			@NonNull androidx.cardview.widget.CardView cardA
			, @NonNull androidx.cardview.widget.CardView cardB
			, @NonNull androidx.recyclerview.widget.RecyclerView recyclerList
			) {
        // Two observable slots, local ids 0 and 1, are reserved for the item's fields.
        super(null, root, 2);

        this.cardA = cardA;
		this.cardB = cardB;
		this.recyclerList = recyclerList;
    }

	public abstract void setItem(@Nullable ListViewModel item);
}
