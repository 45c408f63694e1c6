/*
 * Concrete binding that copies an ActionItem's title and value ObservableFields into two TextViews
 * of a row. The constructor maps the views and marks everything dirty. setItem, invalidateAll and
 * field-change callbacks set bits in dirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits, re-registers the affected fields and updates only the TextViews whose
 * bits were set. After construction, every read and write of dirtyFlags in this class is
 * synchronized on the instance.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.guide.ActionItem;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.zalrivex.social.R;

public final class ActionRowTextBinding extends ActionRowBinding {

  // Bits of the bindings that still have to be run
  public long dirtyFlags;
  public final TextView valueText;

  public ActionRowTextBinding(android.view.View view) {
    // mapBindings fills a four-slot array: tagged views go in by their layout index, and the
    // divider, found by id through viewIdMap, goes in at index 3.
    this(view, ViewDataBinding.mapBindings(null, view, 4, null, viewIdMap));
  }

  private ActionRowTextBinding(android.view.View view, Object[] objects) {
    super(view, (View) objects[3], (TextView) objects[2]);
    long dirtyFlags = -1L;
    LinearLayout linearLayout = (LinearLayout) objects[0];
    this.dirtyFlags = dirtyFlags;
    // Clears the layout tag that mapBindings used to find the view; the root instead gets this
    // binding through setRootTag.
    linearLayout.setTag(null);
    TextView valueText = (TextView) objects[1];
    this.valueText = valueText;
    this.valueText.setTag(null);
    this.actionText.setTag(null);
    setRootTag(view);
    synchronized (this) {
      // 0x8 is the invalidate-all bit and lies in both masks 0xd and 0xe, so the first pass sets
      // both TextViews.
      this.dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    // The flags are copied and cleared under the lock, so a change that arrives during this pass
    // sets fresh bits for the next pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    ActionItem item = this.item;

    String value = null;
    String value_1 = null;

    long flags = dirtyFlags & 0xFL;

    if (flags != 0) {
      // 0xd is the title bit 0x1 plus the item bit 0x4 and the invalidate bit 0x8. For example, a
      // title change alone gives 0x1; 0x1 & 0xd is non-zero and 0x1 & 0xe is zero, so only
      // valueText is set again.
      if ((dirtyFlags & 0xdL) != 0) {
        androidx.databinding.ObservableField item_title = null;
        if (item != null) {
          item_title = item.title;
        }

        // Points observer slot 0 at the current item's title field, or drops it when the item or
        // field is null, so that later set() calls on that field reach onFieldChange.
        updateRegistration(0, item_title);

        if (item_title != null) {
          value_1 = (String) item_title.get();
        }
      }

      if ((dirtyFlags & 0xeL) != 0) {
        androidx.databinding.ObservableField item_value = null;
        if (item != null) {
          item_value = item.value;
        }

        updateRegistration(1, item_value);

        if (item_value != null) {
          value = (String) item_value.get();
        }
      }
    }

    if ((dirtyFlags & 0xdL) != 0) {
      // The title text goes into valueText and the value text into actionText; a null item or null
      // field writes null.
      TextViewBindingAdapter.setText(this.valueText, value_1);
    }

    if ((dirtyFlags & 0xeL) != 0) {
      TextViewBindingAdapter.setText(this.actionText, value);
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

    Object object_item_title = null;

    // sourceIndex is the updateRegistration slot: 0 is the title, 1 is the value. Only field id 0,
    // which ObservableField.set reports, marks a bit; any other id returns false.
    switch (sourceIndex) {
      case 0  :
        object_item_title = (androidx.databinding.ObservableField) object;
        return onChangeItemTitle(fieldId);
      case 1  :
        object_item_title = (androidx.databinding.ObservableField) object;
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
        setItem((ActionItem) object);
        break;
      default:
        changed = false;
    }

    return changed;
  }

  @Override
  public final void setItem(ActionItem item) {
    this.item = item;
    synchronized(this) {
      // 0x4 re-reads both fields, because a new item brings different ObservableField instances to
      // register.
      dirtyFlags |= 0x4L;
    }
    notifyChange();
    requestRebind();
  }

  public final boolean onChangeItemTitle(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }

  public static final SparseIntArray viewIdMap = new SparseIntArray();
  static {
    // Only the divider is found by id; the other views come from layout tags.
    viewIdMap.put(R.id.actionRowTextDividerView, 3);
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of ORing them, which drops pending bits; 0x8 alone
            // already selects both text updates.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
