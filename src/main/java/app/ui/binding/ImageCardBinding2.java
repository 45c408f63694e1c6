package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;

import app.adapters.FragmentBindingHolder;
import app.views.BindingAdapters;

/**
 * Binds the text view to the String held by the view model's binding field.
 */
public final class ImageCardBinding2 extends ImageCardBindingBase {

    public static final SparseIntArray VIEWS_WITH_IDS;

    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        // Values 2 and 3 are the card and image slots passed to super. Slots 0 (root) and 1 (text)
        // have no entry.
        sparseIntArray.put(2131362011, 2);
        sparseIntArray.put(2131362432, 3);
    }

    public ImageCardBinding2(View view) {
        // Four slots: 0 root layout, 1 text view, 2 card, 3 image.
        this(view, androidx.databinding.l_2.j(view, 4, VIEWS_WITH_IDS));
    }

    private ImageCardBinding2(View view, Object[] bindings) {
        super(view, (CardView) bindings[2], (ShapeableImageView) bindings[3], (TextView) bindings[1]);
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        this.textView.setTag(null);
        p(view);
        synchronized (this) {
            // Bit 2 alone makes the first d() write the text, which is null if no view model is
            // set yet.
            this.dirtyFlags = 4L;
        }
        n();
    }

    @Override
    public final void d() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Flags are read and cleared under one lock, so a change flagged during d() survives
            // for the next pass.
            this.dirtyFlags = 0L;
        }
        FragmentBindingHolder fragmentBindingHolder = this.viewModel;
        // Bit 0: observed text changed, bit 1: view model set, bit 2: full rebind
        boolean changed = (7 & flags) != 0;
        String str = null;
        if (changed) {
            // A null view model or field binds null text.
            androidx.databinding.f_2 observableField = null;
            if (fragmentBindingHolder != null) {
                observableField = fragmentBindingHolder.binding;
            }
            r(0, observableField);
            if (observableField != null) {
                str = (String) observableField.b;
            }
        }
        if (changed) {
            BindingAdapters.setText(this.textView, str);
        }
    }

    @Override
    public final boolean f() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final boolean k(int localFieldId, int fieldId, Object obj) {
        // Only field 0 with property id 0 marks bit 0; anything else returns false.
        if (localFieldId != 0) {
            return false;
        }
        androidx.databinding.f_2 field = (androidx.databinding.f_2) obj;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final boolean q(int variableId, Object obj) {
        // Only variable id 1 is accepted; other ids return false.
        if (1 != variableId) {
            return false;
        }
        setViewModel((FragmentBindingHolder) obj);
        return true;
    }

    @Override
    public final void setViewModel(FragmentBindingHolder viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 1 makes the next d() read the new holder's binding field.
            this.dirtyFlags |= 2;
        }
        c();
        n();
    }
}
