/*
 * Binds a StatusViewModel's three observable strings to the title, value and subtitle text views.
 * Slots 0, 1 and 2 watch valueText, subtitleText and titleText and set bits 0x1, 0x2 and 0x4 when
 * they change. setViewModel sets 0x8, and the constructor or invalidateAll sets 0x10.
 * executeBindings then updates only the views whose mask meets the bits it took.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.zalrivex.social.R;

import app.account.StatusViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class StatusDetailBinding extends StatusBinding {
  public StatusDetailBinding(View view) {
    // Slots 0 to 3 (the root card and the three text views) come from binding tags, and slots 4 to
    // 7 come by ID from sViewsWithIds.
    this(view, ViewDataBinding.mapBindings(null, view, 8, null, sViewsWithIds));
  }

  private StatusDetailBinding(View view, Object[] bindings) {
    super(view, (CardView) bindings[4], (CardView) bindings[7], (View) bindings[5], (View) bindings[6], (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
    ((CardView) bindings[0]).setTag(null);
    titleText.setTag(null);
    valueText.setTag(null);
    subtitleText.setTag(null);
    setRootTag(view);
    synchronized (this) {
      mDirtyFlags = 0x10L;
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
      setViewModel((StatusViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x8 is in all three masks, so a new model makes the next pass re-read and re-register
   * every field.
   */
  @Override
  public final void setViewModel(StatusViewModel viewModel) {
    super.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyChange();
    requestRebind();
  }

  /**
   * A whole-object change (fieldId 0) in slot n sets bit 1 << n; any other field id is ignored and
   * returns false.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    case 0:
      return onChangeField0(fieldId);
    case 1:
      return onChangeField1(fieldId);
    case 2:
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x4L;
        }
        return true;
      }
      return false;
    }
    return false;
  }

  public final boolean onChangeField0(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeField1(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Taking and clearing the flags in one locked step keeps any bits set during the pass for the
    // pass that follows.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String string = null;
    String string0 = null;
    String string1 = null;
    StatusViewModel p = super.viewModel;
    // Each mask joins one field's bit with 0x8 and 0x10. A subtitleText change alone leaves 0x2,
    // which matches only 0x1a, so only subtitleText is rewritten and the other two views keep
    // their text.
    if ((dirtyFlags & 0x1fL) != 0L) {
      if ((dirtyFlags & 0x19L) != 0L) {
        // A null model leaves the field null, which releases the slot's listener and blanks the
        // view.
        ObservableField item0 = null;
        if (p != null) {
          item0 = p.valueText;
        }
        updateRegistration(0, item0);
        if (item0 != null) {
          string = (String) item0.get();
        }
      }
      if ((dirtyFlags & 0x1aL) != 0L) {
        ObservableField item1 = null;
        if (p != null) {
          item1 = p.subtitleText;
        }
        updateRegistration(1, item1);
        if (item1 != null) {
          string0 = (String) item1.get();
        }
      }
      if ((dirtyFlags & 0x1cL) != 0L) {
        ObservableField item2 = null;
        if (p != null) {
          item2 = p.titleText;
        }
        updateRegistration(2, item2);
        if (item2 != null) {
          string1 = (String) item2.get();
        }
      }
    }
    if ((dirtyFlags & 0x1cL) != 0L) {
      TextViewBindingAdapter.setText(titleText, string1);
    }
    if ((dirtyFlags & 0x19L) != 0L) {
      TextViewBindingAdapter.setText(valueText, string);
    }
    if ((dirtyFlags & 0x1aL) != 0L) {
      TextViewBindingAdapter.setText(subtitleText, string0);
    }
  }

  public long mDirtyFlags = 0xffffffffffffffffL;

  public static final SparseIntArray sViewsWithIds;
  
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.card_image, 4);
    sViewsWithIds.put(R.id.right_image, 5);
    sViewsWithIds.put(R.id.left_image, 6);
    sViewsWithIds.put(R.id.divider_view, 7);
  }

    /**
     * Sets only 0x10, which every mask contains, so all three views are refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
