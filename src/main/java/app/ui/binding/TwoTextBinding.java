package app.ui.binding;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.bindings.BindingAdapters;
import app.payment.BindingPairHolder;

/**
 * The container and texts come in directly. No constructor sets dirty bits, so nothing is bound
 * until setModel or a field change sets one.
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
		super(2, root, null);
		this.container = container;
		this.firstText = firstText;
		this.secondText = secondText;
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
		// Bits: 1 means model.second changed, 2 means model.first changed, 4 means the model was
		// replaced. Mask 13 (1|4|8) drives firstText and mask 14 (2|4|8) drives secondText.
		if ((dirtyFlags1 & 15) != 0) {
			if ((dirtyFlags1 & 13) != 0) {
				ObservableField secondField = (mod2 != null) ? mod2.second : null;
				// Slot 0 observes second and slot 1 observes first. firstText therefore shows
				// model.second, and secondText shows model.first.
				updateRegistration(0, secondField);
				if (secondField != null) {
					string1 = (String) secondField.b;
				}
			}
			if ((dirtyFlags1 & 14) != 0) {
				ObservableField firstField = (mod2 != null) ? mod2.first : null;
				updateRegistration(1, firstField);
				if (firstField != null) {
					string0 = (String) firstField.b;
				}
			}
		}
		if ((dirtyFlags1 & 13) != 0) {

			BindingAdapters.setText(this.firstText, string1);
		}
		if ((dirtyFlags1 & 14) != 0) {

			BindingAdapters.setText(this.secondText, string0);
		}
	}
	@Override
	public final boolean k(int localFieldId, int fieldId, Object object) {
		switch (localFieldId) {
			case 0 :
				// Slot 0 (model.second) sets bit 1, and slot 1 (model.first) sets bit 2. Only
				// fieldId 0 counts.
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
				// Bit 4 is in both masks, so a new model re-reads and re-registers both fields.
				mDirtyFlags |= 0x4L;
			}
			c();
			super.requestRebind();
		}
}
