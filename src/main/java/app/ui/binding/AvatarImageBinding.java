/*
 * Abstract binding that holds one ShapeableImageView and reserves no observable slots, leaving all
 * binding logic to subclasses such as ImageOnlyBinding.
 */
package app.ui.binding;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class AvatarImageBinding extends androidx.databinding.ViewDataBinding {

  public static final int DEFAULT_INDEX = 0;

  public final ShapeableImageView imageView;

  public AvatarImageBinding(android.view.View view,
      ShapeableImageView imageView) {
    super(null, view, 0);
    this.imageView = imageView;

  }

}
