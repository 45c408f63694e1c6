/*
 * Binds a ListViewModel to a card with three TextViews and a list: the model's title
 * ObservableField is shown in both textA and textC, and its subtitle field in textB. setItem and
 * changes in either field raise dirty bits and request a rebind. executeBindings takes and clears
 * the bits under the lock, re-registers the fields and rewrites only the affected TextViews. The
 * RecyclerView and the two cards are passed to the base class and not bound here.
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
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.adapter2.ListViewModel;
import com.zalrivex.social.R;

public final class ScoreCardBinding extends BaseListCardBinding {
    /**
     * Views found by id go to slots 4 to 6 (the list, cardA and cardB), while tagged views fill
     * slots 0 to 3.
     */
    public static final SparseIntArray SPARSE_VIEWS = new SparseIntArray();
	static { SPARSE_VIEWS
			.put(R.id.scoreCardRecyclerList, 4);
        SPARSE_VIEWS.put(R.id.cardA, 5);
		SPARSE_VIEWS.put(R.id.scoreCardCardB, 6); }
	/**
	 * Bits: 0x1 title changed, 0x2 subtitle changed, 0x4 item replaced, 0x8 rebind everything;
	 * guarded by synchronized(this).
	 */
	public long mDirtyFlags;
	@NonNull
	public final TextView textA;
	@NonNull
	public final TextView textB;
	@NonNull
	public final TextView textC;

	public ScoreCardBinding(@NonNull View root) {
		this(root, ViewDataBinding.mapBindings(null, root, 7, null, SPARSE_VIEWS));
	}

	// Views are mapped once and handed over as an array.
	private ScoreCardBinding(@NonNull View root, Object[] bindings) {
		super(root, (CardView) bindings[5]
        , (CardView) bindings[6]
        , (RecyclerView) bindings[4]
        );
        mDirtyFlags = -1L;

		// The root in slot 0 is a CardView of its own, separate from the two cards given to the
		// base class.
		@NonNull CardView rootCard
				= (CardView) bindings[0];
rootCard.setTag(null);
this.textA = (TextView) bindings[1];
this.textA.setTag(null);
this.textB = (TextView) bindings[2];
textB.setTag(null);
this.textC = (TextView) bindings[3];
textC.setTag(null);
// Starting at 8 puts both masks in play, so the first pass writes all three TextViews.
setRootTag(root); synchronized (this) { mDirtyFlags = 8L; } requestRebind();
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) { return mDirtyFlags != 0L; } }
	@Override
	public final boolean onFieldChange(int field, Object object, int fieldId) {
		boolean bool;
switch (field) {
case 0: ObservableField label = (ObservableField) object; bool = onLabelChanged(fieldId); break;
case 1: bool = onValueChanged((ObservableField) object, fieldId); break; default: return false;
}return bool;
}
/**
 * Only fieldId 0, which an ObservableField reports on set, marks the binding dirty.
 */
public final boolean onLabelChanged(int fieldId) { if (fieldId == 0) {
synchronized (this) { this.mDirtyFlags |= 0x1L; } return true; } return false; }
private boolean onValueChanged(ObservableField fac, int fieldId) { if (fieldId == 0) {
synchronized (this) { this.mDirtyFlags |= 0x2L; } return true; } return false; }
@Override
public final boolean setVariable(int vId, Object item) {
boolean bool = true;
if (1 == vId) setItem((ListViewModel) item);
else bool = false; return bool;
}
@Override
public final void setItem(@Nullable ListViewModel item) {
this.item = item;
synchronized (this) { mDirtyFlags |= 0x4L; } notifyChange();
requestRebind();
}
	@Override
	public final void executeBindings() {
		long _mDirtyFlags;
synchronized (this) {
_mDirtyFlags = mDirtyFlags; mDirtyFlags = 0L; }
String label = null; String value = null;
ListViewModel item = this.item;

// 0xd (0x1|0x4|0x8) selects the title, and 0xe (0x2|0x4|0x8) selects the subtitle. Example:
// setItem gives 0x4, which is in both masks, so both fields are re-registered and all three
// TextViews are set.
if ((_mDirtyFlags & 0xfL) != 0) {
if ((_mDirtyFlags & 0xdL) != 0) {
ObservableField fac = null; if (item != null)
fac = item.title;
// A null item or field unregisters slot 0 and leaves label null, emptying textA and textC.
updateRegistration(0, fac);
if (fac != null) label = (String) fac.get(); }
if ((_mDirtyFlags & 0xeL) != 0) {
ObservableField fac = null;
if (item != null) fac = item.subtitle;
updateRegistration(1, fac);
if (fac != null)
value = (String) fac.get();
}
}
if ((_mDirtyFlags & 0xdL) != 0) {
TextViewBindingAdapter.setText(textA, label);
TextViewBindingAdapter.setText(textC, label); }

if ((_mDirtyFlags & 0xeL) != 0) {
TextViewBindingAdapter.setText(textB, value);
} } 

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }
}
