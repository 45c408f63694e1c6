/*
 * Binds a two-label layout whose only variable accepts nothing but null, so every pass writes null
 * into both labels. The usual machinery still runs: setVariable sets a dirty bit, executeBindings
 * clears both observable slots and rewrites both texts, and onFieldChange maps change events from
 * slot 0 or 1 onto the matching label's bit.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class LabelPairBinding extends ViewDataBinding {

  public final TextView firstLabel;
  public final TextView secondLabel;

  /**
   * Dirty bits: 1 = first value changed, 2 = second value changed, 4 = variable set, 8 = full
   * rebind. The constructor narrows the initial -1 to 8.
   */
  public long mDirtyFlags = -1L;

  public LabelPairBinding(View root) {
    // Three views are collected, all found through binding tags, so no id table is passed.
    this(root, ViewDataBinding.mapBindings(null, root, 3, null, null));
  }

  private LabelPairBinding(View root, Object[] os) {
    // Reserves two observable slots, one per label.
    super(null, root, 2);
    LinearLayout linearLayout = (LinearLayout)os[0];
    linearLayout.setTag(null);
    TextView textView0 = (TextView)os[1];
    this.firstLabel = textView0;
    textView0.setTag(null);
    TextView textView1 = (TextView)os[2];
    this.secondLabel = textView1;
    textView1.setTag(null);
    setRootTag(root);
    synchronized(this) {
      this.mDirtyFlags = 8L;
    }
    this.requestRebind();
  }

  /**
   * Flags are copied and cleared under the lock before any view is touched, so bits set during the
   * pass trigger another rebind.
   */
  @Override  // androidx.databinding.ViewDataBinding
  public final void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // Mask 13 (1|4|8) covers the first label and 14 (2|4|8) the second. Both slots are registered
    // to null, which drops any earlier listener in them.
    if((dirtyFlags & 15L) != 0L) {
      if((dirtyFlags & 13L) != 0L) {
        this.updateRegistration(0, (androidx.databinding.Observable) null);
      }
      if((dirtyFlags & 14L) != 0L) {
        this.updateRegistration(1, (androidx.databinding.Observable) null);
      }
    }
    if((dirtyFlags & 13L) != 0L) {
      TextViewBindingAdapter.setText(this.firstLabel, null);
    }
    if((dirtyFlags & 14L) != 0L) {
      TextViewBindingAdapter.setText(this.secondLabel, null);
    }
  }

  @Override  // androidx.databinding.ViewDataBinding
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return this.mDirtyFlags != 0L;
    }
  }

  /**
   * Field id 0 is the whole-value change id. Every other id, and any slot other than 0 or 1,
   * returns false without marking anything dirty.
   */
  @Override  // androidx.databinding.ViewDataBinding
  public final boolean onFieldChange(int localFieldId, Object dataBindingComponent, int fieldId) {
    switch(localFieldId) {
      case 0: {
        ObservableField firstField = (ObservableField)dataBindingComponent;
        return this.onChangeFirstLabelValue(fieldId);
      }
      case 1: {
        ObservableField secondField = (ObservableField)dataBindingComponent;
        if(fieldId == 0) {
          synchronized(this) {
            this.mDirtyFlags |= 2L;
          }
          return true;
        }
        return false;
      }
    }
    return false;
  }

  /**
   * Sets bit 1 under the lock only for a whole-value change, so only the first label is rewritten
   * on the next pass.
   */
  public final boolean onChangeFirstLabelValue(int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
        this.mDirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }

  @Override  // androidx.databinding.ViewDataBinding
  public final boolean setVariable(int variableId, Object variable) {
    if(1 == variableId) {
      // The only accepted value for this variable is null
      if(variable != null) {
        throw new ClassCastException();
      }
      // Bit 4 matches both label masks, so both labels are rewritten with null.
      synchronized(this) {
        this.mDirtyFlags |= 4L;
      }
      this.notifyChange();
      this.requestRebind();
      return true;
    }
    return false;
  }

    /**
     * Bit 8 alone still matches both label masks, so a full invalidation rewrites both texts.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
}
