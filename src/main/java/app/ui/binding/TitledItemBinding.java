/*
 * Binds a two-text item whose single variable can only be null, so every pass clears both texts
 * and both observer registrations. Bits 0x1 and 0x2 come from onFieldChange slots 0 and 1, 0x4
 * from setVariable and 0x8 from the constructor or invalidateAll; executeBindings snapshots them
 * and picks the work by mask.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.zalrivex.social.R;

public final class TitledItemBinding extends SimpleBindingBase {
  /**
   * Only index 3 is located by id; indices 0 to 2 come from binding tags.
   */
  public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
  public long mDirtyFlags = -1L;
  @androidx.annotation.NonNull
  public final TextView mboundView1;
  @androidx.annotation.NonNull
  public final TextView mboundView2;

  static {
    VIEWS_WITH_IDS.put(R.id.cardImageImageView, 3);
  }

  public TitledItemBinding(View root) {
    // 4 is the bindings array size for indices 0 to 3.
    this(root, ViewDataBinding.mapBindings(null, root, 4, null, VIEWS_WITH_IDS));
  }

  private TitledItemBinding(View root, Object[] bindings) {
    // Two observed field slots, one for each index given to updateRegistration in executeBindings().
    super(2, root, null);
    ImageView imageView = (ImageView) bindings[3];
    ((LinearLayout) bindings[0]).setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    synchronized(this) {
        // Only the first-bind bit is set, so the first executeBindings() clears both registrations and both
        // texts.
        mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (1 == variableId) {
        // The bound variable's type is gone, so only null can be set
        if (variable != null) {
            throw new ClassCastException();
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyChange();
        requestRebind();
    }
    else {
        variableSet = false;
    }
        return variableSet;
  }

  /**
   * Slot 0 sets 0x1 through onTitleChange and slot 1 sets 0x2 inline; other slots or a nonzero
   * fieldId report no change.
   */
  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onTitleChange(fieldId);
        case 1 : {
            boolean changed = false;
            if (fieldId == 0) {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                        changed = true;
                }
            }
            return changed;
        }
        default :
            return false;
    }
  }

  public final boolean onTitleChange(int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
        }
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0L;
    }

    // The variable is always null, so both registrations and texts are cleared
    if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1 | 0x4 | 0x8: a slot 0 change, a variable set or a first pass; dirty 0x1
            // passes this test and the mboundView2 write, but fails 0xe.
            if ((dirtyFlags & 0xdL) != 0) {
                    updateRegistration(0, (androidx.databinding.Observable) null);
            }
            // 0xe is 0x2 | 0x4 | 0x8, tying slot 1 to mboundView1.
            if ((dirtyFlags & 0xeL) != 0) {
                    updateRegistration(1, (androidx.databinding.Observable) null);
            }
    }
    if ((dirtyFlags & 0xeL) != 0) {
        // Text view 1 pairs with slot 1 and text view 2 with slot 0, so the masks cross over.
        TextViewBindingAdapter.setText(this.mboundView1, null);
    }
    if ((dirtyFlags & 0xdL) != 0) {
        TextViewBindingAdapter.setText(this.mboundView2, null);
    }
  }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets exactly 0x8, which both masks include, so both texts and registrations are
            // cleared again.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
}
