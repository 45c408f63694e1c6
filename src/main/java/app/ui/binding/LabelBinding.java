/*
 * Holds a container and a text view for a LinearViewModel, and leaves setViewModel and the binding
 * of the model to subclasses.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import ranking.LinearViewModel;

public abstract class LabelBinding extends ViewDataBinding {

  public LabelBinding(View root, LinearLayout container, TextView textView)
  {
    // Reserves three observable registration slots for subclasses.
    super(null, root, 3);
    this.container = container;
    this.textView = textView;
  }

  public final LinearLayout container;
  public final TextView textView;

  public static final int LAYOUT_VERSION = 0;
  public LinearViewModel viewModel;

  public abstract void setViewModel(LinearViewModel viewModel);
}
