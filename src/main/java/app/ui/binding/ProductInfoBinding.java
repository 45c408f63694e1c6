/*
 * Binds a ProductDetailState to three text views: valueText, labelText and titleLabel. Observed
 * slots 0, 1 and 2 own dirty bits 1, 2 and 4, bit 8 marks a new state from setViewModel and bit 16
 * a full rebind, so each view's mask is 24 plus its slot bit. onFieldChange sets a slot bit when
 * that slot's ObservableField reports fieldId 0. executeBindings takes and clears the flags under
 * the lock, re-registers the matching fields and rewrites only their views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import telnolor.ProductDetailState;
import com.zalrivex.social.R;

public final class ProductInfoBinding extends ProductDetailBaseBinding {

    public final TextView labelText;

    public final TextView valueText;
    // One dirty bit per observed field, then the bound state, then a full rebind.
    public long dirtyFlags;
    /**
     * Maps view ids to indices 4 to 9 of the array mapBindings returns; indices 0 to 3 are read
     * without an entry here.
     */
    public static final SparseIntArray productInfoIndexMap = new SparseIntArray();

    static {
        productInfoIndexMap.put(R.id.productInfoDividerBottom, 4);
        productInfoIndexMap.put(R.id.layoutCenter, 5);
        productInfoIndexMap.put(R.id.cardBottom, 6);
        productInfoIndexMap.put(R.id.layoutLeft, 7);
        productInfoIndexMap.put(R.id.productInfoCardTop, 8);
        productInfoIndexMap.put(R.id.productInfoDividerTop, 9);
    }

    public ProductInfoBinding(View view) {
        this(view, mapBindings(null, view, 10, null, productInfoIndexMap));
    }

    private ProductInfoBinding(View view, Object[] os) {
        // Indices 8, 6, 7, 5, 0, 9, 4 and 2 fill the base's cardTop, cardBottom, layoutLeft,
        // layoutCenter, layoutRight, dividerTop, dividerBottom and titleLabel in that order.
        super(view, (CardView) os[8], (CardView) os[6], (LinearLayout) os[7], (LinearLayout) os[5], (LinearLayout) os[0], (View) os[9], (View) os[4], (TextView) os[2]);
        this.dirtyFlags = -1L;
        this.layoutRight.setTag(null);
        this.labelText = (TextView) os[1];
        this.labelText.setTag(null);
        this.valueText = (TextView) os[3];
        this.valueText.setTag(null);
        this.titleLabel.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Only the full-rebind bit is set, so the first pass reads all three fields.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    /**
     * Called for slot 0: bit 1 makes the next pass re-read the state's value field into valueText;
     * a fieldId other than 0 sets nothing and returns false.
     */
    public final boolean onLabelChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Called for slot 1: bit 2 makes the next pass re-read the label field into labelText.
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

    @Override
    public final void setViewModel(ProductDetailState productDetailState) {
        this.viewModel = productDetailState;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ProductDetailState productDetailState = this.viewModel;
        // title starts null because its branch below has no else.
        String title = null;
        String value;
        String label;
        // 31 covers bits 0 to 4. Example: a set on the value field gives dirty = 1; 1 & 25 is
        // nonzero but 1 & 26 and 1 & 28 are 0, so only valueText is rewritten.
        if ((dirty & 31) != 0) {
            if ((dirty & 25) != 0) {
                ObservableField valueField = productDetailState != null ? productDetailState.value : null;
                updateRegistration(0, valueField);
                value = valueField != null ? (String) valueField.get() : null;
            } else {
                value = null;
            }
            if ((dirty & 26) != 0) {
                ObservableField labelField = productDetailState != null ? productDetailState.label : null;
                updateRegistration(1, labelField);
                label = labelField != null ? (String) labelField.get() : null;
            } else {
                label = null;
            }
            if ((dirty & 28) != 0) {
                ObservableField titleField = productDetailState != null ? productDetailState.title : null;
                updateRegistration(2, titleField);
                if (titleField != null) {
                    title = (String) titleField.get();
                }
            }
        } else {
            value = null;
            label = null;
        }
        if ((dirty & 26) != 0) {
            TextViewBindingAdapter.setText(this.labelText, label);
        }
        if ((dirty & 25) != 0) {
            TextViewBindingAdapter.setText(this.valueText, value);
        }
        if ((dirty & 28) != 0) {
            TextViewBindingAdapter.setText(this.titleLabel, title);
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int fieldId) {
        boolean changed = true;
        if (i != 0) {
            if (i != 1) {
                // Slot 2, the title field, is handled inline with bit 4, which mask 28 matches.
                if (i != 2) {
                    return false;
                }
                ObservableField field = (ObservableField) obj;
                if (fieldId == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            ObservableField field = (ObservableField) obj;
            return onValueChanged(fieldId);
        }
        ObservableField field = (ObservableField) obj;
        return onLabelChanged(fieldId);
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        setViewModel((ProductDetailState) obj);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 16 alone is enough, since 16 is in every mask.
            dirtyFlags = 16L;
        }
        requestRebind();
    }
}
