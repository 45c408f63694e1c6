/*
 * Binds a group list item to a GroupItemViewModel. setProfile stores the model, observable text
 * fields report their changes through onFieldChange, and executeBindings copies the current
 * strings into the text views. All three meet in the mDirtyFlags bit set, which each method here
 * touches only inside synchronized(this). A tap on cardView5 reaches onClick, which hands the
 * model's group to the model's holder.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrivex.social.R;
import com.zalrivex.social.data.remote.model.group.Group;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import callback.ClickListener;
import app.social.groupmap.GroupItemViewModel;

public final class GroupItemBinding extends NewGroupItemBinding implements ClickHandler
{
  public final TextView nameText;
  public final TextView dateText;
  public final TextView descriptionText;
  public final CardView cardView5;
  public final TextView statusText;
  /**
   * Created with this binding as its click handler, and attached to cardView5 only on the full
   * pass marked by bit 0x80.
   */
  public final ClickListener onClickListener;

  public GroupItemBinding(View view) {
    // mapBindings fills an 18-slot array: slots listed in sViewsWithIds are found by view ID, and
    // the rest come from the layout's binding tags.
    this(view, ViewDataBinding.mapBindings(null, view, 18, null, sViewsWithIds));
  }

  private GroupItemBinding(View root, Object[] bindings) {
    super(root, (LottieAnimationView) bindings[16], (CardView) bindings[9], (CardView) bindings[8],
        (ImageView) bindings[10], (ShapeableImageView) bindings[12], (ShapeableImageView) bindings[13],
        (ShapeableImageView) bindings[14], (LinearLayout) bindings[0], (View) bindings[17], (View) bindings[15],
        (TextView) bindings[5], (TextView) bindings[1], (TextView) bindings[11]);
    itemLayout.setTag(null);
    nameText = (TextView) bindings[2];
    nameText.setTag(null);
    dateText = (TextView) bindings[3];
    dateText.setTag(null);
    descriptionText = (TextView) bindings[4];
    descriptionText.setTag(null);
    cardView5 = (CardView) bindings[6];
    cardView5.setTag(null);
    statusText = (TextView) bindings[7];
    statusText.setTag(null);
    distanceView.setTag(null);
    titleView.setTag(null);
    setRootTag(root);
    onClickListener = new ClickListener(1, 0, this);
    synchronized (this) {
      // 0x80 is the full-pass bit: it attaches the click listener and, because every field mask
      // contains it, fills all text views on the first rebind.
      mDirtyFlags = 0x80L;
    }
    requestRebind();
  }

  /**
   * The view id is ignored because this binding creates only one listener; with no view model
   * bound a tap does nothing, otherwise the model's group goes to its holder.
   */
  @Override
  public final void onClick(int viewId) {
    GroupItemViewModel item = this.viewModel;
    if (item != null) {
      Group group = item.group;
      item.holder.onGroupClick(group);
    }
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

  /**
   * Variable id 1 is the only one this layout accepts; any other id returns false so the caller
   * knows it was not used.
   */
  @Override
  public final boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (1 == variableId) {
      setProfile((GroupItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x40 appears in every field mask, so a new model makes the next pass re-read and
   * re-register all five observable fields and reset nameText; notifyChange informs observers of
   * this binding itself.
   */
  @Override
  public final void setProfile(GroupItemViewModel item) {
    this.viewModel = item;
    synchronized(this) {
      mDirtyFlags |= 0x40L;
    }
    notifyChange();
    requestRebind();
  }

  /**
   * Maps registration slot n to dirty bit 1 << n (slots 0 to 5) when the whole field changed, that
   * is fieldId 0; returning true lets ViewDataBinding schedule a rebind, and false leaves the
   * change ignored.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    case 0:
      return onChangeField0(fieldId);
    case 1:
      return onChangeField1(fieldId);
    case 2:
      return onChangeField2(fieldId);
    case 3:
      return onChangeField3(fieldId);
    case 4:
      return onChangeField4(fieldId);
    case 5:
      if (fieldId == 0) {
        synchronized(this) {
          mDirtyFlags |= 0x20L;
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

  public final boolean onChangeField2(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeField3(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeField4(int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Copying and clearing the flags in one locked step means a change that arrives while views
    // are being set leaves new bits for another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String title = null;
    String distance = null;
    String price = null;
    String members = null;
    String status = null;
    GroupItemViewModel p = this.viewModel;
    // Each mask joins one field's bit with 0x40 (new model) and 0x80 (full pass). For example, a
    // priceText change alone leaves 0x4, so only the 0xc4 branch runs and only dateText is
    // rewritten.
    if ((dirtyFlags & 0xffL) != 0L) {
      if ((dirtyFlags & 0xc1L) != 0L) {
        // Slot 0 has no model field behind it: this releases any listener held there, and nameText
        // is set to null under the same mask.
        updateRegistration(0, (androidx.databinding.Observable) null);
      }
      if ((dirtyFlags & 0xc2L) != 0L) {
        ObservableField item0 = null;
        if (p != null) {
          item0 = p.distanceText;
        }
        // updateRegistration moves slot 1's listener to the current model's field, or drops it
        // when the model is null; distance then stays null and the view is blanked.
        updateRegistration(1, item0);
        if (item0 != null) {
          distance = (String) item0.get();
        }
      }
      if ((dirtyFlags & 0xc4L) != 0L) {
        ObservableField item1 = null;
        if (p != null) {
          item1 = p.priceText;
        }
        updateRegistration(2, item1);
        if (item1 != null) {
          price = (String) item1.get();
        }
      }
      if ((dirtyFlags & 0xc8L) != 0L) {
        ObservableField item2 = null;
        if (p != null) {
          item2 = p.membersText;
        }
        updateRegistration(3, item2);
        if (item2 != null) {
          members = (String) item2.get();
        }
      }
      if ((dirtyFlags & 0xd0L) != 0L) {
        ObservableField item3 = null;
        if (p != null) {
          item3 = p.statusText;
        }
        updateRegistration(4, item3);
        if (item3 != null) {
          status = (String) item3.get();
        }
      }
      if ((dirtyFlags & 0xe0L) != 0L) {
        ObservableField item4 = null;
        if (p != null) {
          item4 = p.titleText;
        }
        updateRegistration(5, item4);
        if (item4 != null) {
          title = (String) item4.get();
        }
      }
    }
    // The listener is attached only on the full pass, not on a model change, because onClick reads
    // the model at tap time.
    if ((dirtyFlags & 0x80L) != 0) {
      cardView5.setOnClickListener(onClickListener);
    }
    if ((dirtyFlags & 0xc1L) != 0L) {
      TextViewBindingAdapter.setText(nameText, null);
    }
    if ((dirtyFlags & 0xc2L) != 0L) {
      TextViewBindingAdapter.setText(distanceView, distance);
    }
    if ((dirtyFlags & 0xc4L) != 0L) {
      TextViewBindingAdapter.setText(dateText, price);
    }
    if ((dirtyFlags & 0xc8L) != 0L) {
      TextViewBindingAdapter.setText(descriptionText, members);
    }
    if ((dirtyFlags & 0xd0L) != 0L) {
      TextViewBindingAdapter.setText(statusText, status);
    }
    if ((dirtyFlags & 0xe0L) != 0L) {
      TextViewBindingAdapter.setText(titleView, title);
    }
  }

  public long mDirtyFlags = 0xffffffffffffffffL;

  public static final SparseIntArray sViewsWithIds;

  static {
    // Views found by ID take slots 8 to 17, and 17 is the last index the 18-slot array from
    // mapBindings can hold.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.background_container, 8);
    sViewsWithIds.put(R.id.qr_card, 9);
    sViewsWithIds.put(R.id.qr_image, 10);
    sViewsWithIds.put(R.id.qr_mask, 11);
    sViewsWithIds.put(R.id.group_hat, 12);
    sViewsWithIds.put(R.id.left_hat, 13);
    sViewsWithIds.put(R.id.right_hat, 14);
    sViewsWithIds.put(R.id.card_status_back, 15);
    sViewsWithIds.put(R.id.card_status_mask, 16);
    sViewsWithIds.put(R.id.loadingImageView, 17);
  }

    /**
     * Replaces the flags with the full-pass bit instead of OR-ing it in; the pending field bits
     * are not needed because 0x80 already enters every branch.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }
}
