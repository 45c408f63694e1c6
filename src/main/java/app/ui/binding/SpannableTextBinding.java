/*
 * Binds a single TextView to the SpannableStringBuilder held in a BindingHolder's observable
 * binding field. setModel stores the holder and requests a rebind. executeBindings re-registers
 * local slot 0 on the holder's field and sets the text. A later change to that field comes back
 * through onFieldChange and triggers the next pass.
 */
package app.ui.binding;

import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.payment.BindingHolder;

public final class SpannableTextBinding extends ViewDataBinding {

	/** Inflates rv_item_pay_account through the binder mapper. */
	public static SpannableTextBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
		return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalrivex.social.R.layout.rv_item_pay_account, parent, attachToParent);
	}

	public static final int sDefaultValue;
	static {
		sDefaultValue = 0;
	}

	public BindingHolder mModel;

	public long mDirtyFlags;

	public final android.widget.TextView textView;

	public SpannableTextBinding(android.view.View root) {
		// The root view itself is slot 0, the TextView, so one slot and no id map are needed.
		this(root, mapBindings(null, root, 1, null, null));
	}

	private SpannableTextBinding(View root, Object[] bindings) {
		// One local field slot: the one updateRegistration(0, ...) uses for the holder's field.
		super(null, root, 1);
		this.mDirtyFlags = -1;
		this.textView = (android.widget.TextView) bindings[0];
		this.textView.setTag(null);

		this.setRootTag(root);

		synchronized(this) {
			// Dirty bits: 1 means model.binding changed, 2 means the model was replaced, and 4 marks
			// the first pass. Mask 7 covers all three, so any pending bit rebinds the text.
			mDirtyFlags = 0x4;
		}
		this.requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet1 = true;
		if (1 == variableId) {
			setModel((app.payment.BindingHolder) variable);
		} else  {
			variableSet1 = false;
		}
		return variableSet1;
	}

	@Override
	public final void executeBindings() {
		long dirtyFlags1 = 0;
		android.text.SpannableStringBuilder string0 = null;
		synchronized(this) {
			dirtyFlags1 = mDirtyFlags;
			mDirtyFlags = 0;
		}

		BindingHolder mod2 = mModel;
		// A null holder or field leaves string0 null, which clears the text; registering null also
		// drops the earlier field, so a replaced holder's old field stops triggering rebinds.
		if ((dirtyFlags1 & 7) != 0) {
			ObservableField firstField = (mod2 != null) ? mod2.binding : null;
			updateRegistration(0, firstField);
			if (firstField != null) {
				string0 = (SpannableStringBuilder) firstField.get();
			}
		}
		if ((dirtyFlags1 & 7) != 0) {

			TextViewBindingAdapter.setText(this.textView, string0);
		}
	}
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Only slot 0 is registered, and only fieldId 0 marks bit 1; anything else returns false,
		// so no rebind is requested.
		if (localFieldId != 0) {
			return false;
		}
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

	public final void setModel(BindingHolder model) {
			this.mModel = model;
			synchronized(this) {
				mDirtyFlags |= 0x2L;
			}
			notifyChange();
			super.requestRebind();
		}

	

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4;
        }
        requestRebind();
    }
}
