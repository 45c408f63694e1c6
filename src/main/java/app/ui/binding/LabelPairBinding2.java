/*
 * Binding for a row that shows a LabelItem's label and value ObservableFields in two TextViews.
 * setItem, invalidateAll and field-change callbacks set bits in dirtyFlags and request a rebind.
 * executeBindings takes and clears the bits, re-registers the affected fields in slots 0 and 1,
 * and writes only the TextViews whose bits were set. After construction, dirtyFlags is only
 * touched while holding the instance lock.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.cart.view.LabelItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class LabelPairBinding2 extends androidx.databinding.ViewDataBinding {

  public static final int DEFAULT_INDEX = 0;

  // Bits of the bindings that still have to be run
  public long dirtyFlags;
  public final TextView labelText;
  public final TextView valueText;

  public LabelItem item;

  public LabelPairBinding2(android.view.View view) {
    // Three slots filled only from layout tags: 0 is the root layout, 1 the label text and 2 the
    // value text.
    this(view, ViewDataBinding.mapBindings(null, view, 3, null, null));
  }

  private LabelPairBinding2(android.view.View view, Object[] objects) {
    super(null, view, 2);
    long dirtyFlags = -1L;
    TextView valueText = (TextView) objects[2];
    this.valueText = valueText;
    this.dirtyFlags = dirtyFlags;
    LinearLayout linearLayout = (LinearLayout) objects[0];
    linearLayout.setTag(null);
    TextView labelText = (TextView) objects[1];
    this.labelText = labelText;
    this.labelText.setTag(null);
    this.valueText.setTag(null);
    setRootTag(view);
    synchronized (this) {
      // 0x8 is the invalidate-all bit and falls in both masks 0xd and 0xe, so the first pass sets
      // both texts.
      this.dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // The flags are copied and cleared together under the lock, so bits set during this pass are
      // kept for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    LabelItem item = this.item;

    String value_1 = null;
    String value_2 = null;

    long flags = dirtyFlags & 0xFL;

    if (flags != 0) {
      // Bits: 0x1 label changed, 0x2 value changed, 0x4 item replaced, 0x8 invalidate-all. For
      // example, a value change alone gives 0x2; 0x2 & 0xd is zero and 0x2 & 0xe is 2, so only the
      // value is re-read and only valueText is set.
      if ((dirtyFlags & 0xdL) != 0) {
        androidx.databinding.ObservableField item_label = null;
        if (item != null) {
          item_label = item.label;
        }

        // Points slot 0 at the current item's label field, or drops it when the item or field is
        // null, so set() calls on that field reach onFieldChange.
        updateRegistration(0, item_label);

        if (item_label != null) {
          value_1 = (String) item_label.get();
        }
      }

      if ((dirtyFlags & 0xeL) != 0) {
        androidx.databinding.ObservableField item_value = null;
        if (item != null) {
          item_value = item.value;
        }

        updateRegistration(1, item_value);

        if (item_value != null) {
          value_2 = (String) item_value.get();
        }
      }
    }

    // The label text goes to labelText and the value text to valueText; a null item or null field
    // writes null.
    if ((dirtyFlags & 0xdL) != 0) {
      TextViewBindingAdapter.setText(this.labelText, value_1);
    }

    if ((dirtyFlags & 0xeL) != 0) {
      TextViewBindingAdapter.setText(this.valueText, value_2);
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
    boolean changed = false;

    Object object_item_label = null;

    // sourceIndex is the registration slot: 0 is the label and 1 the value. Only field id 0 sets a
    // bit; other ids return false.
    switch (sourceIndex) {
      case 0  :
        object_item_label = (androidx.databinding.ObservableField) object;
        return onChangeItemLabel(fieldId);
      case 1  :
        object_item_label = (androidx.databinding.ObservableField) object;
        if (fieldId != 0) return changed;
        synchronized (this) {
          dirtyFlags |= 0x2L;
        }
        changed = true;
        break;
    }

    return changed;
  }

  @Override
  public final boolean setVariable(int fieldId, Object object) {
    boolean changed = true;

    switch (fieldId) {
      case 1:
        // Variable id 1 is the item; a non-null object of another type throws ClassCastException.
        setItem((LabelItem) object);
        break;
      default:
        changed = false;
    }

    return changed;
  }

  public final void setItem(LabelItem item) {
    this.item = item;
    synchronized(this) {
      // 0x4 lies in both masks, so a new item has both of its fields registered and read.
      dirtyFlags |= 0x4L;
    }
    notifyChange();
    requestRebind();
  }

  public final boolean onChangeItemLabel(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x8, which alone selects both updates.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
