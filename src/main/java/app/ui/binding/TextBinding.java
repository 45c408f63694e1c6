/*
 * Binds one TextView, the layout root, to the observable text of a LabelViewModel. setViewModel
 * marks bit 0x2, a text change in slot 0 marks 0x1, and invalidateAll marks 0x4. Whenever any of
 * these is pending, executeBindings re-registers the field and sets the text.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.location.LabelViewModel;

/**
 * The two-argument constructor takes its view directly and leaves mDirtyFlags at 0; the view
 * constructor maps the layout's TextView and asks for the first pass (flag 4).
 */
public final class TextBinding extends ViewDataBinding {
  public TextBinding(View view, TextView textView) {
    // Reserves one observable slot for the model's text field.
    super(null, view, 1);
    this.textView = textView;
  }

  /** The root of the layout is the TextView itself. */
  public TextBinding(View view) {
    this(view, (TextView) mapBindings(null, view, 1, null, null)[0]);
    textView.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 4;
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
      setViewModel((LabelViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Storing a model sets bit 0x2; a null model later blanks the text and drops the slot-0
   * listener.
   */
  public final void setViewModel(LabelViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyChange();
    requestRebind();
  }

  /**
   * Only a whole-object change (fieldId 0) of slot 0 counts; it sets 0x1 and asks for a rebind by
   * returning true.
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
    String string = null;
    ObservableField item0 = null;
    LabelViewModel viewModel = this.viewModel;
    // Mask 0x7 takes all three bits, so any pending bit re-reads the field; a field value that is
    // not a String throws on the cast.
    if ((dirtyFlags & 0x7L) != 0L) {
      if (viewModel != null) {
        item0 = viewModel.text;
      }
      updateRegistration(0, item0);
      if (item0 != null) {
        string = (String) item0.get();
      }
    }
    if ((dirtyFlags & 0x7L) != 0L) {
      TextViewBindingAdapter.setText(textView, string);
    }
  }

  public long mDirtyFlags;
  
  public static final int LAYOUT_VERSION = 0;

  public final TextView textView;
  /**
   * Read only during executeBindings. Assign it through setViewModel so that the dirty bit and the
   * rebind follow.
   */
  public LabelViewModel viewModel;
}
