/*
 * Abstract binding base holding a SummaryViewModel item whose setter subclasses supply; its
 * constructor forwards the caller's count of observable slots, in ViewDataBinding's argument
 * order, as the last argument.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class BaseCheckBinding extends ViewDataBinding {

	public app.presenters.SummaryViewModel item;

	public static final int NO_ID = 0;

	/**
	 * @param root The root the view tree.
	 */
	public BaseCheckBinding(int localFieldCount, @NonNull View root,
			@Nullable Object bindingComponent) {
        super(bindingComponent, root, localFieldCount);
    }

	public abstract void setItem(@Nullable app.presenters.SummaryViewModel item);
}
