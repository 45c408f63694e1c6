/*
 * Binds a filter-item label to the binding ObservableField of an ItemBindingHolder. inflate goes
 * through DataBindingUtil, and the constructor maps the root LinearLayout and the text view by
 * tag, then queues a full pass. setViewModel sets bit 1, and a change in the observed field sets
 * bit 0 through onFieldChange. When any of the three low bits is set, executeBindings re-registers
 * the field as slot 0 and copies its string into the text view.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapters.ItemBindingHolder;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class LabelBinding2 extends androidx.databinding.ViewDataBinding {

	/** Inflates rv_item_home_filter through the binder mapper. */
	public static LabelBinding2 inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
		// The return type is inferred from the assignment, so the mapper must yield a
		// LabelBinding2 for this layout or a ClassCastException follows.
		return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalrivex.social.R.layout.rv_item_home_filter, parent, attachToParent);
	}

    public static final int DEFAULT_VALUE;

    public final TextView textView;

    public ItemBindingHolder viewModel;

    public long dirtyFlags;

    static {
        DEFAULT_VALUE = 0;
    }

    public LabelBinding2(View view) {
        // With no id table, both slots come from layout tags: slot 0 is the root LinearLayout and
        // slot 1 the text view.
        this(view, ViewDataBinding.mapBindings(null, view, 2, null, null));
    }

    private LabelBinding2(View view, Object[] bindings) {
        // One local field slot is reserved for the observed text field.
        super(null, view, 1);
        textView = (TextView) bindings[1];
        this.dirtyFlags = -1L;
        ((LinearLayout) bindings[0]).setTag(null);
        textView.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 2 alone makes the first executeBindings() write the text even before a view model is set, so
            // the text starts as null.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = this.dirtyFlags;
            // Flags are read and cleared under one lock, so a change flagged while executeBindings() runs is
            // kept for the next pass.
            this.dirtyFlags = 0L;
        }
        ItemBindingHolder itemBindingHolder = this.viewModel;
        String str = null;
        // Bit 0: observed text changed, bit 1: view model set, bit 2: full rebind
        if ((flags & 7) != 0) {
            androidx.databinding.ObservableField observableField = itemBindingHolder != null ? itemBindingHolder.binding : null;
            // Re-registering slot 0 drops the field of any previous holder, and null clears the
            // registration.
            updateRegistration(0, observableField);
            if (observableField != null) {
                // The cast expects the field to hold a String.
                str = (String) observableField.get();
            }
        }
        if ((flags & 7) != 0) {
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
        if (localFieldId != 0) {
            return false;
        }
        androidx.databinding.ObservableField field = (androidx.databinding.ObservableField) obj;
        // Field id 0 is what ObservableField reports for a change of the whole value.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        if (1 != variableId) {
            return false;
        }
        // The cast throws if obj is not an ItemBindingHolder. Null is accepted and later leaves
        // the text null.
        setViewModel((ItemBindingHolder) obj);
        return true;
    }

    public final void setViewModel(ItemBindingHolder viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone makes the next pass rebind the text from whatever holder is set.
            dirtyFlags = 4L;
        }
        requestRebind();
    }
}
