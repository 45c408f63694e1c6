/*
 * Shows a SpannedViewModel's observable SpannableStringBuilder in a text view. setViewModel marks
 * bit 0x2, a change to the model's text marks 0x1, and the constructor or invalidateAll marks the
 * full-pass bit 0x4. Any of these makes executeBindings re-register the text field in slot 0 and
 * copy its value into textView.
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zalrivex.social.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.game.SpannedViewModel;

public final class SpannedTextBinding extends ImageTextBinding {

  public SpannedTextBinding(View view) {
    // Three slots are filled: the root layout and the text view come from the layout's binding
    // tags, and the image view (slot 2) comes by ID.
    this(view, ViewDataBinding.mapBindings(null, view, 3, null, sViewsWithIds));
  }

  private SpannedTextBinding(View view, Object[] bindings) {
    super(view, (ImageView) bindings[2], (TextView) bindings[1]);
    ((LinearLayout) bindings[0]).setTag(null);
    textView.setTag(null);
    setRootTag(view);
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      setViewModel((SpannedViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setViewModel(SpannedViewModel viewModel) {
    super.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyChange();
    requestRebind();
  }

  /**
   * Only slot 0, the text field, is watched; a whole-object change (fieldId 0) sets bit 0x1 and
   * returns true so a rebind follows.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    case 0:
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    SpannableStringBuilder string = null;
    SpannedViewModel p = super.viewModel;
    // The single mask 0x7 covers all three bits, so every pass re-reads the field; a null model or
    // null field leaves string null and blanks the text.
    if ((dirtyFlags & 0x7L) != 0L) {
      ObservableField item0 = null;
      if (p != null) {
        item0 = p.text;
      }
      updateRegistration(0, item0);
      if (item0 != null) {
        // The field's value must be a SpannableStringBuilder, or this cast throws.
        string = (SpannableStringBuilder) item0.get();
      }
    }
    if ((dirtyFlags & 0x7L) != 0L) {
      TextViewBindingAdapter.setText(textView, string);
    }
  }

  public long mDirtyFlags = 0xffffffffffffffffL;

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.image_view, 2);
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
