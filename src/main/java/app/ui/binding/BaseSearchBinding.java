/*
 * Abstract binding base for a search screen holding its text input, three shapeable images, the
 * root ConstraintLayout, a results list and three status texts, plus a ChatSocketViewModel. The
 * views are final and assigned once from constructor arguments. Nothing here observes fields or
 * triggers a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseSearchBinding extends ViewDataBinding {

	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
	@NonNull
	public final EditText searchInput;
	@NonNull
	public final com.google.android.material.imageview.ShapeableImageView closeButton;
	@NonNull
	public final com.google.android.material.imageview.ShapeableImageView filterButton;
	@NonNull
	public final com.google.android.material.imageview.ShapeableImageView sortButton;
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView resultsList;
	@NonNull
	public final android.widget.TextView emptyText;
	@NonNull
	public final android.widget.TextView countText;
	@NonNull
	public final android.widget.TextView statusText;

	/**
	 * Plain public reference; setting it requests no rebind.
	 */
	public app.chat.ChatSocketViewModel viewModel;

	/**
	 * @param root The root the view tree.
	 */
	public BaseSearchBinding(@NonNull View root,
			@NonNull EditText searchInput, @NonNull com.google.android.material.imageview.ShapeableImageView closeButton
			, @NonNull com.google.android.material.imageview.ShapeableImageView filterButton
			, @NonNull com.google.android.material.imageview.ShapeableImageView sortButton
			, @NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout
			, @NonNull androidx.recyclerview.widget.RecyclerView resultsList
			, @NonNull android.widget.TextView emptyText
			, @NonNull android.widget.TextView countText
			, @NonNull android.widget.TextView statusText
			) {
        // Zero observable slots are reserved, so this binding cannot register ObservableFields.
        super(null, root, 0);

		this.searchInput = searchInput;
		this.closeButton = closeButton;
		this.filterButton = filterButton;
		this.sortButton = sortButton;
		// rootLayout arrives as the fifth argument, after the three images, although it is the
		// first field; callers must pass it in that position.
		this.rootLayout = rootLayout;
		this.resultsList = resultsList;
		this.emptyText = emptyText;
		this.countText = countText;
		this.statusText = statusText;
    }
}
