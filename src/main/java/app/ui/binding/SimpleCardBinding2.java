/*
 * Shows a WishlistItem's label in a single text view inside a card. The constructor collects six
 * views through mapBindings and passes five of them to ThreeCardBinding. setItemModel or a label
 * change sets a bit in dirtyFlags and calls requestRebind. executeBindings then takes and clears
 * the bits under the lock, re-reads the label and sets the text.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import wishlist.WishlistItem;
import com.zalrivex.social.R;

/**
 * Dirty bits: 0x1 the label field (slot 0), 0x2 a new item model, 0x4 the first pass.
 */
public final class SimpleCardBinding2 extends ThreeCardBinding {

    /**
     * Slots 2 to 5 come from layout ids; slots 0 and 1, the root layout and the label text view,
     * are found through binding tags.
     */
    public static final SparseIntArray sIdViewMap;

    public long dirtyFlags = -1L;

    static {
        sIdViewMap = new SparseIntArray();
        sIdViewMap.put(R.id.cardText2CardView, 2);
        sIdViewMap.put(R.id.cardCenter, 3);
        sIdViewMap.put(R.id.cardRight, 4);
        sIdViewMap.put(R.id.iconImage, 5);
    }

    public SimpleCardBinding2(View rootView) {
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 6, null, sIdViewMap));
    }

    // Receives the views mapped from the layout, indexed as in sIdViewMap
    private SimpleCardBinding2(View rootView, Object[] bindings) {
        super(rootView,
                (CardView) bindings[2],
                (CardView) bindings[3],
                (CardView) bindings[4],
                (ImageView) bindings[5],
                (TextView) bindings[1]
        );

        ((LinearLayout) bindings[0]).setTag(null);
        valueText.setTag(null);
        setRootTag(rootView);
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyBits;
        synchronized (this) {
            dirtyBits = dirtyFlags;
            dirtyFlags = 0;
        }

        WishlistItem item = itemModel;
        String labelValue = null;

        // 0x7 is every bit, so any change, whether a new item, a label set or the first pass,
        // re-reads the label and re-registers slot 0; with a null item the text is cleared.
        if ((dirtyBits & 0x7L) != 0) {
            ObservableField field;
            if (item != null) {
                field = item.label;
            } else {
                field = null;
            }
            updateRegistration(0, field);
            if (field != null) {
                labelValue = (String) field.get();
            }
        }

        if ((dirtyBits & 0x7L) != 0) {
            TextViewBindingAdapter.setText(valueText, labelValue);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        boolean changed = false;
        // Only slot 0 is ever registered, so any other slot returns false.
        if (localFieldId != 0) {
            return false;
        }
        ObservableField field = (ObservableField) observable;
        // fieldId 0 is the whole-object notice sent by ObservableField.set.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (1 == variableId) {
            setItemModel((WishlistItem) value);
            return true;
        }
        return false;
    }

    @Override
    public final void setItemModel(WishlistItem item) {
        this.itemModel = item;
        synchronized (this) {
            // Any of the three bits refreshes the one label, so 0x2 only marks that something
            // changed.
            dirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with 0x4, which alone refreshes the label.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
