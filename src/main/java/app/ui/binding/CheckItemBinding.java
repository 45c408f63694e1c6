/*
 * Shows a SummaryViewModel's secondary and primary ObservableField strings in two TextViews of a
 * checkable row. setItem and changes in either observed field set bits in mDirtyFlags and request
 * a rebind. executeBindings then snapshots and clears the bits under the lock, re-registers
 * listeners on the current item's fields and rewrites only the TextViews whose bits are set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.presenters.SummaryViewModel;
import com.zalrivex.social.R;

public final class CheckItemBinding extends BaseCheckBinding {

    /**
     * Tagged views fill slots 0 to 2; this map puts the checkbox, found by its id, in slot 3.
     */
    public static final SparseIntArray SPARSE_VIEWS;

    /**
     * Bits: 0x1 secondary changed, 0x2 primary changed, 0x4 item replaced, 0x8 rebind everything;
     * read and written under synchronized(this).
     */
    public long mDirtyFlags;

	@NonNull
	public final android.widget.TextView primaryText;
	@NonNull
	public final android.widget.TextView secondaryText;

    static {
        SPARSE_VIEWS = new SparseIntArray();
		SPARSE_VIEWS.put(R.id.addressSelectItemCheckBox, 3);
    }

	/**
	 * @param root The root the view tree.
	 */
    public CheckItemBinding(@NonNull View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 4, null, SPARSE_VIEWS));
    }

	// Views are mapped once and handed over as an array.
    private CheckItemBinding(@NonNull View root, Object[] bindings) {
        // Two observable slots: 0 for the item's secondary field, 1 for its primary.
        super(2, root, null);
        this.mDirtyFlags = -1L;

		android.widget.CheckBox checkBox1 = (android.widget.CheckBox) bindings[3];

		@NonNull
		android.widget.LinearLayout rootLayout = (android.widget.LinearLayout) bindings[0];

		rootLayout.setTag(null);
        this.primaryText = (android.widget.TextView) bindings[1];
		this.primaryText.setTag(null);
        this.secondaryText = (android.widget.TextView) bindings[2];
		this.secondaryText.setTag(null);

		setRootTag(root);
		// 0x8 lies in both update masks, so the first pass writes both TextViews, with null text
		// until an item is set.
		synchronized (this) { mDirtyFlags = 0x8L; }
		requestRebind();
	}

	@Override
    public final boolean hasPendingBindings() {
		synchronized (this) { return mDirtyFlags != 0L; }
	}

	@Override
    public final boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
		boolean compute;
		switch (localFieldId) {
			case 0:
				androidx.databinding.ObservableField secondary = (androidx.databinding.ObservableField) object;
				compute = onSecondaryChanged(fieldId);
				break;
			case 1:
				compute = onPrimaryChanged(
						(androidx.databinding.ObservableField) object, fieldId);
				break;
			default: return false;
		}
		return compute;
	}

	/**
	 * ObservableField reports a change with fieldId 0; any other id returns false and triggers no
	 * rebind.
	 */
	public final boolean onSecondaryChanged(int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x1L;
			} return true;
		} return false;
	}

	private boolean onPrimaryChanged(androidx.databinding.ObservableField fac,
									 int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				this.mDirtyFlags |= 0x2L;
			} return true;
		} return false;
	}

	@Override
    public final boolean setVariable(int variableId, @Nullable Object value) {
		boolean compute = true;
		// Only variable id 1, the item, is accepted.
		if (1 == variableId)
			setItem((SummaryViewModel) value);
		else compute = false;
		return compute;
	}

	@Override
    public final void setItem(@Nullable SummaryViewModel dataItem) {
		this.item = dataItem;
		synchronized (this) { mDirtyFlags |= 0x4L; }
		notifyChange();
		requestRebind();
	}

	@Override
	public final void executeBindings() {
		long _mDirtyFlags;
		synchronized (this) {
			_mDirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}

		String primary = null;
		String secondary = null;
		SummaryViewModel dataItem = this.item;

		// 0xd is 0x1|0x4|0x8 and selects the secondary text; 0xe is 0x2|0x4|0x8 and selects the
		// primary. Example: a primary change leaves flags at 0x2, and 0x2 & 0xd is 0, so only
		// primaryText is rewritten.
		if ((_mDirtyFlags & 0xfL) != 0) {

			if ((_mDirtyFlags & 0xdL) != 0) {
				androidx.databinding.ObservableField fac = null;
				if (dataItem != null) { fac = dataItem.secondary; }
				// Moves slot 0's listener to the current item's field; a null item or field clears
				// the slot and empties the text.
				updateRegistration(0, fac);

				if (fac != null) { secondary = (String) fac.get(); }
			}

			if ((_mDirtyFlags & 0xeL) != 0) {
				androidx.databinding.ObservableField fac = null;
				if (dataItem != null) { fac = dataItem.primary; }
				updateRegistration(1, fac);

				if (fac != null) {
					primary = (String) fac.get();
				}
			}
		}

		if ((_mDirtyFlags & 0xeL) != 0) {
			TextViewBindingAdapter.setText(primaryText, primary);
		}

		if ((_mDirtyFlags & 0xdL) != 0) {
			TextViewBindingAdapter.setText(secondaryText, secondary);
		}
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
