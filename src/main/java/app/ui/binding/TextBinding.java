package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.f_2;
import androidx.databinding.l_2;

import app.binding.BindingAdapters;
import app.location.LabelViewModel;

/**
 * This class takes its view directly rather than from a bindings array. mDirtyFlags starts at 0,
 * so f reports nothing pending until setViewModel runs or the text changes.
 */
public final class TextBinding extends l_2 {
  public TextBinding(View view, TextView textView) {
    super(1, view, null);
    this.textView = textView;
  }

  @Override
  public final boolean f() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final boolean q(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      setViewModel((LabelViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public final void setViewModel(LabelViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    c();
    n();
  }

  @Override
  public final boolean k(int localFieldId, int fieldId, Object object) {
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
  public final void d() {
    // Dirty bits: 0x1 means the observed text changed, and 0x2 means a new viewModel.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String string = null;
    f_2 item0 = null;
    LabelViewModel viewModel = this.viewModel;
    if ((dirtyFlags & 0x7L) != 0L) {
      if (viewModel != null) {
        item0 = viewModel.text;
      }
      r(0, item0);
      if (item0 != null) {
        // The observed value must be a String; any other type throws ClassCastException.
        string = (String) item0.b;
      }
    }
    if ((dirtyFlags & 0x7L) != 0L) {
      BindingAdapters.setText(textView, string);
    }
  }

  public long mDirtyFlags;
  
  public static final int LAYOUT_VERSION = 0;

  public final TextView textView;
  public LabelViewModel viewModel;
}
