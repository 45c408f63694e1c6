/*
 * Binds a two-text row to a BindingPairHolder, showing its second field in firstText and its first
 * field in secondText. setModel stores the holder and marks bit 4. onFieldChange marks bit 1 for
 * the second field (slot 0) and bit 2 for the first field (slot 1), and the view constructor's
 * invalidateAll sets bit 8 for the first pass. executeBindings clears the flags and refreshes only
 * the texts whose masks match.
 */
package app.ui.binding;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.payment.BindingPairHolder;

/**
 * The four-argument constructor takes the container and texts directly and sets no dirty bits; the
 * view constructor maps them from the layout and asks for the first pass (flag 8).
 */
public final class TwoTextBinding extends ViewDataBinding {

	public static final int sDefaultValue;
	static {
		sDefaultValue = 0;
	}

	public BindingPairHolder mModel;

	public long mDirtyFlags;

	public final android.widget.LinearLayout container;

	public final android.widget.TextView firstText;

	public final android.widget.TextView secondText;

	public TwoTextBinding(android.view.View root, android.widget.LinearLayout container, android.widget.TextView firstText,
			android.widget.TextView secondText) {
		// Two local field slots, matching updateRegistration ids 0 and 1 in executeBindings.
		super(null, root, 2);
		this.container = container;
		this.firstText = firstText;
		this.secondText = secondText;
	}

	public TwoTextBinding(android.view.View root) {
		this(root, mapBindings(null, root, 3, null, null));
	}

	// The root LinearLayout is [0]; the constructor takes bindings[2] before bindings[1].
	private TwoTextBinding(android.view.View root, Object[] bindings) {
		this(root, (android.widget.LinearLayout) bindings[0], (android.widget.TextView) bindings[2],
				(android.widget.TextView) bindings[1]);
		container.setTag(null);
		firstText.setTag(null);
		secondText.setTag(null);
		setRootTag(root);
		// The flags start at 0, so without this call hasPendingBindings would report nothing to
		// bind; invalidateAll sets bit 8 and requests the first pass.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 8;
		}
		requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet1 = true;
		if (1 == variableId) {
			setModel((app.payment.BindingPairHolder) variable);
		} else  {
			variableSet1 = false;
		}
		return variableSet1;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags1 = 0;
		java.lang.String string0 = null;
		java.lang.String string1 = null;
		synchronized(this) {
			dirtyFlags1 = mDirtyFlags;
			mDirtyFlags = 0;
		}

		BindingPairHolder mod2 = mModel;
		if ((dirtyFlags1 & 15) != 0) {
			// Mask 13 is 8|4|1 and mask 14 is 8|4|2. Example: after the first field changes, flags
			// 2 skip mask 13, so only secondText is set, from the first field.
			if ((dirtyFlags1 & 13) != 0) {
				ObservableField secondField = (mod2 != null) ? mod2.second : null;
				// A null holder or field leaves string1 null, which clears firstText.
				updateRegistration(0, secondField);
				if (secondField != null) {
					string1 = (String) secondField.get();
				}
			}
			if ((dirtyFlags1 & 14) != 0) {
				ObservableField firstField = (mod2 != null) ? mod2.first : null;
				updateRegistration(1, firstField);
				if (firstField != null) {
					string0 = (String) firstField.get();
				}
			}
		}
		if ((dirtyFlags1 & 13) != 0) {

			TextViewBindingAdapter.setText(this.firstText, string1);
		}
		if ((dirtyFlags1 & 14) != 0) {

			TextViewBindingAdapter.setText(this.secondText, string0);
		}
	}
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Slot 0 is the second field and slot 1 the first; only fieldId 0 marks a bit, and other
		// ids return false.
		switch (localFieldId) {
			case 0 :
				return onChangeModelFormattedPrice(fieldId);
			case 1 :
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
	public final boolean onChangeModelFormattedPrice(int fieldId) {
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

	public final void setModel(BindingPairHolder model) {
			this.mModel = model;
			synchronized(this) {
				mDirtyFlags |= 0x4L;
			}
			notifyChange();
			super.requestRebind();
		}
}
