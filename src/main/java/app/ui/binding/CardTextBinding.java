/*
 * Shows a TitleItem's title ObservableField in a TextView inside a CardView. setItem,
 * invalidateAll and title-change callbacks set dirty bits and request a rebind. executeBindings
 * takes and clears those bits, re-registers the title field in slot 0 and writes its text. Because
 * there is only one field, any set bit leads to the same single update.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.refund.TitleItem;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class CardTextBinding extends androidx.databinding.ViewDataBinding {

  public static final int DEFAULT_INDEX = 0;

  // Bits of the bindings that still have to be run
  public long dirtyFlags;
  public final CardView cardView;
  public final TextView titleText;

  public TitleItem item;

  public CardTextBinding(android.view.View view) {
    // Two slots filled only from layout tags: index 0 is the card and index 1 is the title text.
    this(view, ViewDataBinding.mapBindings(null, view, 2, null, null));
  }

  private CardTextBinding(android.view.View view, Object[] objects) {
    super(null, view, 1);
    long dirtyFlags = -1L;
    CardView cardView = (CardView) objects[0];
    TextView titleText = (TextView) objects[1];
    this.dirtyFlags = dirtyFlags;
    this.cardView = cardView;
    this.cardView.setTag(null);
    this.titleText = titleText;
    this.titleText.setTag(null);
    setRootTag(view);
    synchronized (this) {
      // 0x4 is the invalidate-all bit, so the first pass sets the text.
      this.dirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

    TitleItem item = this.item;
    String value = null;
    androidx.databinding.ObservableField item_title = null;

    // 0x7 covers all three bits: 0x1 for a title change, 0x2 for a replaced item and 0x4 for
    // invalidate-all; any one of them re-reads and re-sets the title.
    long flags = dirtyFlags & 0x7L;

    if (flags != 0) {
      if (item != null) {
        item_title = item.title;
      }

      // Points slot 0 at the current item's title field, or clears it when there is none, so only
      // that field's changes reach onFieldChange.
      updateRegistration(0, item_title);

      if (item_title != null) {
        value = (String) item_title.get();
      }
    }

    if (flags != 0) {
      TextViewBindingAdapter.setText(this.titleText, value);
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
    switch (sourceIndex) {
      case DEFAULT_INDEX:
        object_item_title = (androidx.databinding.ObservableField) object;
        // Only field id 0, which ObservableField.set reports, counts as a change.
        if (fieldId != 0) return changed;
        synchronized (this) {
          dirtyFlags |= 0x1L;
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
        setItem((TitleItem) object);
        break;
      default:
        changed = false;
    }

    return changed;
  }

  public final void setItem(TitleItem item) {
    this.item = item;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyChange();
    requestRebind();
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits with 0x4, which alone already triggers the full update.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
