/*
 * Binding for a product info card that shows three ObservableFields of a LinearViewModel, namely
 * label, title and subtitle, in textView, nameText and subtitleText. viewModel and textView are
 * declared in the LabelBinding parent. Field changes, setViewModel and invalidateAll set dirty
 * bits and request a rebind. executeBindings clears the bits, re-registers only the fields whose
 * bits are set in observer slots 0, 1 and 2, and writes only the matching TextViews.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import ranking.LinearViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.zalrivex.social.R;

public final class ProductInfoBinding2 extends LabelBinding {

  public final TextView nameText;
  public final TextView subtitleText;

  // Bits of the bindings that still have to be run
  public long dirtyFlags;

  public ProductInfoBinding2(android.view.View view) {
    // Five slots: 0 is the card, 1 textView, 2 the name and 3 the subtitle, all from layout tags;
    // 4 is the container, found by id through viewIdMap and passed to the parent together with
    // textView.
    this(view, ViewDataBinding.mapBindings(null, view, 5, null, viewIdMap));
  }

  private ProductInfoBinding2(android.view.View view, Object[] objects) {
    super(view, (LinearLayout) objects[4], (TextView) objects[1]);
    long dirtyFlags = -1L;
    CardView cardView = (CardView) objects[0];
    this.dirtyFlags = dirtyFlags;
    cardView.setTag(null);
    TextView nameText = (TextView) objects[2];
    this.nameText = nameText;
    this.nameText.setTag(null);
    TextView subtitleText = (TextView) objects[3];
    this.subtitleText = subtitleText;
    this.subtitleText.setTag(null);
    this.textView.setTag(null);
    setRootTag(view);
    synchronized (this) {
      // 0x10 is the invalidate-all bit and lies in all three masks, so the first pass writes every
      // text.
      this.dirtyFlags = 0x10L;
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

    LinearViewModel viewModel = this.viewModel;

    String value = null;
    String value_1 = null;
    String value_2 = null;

    // Bits: 0x1 label, 0x2 title, 0x4 subtitle, 0x8 view model replaced, 0x10 invalidate-all. Each
    // mask is its field bit plus 0x8 and 0x10, so 0x19 is the label, 0x1a the title and 0x1c the
    // subtitle.
    long flags = dirtyFlags & 0x1FL;

    if (flags != 0) {
      // For example, a subtitle change sets 0x4; 0x4 & 0x19 and 0x4 & 0x1a are zero, while 0x4 &
      // 0x1c is 4, so only the subtitle is re-read and only subtitleText is set.
      if ((dirtyFlags & 0x19L) != 0) {
        androidx.databinding.ObservableField item_label = null;
        if (viewModel != null) {
          item_label = viewModel.label;
        }

        // Slot 0 follows the current label field, or is dropped when the view model or field is
        // null.
        updateRegistration(0, item_label);

        if (item_label != null) {
          value = (String) item_label.get();
        }
      }

      if ((dirtyFlags & 0x1aL) != 0) {
        androidx.databinding.ObservableField item_title = null;
        if (viewModel != null) {
          item_title = viewModel.title;
        }

        updateRegistration(1, item_title);

        if (item_title != null) {
          value_2 = (String) item_title.get();
        }
      }

      if ((dirtyFlags & 0x1cL) != 0) {
        androidx.databinding.ObservableField item_subtitle = null;
        if (viewModel != null) {
          item_subtitle = viewModel.subtitle;
        }

        updateRegistration(2, item_subtitle);

        if (item_subtitle != null) {
          value_1 = (String) item_subtitle.get();
        }
      }
    }

    // The title goes to nameText, the subtitle to subtitleText and the label to textView; a null
    // view model or field writes null.
    if ((dirtyFlags & 0x1aL) != 0) {
      TextViewBindingAdapter.setText(this.nameText, value_2);
    }

    if ((dirtyFlags & 0x1cL) != 0) {
      TextViewBindingAdapter.setText(this.subtitleText, value_1);
    }

    if ((dirtyFlags & 0x19L) != 0) {
      TextViewBindingAdapter.setText(this.textView, value);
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

    // Slots match the updateRegistration calls: 0 is the label, 1 the title and 2 the subtitle.
    // onChangeItemTitle sets 0x1, which selects the label update, and onChangeItemSubtitle sets
    // 0x2, which selects the title update.
    switch (sourceIndex) {
      case 0  :
        object_item_title = (androidx.databinding.ObservableField) object;
        return onChangeItemTitle(fieldId);
      case 1  :
        object_item_title = (androidx.databinding.ObservableField) object;
        changed = onChangeItemSubtitle(fieldId);
        break;
      case 2  :
        object_item_title = (androidx.databinding.ObservableField) object;
        if (fieldId != 0) return changed;
        synchronized (this) {
          dirtyFlags |= 0x4L;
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
        // Variable id 1 is the view model; a non-null object of another type throws
        // ClassCastException.
        setViewModel((LinearViewModel) object);
        break;
      default:
        changed = false;
    }

    return changed;
  }

  @Override
  public final void setViewModel(LinearViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      // 0x8 lies in all three masks, because a new view model brings different fields to register
      // and read.
      dirtyFlags |= 0x8L;
    }
    notifyChange();
    requestRebind();
  }

  public final boolean onChangeItemSubtitle(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
        return true;
      }
    }
    return false;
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
    // Only the container is found by id; the other views come from layout tags.
    viewIdMap.put(R.id.productInfo2Container, 4);
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with 0x10, which alone selects all three updates.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
