/*
 * Binds a card whose text view shows the string held in a FragmentBindingHolder's binding field.
 * setViewModel stores the holder and sets bit 1. executeBindings then registers that
 * ObservableField as observed slot 0, reads it and writes the text. Later changes to the field
 * reach onFieldChange, which sets bit 0 so the next pass rereads it. The constructor and
 * invalidateAll set bit 2 to force the same pass.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;

import app.adapters.FragmentBindingHolder;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.zalrivex.social.R;

public final class ImageCardBinding2 extends ImageCardBindingBase {

    /**
     * Only the card and the image are found by id, as slots 2 and 3. Slots 0 and 1, the root
     * LinearLayout and the text view, are located by their layout tags.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.cardText2CardView, 2);
        sparseIntArray.put(R.id.cardImageImageView, 3);
    }

    public ImageCardBinding2(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 4, null, VIEWS_WITH_IDS));
    }

    private ImageCardBinding2(View view, Object[] bindings) {
        // Views go to the superclass by slot, in the order card, image, text.
        super(view, (CardView) bindings[2], (ShapeableImageView) bindings[3], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        this.textView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 2 alone makes the first executeBindings() write the text, which is null if no view model is
            // set yet.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Flags are read and cleared under one lock, so a change flagged during executeBindings() survives
            // for the next pass.
            this.dirtyFlags = 0L;
        }
        FragmentBindingHolder fragmentBindingHolder = this.viewModel;
        // Bit 0: observed text changed, bit 1: view model set, bit 2: full rebind
        boolean changed = (7 & flags) != 0;
        String str = null;
        if (changed) {
            androidx.databinding.ObservableField observableField = null;
            if (fragmentBindingHolder != null) {
                observableField = fragmentBindingHolder.binding;
            }
            // Registering slot 0 again replaces the field observed before, so after a holder swap
            // the old field's changes are no longer heard. A null field only drops the
            // observation.
            updateRegistration(0, observableField);
            if (observableField != null) {
                // The cast expects the field to hold a String. A null value leaves str null, so
                // the text view is set to no text.
                str = (String) observableField.get();
            }
        }
        if (changed) {
            TextViewBindingAdapter.setText(this.textView, str);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Slot 0 is the only field this binding registers.
        if (localFieldId != 0) {
            return false;
        }
        androidx.databinding.ObservableField field = (androidx.databinding.ObservableField) obj;
        // ObservableField.set reports field id 0 for a change of the whole value; any other id is
        // ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // Returning true tells the framework to schedule a rebind.
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        if (1 != variableId) {
            return false;
        }
        // An obj that is not a FragmentBindingHolder throws ClassCastException.
        setViewModel((FragmentBindingHolder) obj);
        return true;
    }

    @Override
    public final void setViewModel(FragmentBindingHolder viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 makes the next executeBindings() read the new holder's binding field.
            this.dirtyFlags |= 2;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }
}
