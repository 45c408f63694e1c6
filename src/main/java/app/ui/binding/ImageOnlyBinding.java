/*
 * Concrete AvatarImageBinding that maps a root LinearLayout and the image view and keeps only
 * dirty-flag bookkeeping. executeBindings clears the flags without writing to any view, and no
 * observable field is watched.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.widget.LinearLayout;

import app.adapters.ColorItem;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalrivex.social.R;

public final class ImageOnlyBinding extends AvatarImageBinding {

  // Bits of the bindings that still have to be run
  public long dirtyFlags;

  public ImageOnlyBinding(android.view.View view) {
    // Two slots: index 0 is the root layout, and index 1 is the image, found by id through
    // viewIdMap.
    this(view, ViewDataBinding.mapBindings(null, view, 2, null, viewIdMap));
  }

  private ImageOnlyBinding(android.view.View view, Object[] objects) {
    super(view, (ShapeableImageView) objects[1]);
    long dirtyFlags = -1L;
    LinearLayout linearLayout = (LinearLayout) objects[0];
    this.dirtyFlags = dirtyFlags;
    linearLayout.setTag(null);
    setRootTag(view);
    synchronized (this) {
      // 0x2 marks the binding dirty, so hasPendingBindings returns true until the first
      // executeBindings.
      this.dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    // Clearing the flags is the whole pass, since no view here depends on data.
    synchronized (this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (dirtyFlags != 0) return true;
    }
    return false;
  }

  @Override
  public final boolean onFieldChange(int sourceIndex, Object object, int fieldId) {
    // No fields are ever registered, so there is no change to report.
    return false;
  }

  @Override
  public final boolean setVariable(int fieldId, Object object) {
    boolean changed = true;

    switch (fieldId) {
      // Id 1 is accepted through a ColorItem cast, which throws for a non-null object of another
      // type; any other id returns false.
      case 1:
        ColorItem colorItem = (ColorItem) object;
        break;
      default:
        changed = false;
    }

    return changed;
  }

  public static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    viewIdMap.put(R.id.cardImageImageView, 1);
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
