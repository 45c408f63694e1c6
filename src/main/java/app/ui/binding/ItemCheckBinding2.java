/*
 * Binds a checkable item card to an ItemViewModel, copying its name and subtitle observable fields
 * into the title and subtitle text views. setCheckableItem stores the model and marks bit 4.
 * onFieldChange marks bit 1 for a name change and bit 2 for a subtitle change. executeBindings
 * reads and clears the flags, then refreshes only the texts whose bits are set; bit 8 marks the
 * first, full pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.products.ItemViewModel;
import com.zalrivex.social.R;

public final class ItemCheckBinding2 extends CheckableItemBinding {

	public long mDirtyFlags;

	/**
	 * Slots 1 and 2, cast below to the title and subtitle texts, are not listed here.
	 */
	public static final SparseIntArray sViewsWithIds = new SparseIntArray();
	static {
		sViewsWithIds.put(R.id.itemCheck2CardView2, 3);
		sViewsWithIds.put(R.id.itemCheck2CardView, 4);
		sViewsWithIds.put(R.id.statsLabelsView2, 5);
		sViewsWithIds.put(R.id.actionRowTextDividerView, 6);
		sViewsWithIds.put(R.id.checkableCardCheckBox, 7);
		sViewsWithIds.put(R.id.view1, 8);
	}

	public ItemCheckBinding2(android.view.View root) {
		this(root, mapBindings(null, root, 9, null, sViewsWithIds));
	}

	private ItemCheckBinding2(View root, Object[] bindings) {
		super(root, (CardView) bindings[4],
				(CardView) bindings[3],
				(CheckBox) bindings[7],
				(View) bindings[6],
				(View) bindings[8],
				(View) bindings[5],
				(TextView) bindings[1],
				(TextView) bindings[2]);
		this.mDirtyFlags = -1;
		final android.widget.LinearLayout linearLayout0 = (android.widget.LinearLayout) bindings[0];
		linearLayout0.setTag(null);
		this.titleText.setTag(null);
		this.subtitleText.setTag(null);

		this.setRootTag(root);

		synchronized(this) {
			// Bit 8 is in both masks 13 and 14, so the first pass sets both texts.
			mDirtyFlags = 8;
		}
		this.requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet1 = true;
		if (1 == variableId) {
			setCheckableItem((app.products.ItemViewModel) variable);
		} else  {
			variableSet1 = false;
		}
		return variableSet1;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags1 = 0;
		java.lang.String nameText = null;
		java.lang.String subtitleValue = null;
		synchronized(this) {
			dirtyFlags1 = mDirtyFlags;
			mDirtyFlags = 0;
		}

		ItemViewModel item = super.model;
		// Mask 15 means any of bits 1, 2, 4 or 8, and mask 13 is 8|4|1 (name changed, new model,
		// or first pass). Example: flags 2, a subtitle change only, skip the name block and the
		// title, so only the subtitle is refreshed.
		if ((dirtyFlags1 & 15) != 0) {
			if ((dirtyFlags1 & 13) != 0) {
				ObservableField nameField = (item != null) ? item.name : null;
				// Moves slot 0's registration onto the current name field so later changes come
				// back as local id 0; a null model or field leaves nameText null, which clears the
				// title.
				updateRegistration(0, nameField);
				if (nameField != null) {
					nameText = (String) nameField.get();
				}
			}
			if ((dirtyFlags1 & 14) != 0) {
				ObservableField subtitleField = (item != null) ? item.subtitle : null;
				updateRegistration(1, subtitleField);
				if (subtitleField != null) {
					subtitleValue = (String) subtitleField.get();
				}
			}
		}
		if ((dirtyFlags1 & 13) != 0) {

			TextViewBindingAdapter.setText(this.titleText, nameText);
		}
		if ((dirtyFlags1 & 14) != 0) {

			TextViewBindingAdapter.setText(this.subtitleText, subtitleValue);
		}
	}
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeItemName(fieldId);
			case 1 :
				// Only fieldId 0 marks bit 2; any other fieldId returns false and leaves the flags
				// unchanged.
				if (fieldId == 0) {
					synchronized(this) {
						mDirtyFlags |= 0x2L;
					}
					return true;
				}
				return false;
		}
		return false;
	}
	public final boolean onChangeItemName(int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 0x1L;
			}
			return true;
		}
		return false;
	}
	@Override
		public final boolean hasPendingBindings() {
			synchronized(this) {
				if (mDirtyFlags != 0) {
					return true;
				}
			}
			return false;
		}

	@Override
	public final void setCheckableItem(ItemViewModel check) {
			super.model = check;
			synchronized(this) {
				mDirtyFlags |= 0x4L;
			}
			notifyChange();
			super.requestRebind();
		}

	

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8;
        }
        requestRebind();
    }
}
