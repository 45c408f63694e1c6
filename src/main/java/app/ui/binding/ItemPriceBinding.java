/*
 * Binds a card of four text views to a LinearItemViewModel's observable title, subtitle, price and
 * description. Dirty bits 1, 2, 4 and 8 stand for those fields, 16 for a new item and 32 for a
 * full invalidation. executeBindings() takes the bits under the lock and refreshes only the fields
 * whose mask is hit. Fields do not map to views by name: the subtitle goes to titleView2 and the
 * description to subtitleView, while title and price go to titleView and priceView.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.game.LinearItemViewModel;
import com.zalrivex.social.R;

public final class ItemPriceBinding extends LinearItemBinding {
    public long dirtyFlags;
    public final TextView priceView;
    public final TextView subtitleView;
    public final TextView titleView2;
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // Only one view is found by id, at slot 5; slots 0 to 4 come from the layout's tagged
        // views, so the array size is 6.
        sparseIntArray.put(R.id.productInfo2Container, 5);
    }

    private static Object[] mapBindings(View view) {
        return ViewDataBinding.mapBindings(null, view, 6, null, viewIdMap);
    }

    public ItemPriceBinding(View view) {
        this(view, mapBindings(view));
    }

    private ItemPriceBinding(View view, Object[] os) {
        // Slots 5 and 1 are handed to LinearItemBinding, and slots 2, 3 and 4 become titleView2,
        // subtitleView and priceView below.
        super(view, (LinearLayout) os[5], (TextView) os[1]);
        this.dirtyFlags = -1L;
        ((CardView) os[0]).setTag(null);
        TextView textView = (TextView) os[2];
        this.titleView2 = textView;
        textView.setTag(null);
        TextView textView2 = (TextView) os[3];
        this.subtitleView = textView2;
        textView2.setTag(null);
        TextView textView3 = (TextView) os[4];
        this.priceView = textView3;
        textView3.setTag(null);
        this.titleView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 32 is part of every mask in executeBindings(), so on its own it pushes all four texts through
            // the first pass.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        String str;
        String str2;
        String str3;
        String str4;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // viewModel is read once, after the flags are cleared, so a setItem() during this pass
        // sets bit 16 again and takes effect on the next pass.
        LinearItemViewModel linearItemViewModel = this.viewModel;
        // 63 is all six bits, and each field's mask is 48 plus that field's bit. For example, a
        // price change sets 4, so j & 52 is nonzero while 49, 50 and 56 all miss, and only
        // priceView is written.
        if ((j & 63) != 0) {
            if ((j & 49) != 0) {
                androidx.databinding.ObservableField observable = linearItemViewModel != null ? linearItemViewModel.title : null;
                // Slots 0 to 3 here match the cases in onFieldChange(). Those cases map changes back to bits
                // 1, 2, 4 and 8.
                updateRegistration(0, observable);
                str = observable != null ? (String) observable.get() : null;
            } else {
                str = null;
            }
            if ((j & 50) != 0) {
                androidx.databinding.ObservableField observable2 = linearItemViewModel != null ? linearItemViewModel.subtitle : null;
                updateRegistration(1, observable2);
                str2 = observable2 != null ? (String) observable2.get() : null;
            } else {
                str2 = null;
            }
            if ((j & 52) != 0) {
                androidx.databinding.ObservableField observable3 = linearItemViewModel != null ? linearItemViewModel.price : null;
                updateRegistration(2, observable3);
                str3 = observable3 != null ? (String) observable3.get() : null;
            } else {
                str3 = null;
            }
            if ((j & 56) != 0) {
                androidx.databinding.ObservableField observable4 = linearItemViewModel != null ? linearItemViewModel.description : null;
                updateRegistration(3, observable4);
                str4 = observable4 != null ? (String) observable4.get() : null;
            } else {
                str4 = null;
            }
        } else {
            // When j is 0 every later check fails as well, so these nulls never reach a view.
            str = null;
            str4 = null;
            str2 = null;
            str3 = null;
        }
        // Each write uses the mask that loaded its string, so views whose fields did not change
        // keep their text.
        if ((50 & j) != 0) {
            TextViewBindingAdapter.setText(this.titleView2, str2);
        }
        if ((j & 56) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, str4);
        }
        if ((j & 52) != 0) {
            TextViewBindingAdapter.setText(this.priceView, str3);
        }
        if ((j & 49) != 0) {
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
     * Slot 3 (description) is handled inline and the other three slots go to the helpers below.
     * Each marks its bit only when the field id is 0, a whole-object notification, and true makes
     * the library schedule a rebind.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        return false;
                    }
                    androidx.databinding.ObservableField observable = (androidx.databinding.ObservableField) obj;
                    if (i2 != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }
                    return true;
                }
                androidx.databinding.ObservableField observable2 = (androidx.databinding.ObservableField) obj;
                return onPriceChanged(i2);
            }
            androidx.databinding.ObservableField observable3 = (androidx.databinding.ObservableField) obj;
            return onSubtitleChanged(i2);
        }
        androidx.databinding.ObservableField observable4 = (androidx.databinding.ObservableField) obj;
        return onTitleChanged(i2);
    }

    /**
     * Any id but 1 is refused; null clears the item, and another type throws ClassCastException.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        setItem((LinearItemViewModel) obj);
        return true;
    }

    @Override // app.ui.binding.LinearItemBinding
    public final void setItem(LinearItemViewModel linearItemViewModel) {
        // Bit 16 makes the next executeBindings() reread all four fields from the new item, including a null
        // one.
        this.viewModel = linearItemViewModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyChange();
        requestRebind();
    }

    /**
     * Handles slot 1 (subtitle) and marks bit 2.
     */
    public final boolean onSubtitleChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Handles slot 2 (price) and marks bit 4.
     */
    public final boolean onPriceChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Handles slot 0 (title) and marks bit 1.
     */
    public final boolean onTitleChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Assigns instead of OR-ing, so pending bits are dropped, but bit 32 covers them all.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32;
        }
        requestRebind();
    }
}
