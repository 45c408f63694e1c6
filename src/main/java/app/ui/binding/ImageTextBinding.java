package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.l_2;

import app.game.SpannedViewModel;

/**
 * SpannedTextBinding extends this class; it fills textView from the model and never binds a value
 * to imageView.
 */
public abstract class ImageTextBinding extends l_2 {
  public ImageTextBinding(View root, ImageView imageView, TextView textView) {
    super(1, root, null);
    this.imageView = imageView;
    this.textView = textView;
  }

  public final ImageView imageView;
  public final TextView textView;

  public static final int LAYOUT_VERSION = 0;
  public SpannedViewModel viewModel;

  public abstract void setViewModel(SpannedViewModel viewModel);
}
