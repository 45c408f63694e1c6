/*
 * Binds a ClaimViewModel to an image card: the model's name ObservableField is shown in
 * titleText4, and its reward field in the inherited titleText. setItem and changes in either field
 * set dirty bits and request a rebind. executeBindings snapshots and clears the bits under the
 * lock, re-registers listeners on the current model's fields and rewrites only the TextViews whose
 * bits are set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.order.claim.ClaimViewModel;

import com.google.android.material.imageview.ShapeableImageView;
import com.zalrivex.social.R;

public final class TitleCardBinding extends BaseProfileBinding2 {
    /**
     * The image and the base's subtitleText are found by id and go to slots 3 and 4; the tagged
     * root card and two titles fill slots 0 to 2.
     */
    public static final SparseIntArray SPARSE_VIEWS = new SparseIntArray();
	static { SPARSE_VIEWS.put(R.id.cardImageImageView, 3);
		SPARSE_VIEWS.put(R.id.titleCardSubtitleText, 4); }
	/**
	 * Bits: 0x1 name changed, 0x2 reward changed, 0x4 item replaced, 0x8 rebind everything.
	 */
	public long mDirtyFlags;
	@NonNull
	public final TextView titleText4;

	public TitleCardBinding(@NonNull View root) {
		this(root, ViewDataBinding.mapBindings(null, root, 5, null, SPARSE_VIEWS));
	}

	// Views are mapped once and handed over as an array.
	private TitleCardBinding(@NonNull View root, Object[] bindings) {
		// The root CardView in slot 0 becomes the base cardView, so the card is itself the root.
		// Slot 2 becomes the base titleText that shows the reward, and slot 4 becomes
		// subtitleText, which this binding never writes.
		super(root, (CardView) bindings[0]
        , (ShapeableImageView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        );
        mDirtyFlags = -1L;

cardView.setTag(null);
this.titleText4 = (TextView) bindings[1];
this.titleText4.setTag(null);
titleText.setTag(null); setRootTag(root);
// 8 is in both masks, so the first pass writes both TextViews.
synchronized (this) { mDirtyFlags = 8L; } requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) { return mDirtyFlags != 0; } }
	@Override
	public final boolean onFieldChange(int field, Object object, int fieldId) {
		boolean bool;
switch (field) {
case 0: ObservableField heading = (ObservableField) object; bool = onHeadingChanged(fieldId); break;
case 1: bool = onSubHeadingChanged((ObservableField) object, fieldId); break; default: return false;
}return bool;
}
/**
 * ObservableField reports a change with fieldId 0; other ids return false and cause no rebind.
 */
public final boolean onHeadingChanged(int fieldId) { if (fieldId == 0) {
synchronized (this) { this.mDirtyFlags |= 0x1L; } return true; } return false;
}
private boolean onSubHeadingChanged(ObservableField fac, int fieldId) { if (fieldId == 0) {
synchronized (this) { this.mDirtyFlags |= 0x2L; } return true; } return false;
}
@Override
public final boolean setVariable(int vId, Object item) {
boolean bool = true;
if (1 == vId) setItem((ClaimViewModel) item);
else bool = false;
return bool;
}
@Override
public final void setItem(@Nullable ClaimViewModel item) {
this.item = item;
synchronized (this) { mDirtyFlags |= 0x4L; } notifyChange();
requestRebind();
}
	@Override
	public final void executeBindings() {
		long _mDirtyFlags;
synchronized (this) {
_mDirtyFlags = mDirtyFlags; mDirtyFlags = 0L;
}
String title = null; String subtitle = null;
ClaimViewModel item = this.item;

// 0xd (0x1|0x4|0x8) picks the name, and 0xe (0x2|0x4|0x8) picks the reward. Example: a reward
// change sets only 0x2, so titleText4 is left as is and only titleText is rewritten.
if ((_mDirtyFlags & 0xfL) != 0) {
if ((_mDirtyFlags & 0xdL) != 0) {
// A null item or name clears slot 0's listener and gives titleText4 null text.
ObservableField fac = null; if (item != null)
fac = item.name; updateRegistration(0, fac);
if (fac != null)
title = (String) fac.get();
}
if ((_mDirtyFlags & 0xeL) != 0) {
ObservableField fac = null; if (item != null) fac = item.reward; updateRegistration(1, fac);
if (fac != null)
subtitle = (String) fac.get();
}
}
if ((_mDirtyFlags & 0xdL) != 0) {
TextViewBindingAdapter.setText(titleText4, title); }
if ((_mDirtyFlags & 0xeL) != 0) {
TextViewBindingAdapter.setText(titleText, subtitle); }
} 

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
}
