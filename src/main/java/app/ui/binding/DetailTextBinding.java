/*
 * Shows three observable text fields of a CheckPaymentTask in an info card. The constructor
 * collects eight views through mapBindings, passes them to InfoCardBinding and clears their tags.
 * setItemModel or a field change ORs a bit into dirtyFlags and calls requestRebind.
 * executeBindings then takes and clears the bits under the lock, re-reads only the matching fields
 * and sets only the matching text views.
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
import payment.CheckPaymentTask;
import com.zalrivex.social.R;

/**
 * Dirty bits: 0x1 subtitle (slot 0), 0x2 title (slot 1), 0x4 value (slot 2), 0x8 a new item model,
 * 0x10 the first pass.
 */
public final class DetailTextBinding extends InfoCardBinding {

    /**
     * Slots 4 to 7 come from layout ids; slots 0 to 3 are found through the views' binding tags.
     */
    public static final SparseIntArray sIdViewMap;

    public long dirtyFlags = -1L;

    static {
        sIdViewMap = new SparseIntArray();
        sIdViewMap.put(R.id.detailTextContainer, 4);
        sIdViewMap.put(R.id.cardImageImageView, 5);
        sIdViewMap.put(R.id.iconImage, 6);
        sIdViewMap.put(R.id.extraCard, 7);
    }

    public DetailTextBinding(View rootView) {
        // 8 covers slots 0 to 7.
        this(rootView, ViewDataBinding.mapBindings(null, rootView, 8, null, sIdViewMap));
    }

    // Receives the views mapped from the layout, indexed as in sIdViewMap
    private DetailTextBinding(View rootView, Object[] bindings) {
        // Slot 3 becomes titleText, slot 1 subtitleText and slot 2 valueText, so the title is not
        // the first tagged text view.
        super(rootView,
                (CardView) bindings[4],
                (ImageView) bindings[5],
                (ImageView) bindings[6],
                (TextView) bindings[3],
                (TextView) bindings[1],
                (TextView) bindings[2]
        );

        // Mapped by the layout but not kept by this binding
        CardView extraCard = (CardView) bindings[7];
        ((LinearLayout) bindings[0]).setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        valueText.setTag(null);
        setRootTag(rootView);
        synchronized (this) {
            // 0x10 is in every mask, so the first pass reads all three fields.
            dirtyFlags = 0x10L;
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

        CheckPaymentTask item = this.itemModel;
        String subtitleValue = null;
        String valueString = null;
        String titleValue = null;

        if ((dirtyBits & 0x1FL) != 0) {
            // Each mask is the field's bit plus 0x8 and 0x10. Example: setItemModel sets 0x8,
            // which hits 0x19, 0x1A and 0x1C, so all three fields are read from the new item and
            // re-registered.
            if ((dirtyBits & 0x19L) != 0) {
                ObservableField field;
                if (item != null) {
                    field = item.subtitle;
                } else {
                    field = null;
                }
                // A null item registers null in slot 0, dropping the old subtitle listener, and
                // subtitleValue stays null, so the view is cleared.
                updateRegistration(0, field);
                if (field != null) {
                    subtitleValue = (String) field.get();
                }
            }
            if ((dirtyBits & 0x1AL) != 0) {
                ObservableField field;
                if (item != null) {
                    field = item.title;
                } else {
                    field = null;
                }
                updateRegistration(1, field);
                if (field != null) {
                    titleValue = (String) field.get();
                }
            }
            if ((dirtyBits & 0x1CL) != 0) {
                ObservableField field;
                if (item != null) {
                    field = item.value;
                } else {
                    field = null;
                }
                updateRegistration(2, field);
                if (field != null) {
                    valueString = (String) field.get();
                }
            }
        }

        // Text views are set only for masks that matched, so a field that did not change keeps its
        // text.
        if ((dirtyBits & 0x1AL) != 0) {
            TextViewBindingAdapter.setText(titleText, titleValue);
        }
        if ((dirtyBits & 0x19L) != 0) {
            TextViewBindingAdapter.setText(subtitleText, subtitleValue);
        }
        if ((dirtyBits & 0x1CL) != 0) {
            TextViewBindingAdapter.setText(valueText, valueString);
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
        switch (localFieldId) {
            case 0: {
                ObservableField field = (ObservableField) observable;
                return onChangeFirstField(fieldId);
            }
            case 1: {
                ObservableField field = (ObservableField) observable;
                return onChangeSecondField(fieldId);
            }
            case 2: {
                ObservableField field = (ObservableField) observable;
                // Slot 2 is handled inline with the same rule as the other two: only fieldId 0,
                // the whole-object notice, sets 0x4 and returns true.
                boolean changed = true;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x4L;
                    }
                } else {
                    changed = false;
                }
                return changed;
            }
            default:
                return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Only variable id 1 is handled; other ids return false.
        if (1 == variableId) {
            setItemModel((CheckPaymentTask) value);
            return true;
        }
        return false;
    }

    @Override
    public final void setItemModel(CheckPaymentTask item) {
        this.itemModel = item;
        synchronized (this) {
            // 0x8 is in all three masks, so every field is re-read and its listener moved to the
            // new item.
            dirtyFlags |= 0x8L;
        }
        notifyChange();
        requestRebind();
    }

    /**
     * Slot 0 is subtitle, so this marks 0x1 for subtitleText.
     */
    public final boolean onChangeFirstField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 is title, so this marks 0x2 for titleText.
     */
    public final boolean onChangeSecondField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting with 0x10 drops pending bits without loss, because 0x10 alone re-reads
            // all three fields.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }
}
