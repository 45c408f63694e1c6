/*
 * Holds a LinearLayout container and a RecyclerView as final fields, plus a
 * TorleLiaWinnersPresenter that this constructor leaves null for a subclass or caller to set.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

public abstract class RecyclerBindingBase extends ViewDataBinding {

	public app.telberio.TorleLiaWinnersPresenter mViewModel;

	public final android.widget.LinearLayout container;

	public final androidx.recyclerview.widget.RecyclerView recyclerView;

	public RecyclerBindingBase(android.view.View root, android.widget.LinearLayout container, androidx.recyclerview.widget.RecyclerView recyclerView) {
		super(null, root, 0);
		this.container = container;
		this.recyclerView = recyclerView;
	}
}
