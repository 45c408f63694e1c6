/*
 * Binds a checkable card row to a ResultBinding item and keeps the title text view in step with
 * the item's observable title. The dirty bits are 1 for a title change, 2 for a new item and 4 for
 * a full invalidation. executeBindings() takes and clears these bits under the lock, then rereads
 * the title. The card, image and check box are only exposed as views.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.refund.ResultBinding;
import com.zalrivex.social.R;

public final class ItemCheckBinding extends BaseCheckItemBinding {
    public long dirtyFlags;
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // Views found by id go to slots 2 to 4 of the mapped array, and the root layout and the
        // title fill slots 0 and 1, which gives a size of 5.
        sparseIntArray.put(R.id.cardText2CardView, 2);
        viewIdMap.put(R.id.cardImageImageView, 3);
        viewIdMap.put(R.id.checkableCardCheckBox, 4);
    }

    private static Object[] mapBindings(View view) {
        return ViewDataBinding.mapBindings(null, view, 5, null, viewIdMap);
    }

    public ItemCheckBinding(View view) {
        this(view, mapBindings(view));
    }

    private ItemCheckBinding(View view, Object[] os) {
        super(view, (CardView) os[2], (CheckBox) os[4], (ImageView) os[3], (TextView) os[1]);
        this.dirtyFlags = -1L;
        ((LinearLayout) os[0]).setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ResultBinding resultBinding = this.item;
        String str = null;
        // Mask 7 covers all three bits, so any change rereads the title. A null item or null field
        // leaves slot 0 unregistered and sets the title to null.
        if ((j & 7) != 0) {
            androidx.databinding.ObservableField observable = resultBinding != null ? resultBinding.title : null;
            updateRegistration(0, observable);
            if (observable != null) {
                str = (String) observable.get();
            }
        }
        if ((j & 7) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Only slot 0, the title field, is observed. Only a whole-object notification (field id 0,
     * which ObservableField.set() sends) marks bit 1, and returning true lets the library schedule
     * a rebind.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        androidx.databinding.ObservableField observable = (androidx.databinding.ObservableField) obj;
        if (i2 != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * A null value is accepted and clears the item; a value that is not a ResultBinding throws
     * ClassCastException.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        setItem((ResultBinding) obj);
        return true;
    }

    @Override // app.ui.binding.BaseCheckItemBinding
    public final void setItem(ResultBinding resultBinding) {
        // Bit 2 makes the next executeBindings() read the title from the new item.
        this.item = resultBinding;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyChange();
        requestRebind();
    }

    /**
     * Assigning 4 instead of OR-ing still rebinds everything, because bit 4 alone satisfies the
     * mask in executeBindings().
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }
}
