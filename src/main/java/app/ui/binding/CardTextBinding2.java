/*
 * Binds a card layout with one text view, and sets nothing on either view when it binds. The
 * public constructor maps three slots, passes slots 1 and 2 to CardTextBindingBase and requests a
 * first pass. setVariable accepts variable id 1 but keeps nothing from it, so executeBindings only
 * clears the dirty flags.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.adapters.ItemModel;
import com.zalrivex.social.R;

public final class CardTextBinding2 extends CardTextBindingBase {

	public long mDirtyFlags;

	/**
	 * Maps a layout id to a slot index; slot 0, cast below to the root LinearLayout, has no entry
	 * here.
	 */
	public static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.cardText2CardView, 1);
		sViewsWithIds.put(R.id.cardText2TextView, 2);
	}

	public CardTextBinding2(android.view.View root) {
		this(root, mapBindings(null, root, 3, null, sViewsWithIds));
	}

	private CardTextBinding2(View root, Object[] bindings) {
		super(root, (CardView) bindings[1],
				(TextView) bindings[2]);
		this.mDirtyFlags = -1;
		final android.widget.LinearLayout linearLayout0 = (android.widget.LinearLayout) bindings[0];
		linearLayout0.setTag(null);

		this.setRootTag(root);

		synchronized(this) {
			// Bit 2 is the only bit this binding uses; it keeps hasPendingBindings true until
			// executeBindings runs.
			mDirtyFlags = 0x2;
		}
		this.requestRebind();
	}

	@Override
	public final boolean setVariable(int variableId, Object variable) {
		boolean variableSet1 = true;
		if (1 == variableId) {
			// the variable is only type-checked; this layout binds nothing from it
			final ItemModel item = (app.adapters.ItemModel) variable;
		} else  {
			variableSet1 = false;
		}
		return variableSet1;
	}

	@Override
	public final void executeBindings() {
		synchronized(this) {
			mDirtyFlags = 0;
		}
	}
	@Override
	public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }
}
