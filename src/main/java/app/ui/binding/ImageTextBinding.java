/*
 * Holds an image view and a text view for a SpannedViewModel. Subclasses store the model in
 * viewModel through setViewModel and bind its text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.game.SpannedViewModel;

public abstract class ImageTextBinding extends ViewDataBinding {
  public ImageTextBinding(View root, ImageView imageView, TextView textView) {
    // Reserves one observable registration slot for subclasses.
    super(null, root, 1);
    this.imageView = imageView;
    this.textView = textView;
  }

  public final ImageView imageView;
  public final TextView textView;

  public static final int LAYOUT_VERSION = 0;
  public SpannedViewModel viewModel;

  public abstract void setViewModel(SpannedViewModel viewModel);
}
