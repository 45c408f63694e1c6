/*
 * Keeps a product row's four text views in step with a ProductRowModel's observable title,
 * subtitle, value and price. Each field has its own dirty bit (title 1, value 2, price 4, subtitle
 * 8), setDetails() sets 16 and invalidateAll() sets 32, and those two bits count for every field.
 * executeBindings() swaps the bits out under the lock, then rereads, re-registers and writes only
 * the fields whose mask is hit, so a change to one field touches one view. The animation, image
 * and container are exposed but never bound.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calroto.ProductRowModel;

import com.airbnb.lottie.LottieAnimationView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.zalrivex.social.R;

public final class ItemLottieBinding extends BaseLottieBinding {
    public long dirtyFlags;
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // Ids fill slots 5 to 7; slot 0 is the root and slots 1 to 4 are the four text views, so
        // the array size is 8.
        sparseIntArray.put(R.id.rightContainer, 5);
        viewIdMap.put(R.id.cardImageImageView, 6);
        viewIdMap.put(R.id.animation, 7);
    }

    private static Object[] mapBindings(View view) {
        return ViewDataBinding.mapBindings(null, view, 8, null, viewIdMap);
    }

    public ItemLottieBinding(View view) {
        this(view, mapBindings(view));
    }

    private ItemLottieBinding(View view, Object[] os) {
        // Slot 4 becomes the title view, 2 the subtitle, 3 the value and 1 the price view.
        super(view, (LottieAnimationView) os[7], (ImageView) os[6], (LinearLayout) os[5], (TextView) os[4], (TextView) os[2], (TextView) os[3], (TextView) os[1]);
        this.dirtyFlags = -1L;
        ((LinearLayout) os[0]).setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.valueView.setTag(null);
        this.priceView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        String str2;
        SpannableStringBuilder spannableStringBuilder;
        String str3;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ProductRowModel productRowModel = this.details;
        String str4 = null;
        // 63 covers all six bits, and each field's mask is 48 plus its own bit. For example, after
        // a title change j is 1, so only the title block runs and the other three strings stay
        // null without their views being written.
        if ((j & 63) != 0) {
            if ((j & 49) != 0) {
                androidx.databinding.ObservableField observable = productRowModel != null ? productRowModel.title : null;
                // updateRegistration() moves slot 0's listener to the current model's field, or
                // drops it when the model or field is null, so a replaced model stops reporting
                // changes.
                updateRegistration(0, observable);
                str2 = observable != null ? (String) observable.get() : null;
            } else {
                str2 = null;
            }
            if ((j & 50) != 0) {
                androidx.databinding.ObservableField observable2 = productRowModel != null ? productRowModel.value : null;
                updateRegistration(1, observable2);
                // The value field must hold a SpannableStringBuilder; anything else throws
                // ClassCastException here.
                spannableStringBuilder = observable2 != null ? (SpannableStringBuilder) observable2.get() : null;
            } else {
                spannableStringBuilder = null;
            }
            if ((j & 52) != 0) {
                androidx.databinding.ObservableField observable3 = productRowModel != null ? productRowModel.price : null;
                updateRegistration(2, observable3);
                str3 = observable3 != null ? (String) observable3.get() : null;
            } else {
                str3 = null;
            }
            if ((j & 56) != 0) {
                androidx.databinding.ObservableField observable4 = productRowModel != null ? productRowModel.subtitle : null;
                updateRegistration(3, observable4);
                if (observable4 != null) {
                    str4 = (String) observable4.get();
                }
            }
        } else {
            // When j is 0 every later check fails as well, so these nulls never reach a view.
            str2 = null;
            spannableStringBuilder = null;
            str3 = null;
        }
        // Each view is written only under the mask that loaded its text, so a null left for an
        // untouched field never blanks that field's view.
        if ((j & 49) != 0) {
            TextViewBindingAdapter.setText(this.titleView, str2);
        }
        if ((j & 56) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, str4);
        }
        if ((50 & j) != 0) {
            TextViewBindingAdapter.setText(this.valueView, spannableStringBuilder);
        }
        if ((j & 52) != 0) {
            TextViewBindingAdapter.setText(this.priceView, str3);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Slot numbers match the registrations in executeBindings(). Each case marks its field's bit
     * only for a whole-object notification (field id 0), and the library rebinds when true comes
     * back.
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
            return onValueChanged(i2);
        }
        androidx.databinding.ObservableField observable4 = (androidx.databinding.ObservableField) obj;
        return onTitleChanged(i2);
    }

    /**
     * A null model is accepted and blanks all four texts on the next pass; another type throws
     * ClassCastException.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        setDetails((ProductRowModel) obj);
        return true;
    }

    @Override // app.ui.binding.BaseLottieBinding
    public final void setDetails(ProductRowModel productRowModel) {
        this.details = productRowModel;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyChange();
        requestRebind();
    }

    /**
     * Handles slot 1 (value) and marks bit 2; other field ids are ignored.
     */
    public final boolean onValueChanged(int i) {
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
     * Overwrites the bits instead of OR-ing; bit 32 alone is in every mask, so every field is
     * reread.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 32;
        }
        requestRebind();
    }
}
