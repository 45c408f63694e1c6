/*
 * Binds a shelf header layout to a ViewBindings object: four observable string fields of the shelf
 * feed six text views, one of them labelText from ShelfItemBinding. setShelf and field-change
 * callbacks set bits in mDirtyFlags under the object's lock and request a rebind. executeBindings
 * then takes and clears those bits, re-reads and re-registers only the fields whose masks match,
 * and writes their views. Registration indices 0 to 3 must line up with the cases in onFieldChange
 * and the bits they set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import com.zalrivex.social.R;

import app.chat.ViewBindings;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.imageview.ShapeableImageView;

public final class ShelfHeaderBinding extends ShelfItemBinding {

    /**
     * Places the views found by id into slots 7 to 13 of the 14-slot array; slots 7 to 10, 12 and
     * 13 go to the base class together with slot 5.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.action_container, 7);
        sViewsWithIds.put(R.id.meter_container, 8);
        sViewsWithIds.put(R.id.meter_holder, 9);
        sViewsWithIds.put(R.id.info_container, 10);
        sViewsWithIds.put(R.id.support_divider, 11);
        sViewsWithIds.put(R.id.meter_bar, 12);
        sViewsWithIds.put(R.id.support_line, 13);
    }

    public final TextView rowTitle;

    public final TextView rowSubtitle;

    public final TextView rowCount;

    public final TextView rowValue;

    public final TextView rowLabel;

    // one bit per observable field, 0x10 for the shelf, 0x20 for the initial bind
    public long mDirtyFlags = -1L;

    public ShelfHeaderBinding(final View root) {
        // Builds the 14-slot view array from the root and hands it to the private constructor.
        this(root, ViewDataBinding.mapBindings(null, root, 14, null, sViewsWithIds));
    }

    private ShelfHeaderBinding(final View root, final Object[] bindings) {
        // The base class receives labelText from slot 5, which is why its tag is cleared below
        // through the inherited field; each cast must match the layout's view type at that slot.
        super(root, (CardView) bindings[7], (ShapeableImageView) bindings[13], (ShapeableImageView) bindings[12], (ImageView) bindings[9], (LinearLayout) bindings[10], (LinearLayout) bindings[8], (TextView) bindings[5]);
        ((LinearLayout) bindings[0]).setTag(null);
        this.labelText.setTag(null);
        this.rowTitle = (TextView) bindings[1];
        this.rowTitle.setTag(null);
        this.rowSubtitle = (TextView) bindings[2];
        this.rowSubtitle.setTag(null);
        this.rowCount = (TextView) bindings[3];
        this.rowCount.setTag(null);
        this.rowValue = (TextView) bindings[4];
        this.rowValue.setTag(null);
        this.rowLabel = (TextView) bindings[6];
        this.rowLabel.setTag(null);
        setRootTag(root);

        // Replacing the initial -1 with 0x20 leaves only the initial-bind bit; every mask in
        // executeBindings includes 0x20, so the first pass reads all four fields and writes all
        // six views.
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Any nonzero flag value counts as pending, read under the same lock the setters use.
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(final int variableId, final Object variable) {
        // Ids other than 1 return false and leave the binding unchanged; a non-null value that is
        // not a ViewBindings makes the cast throw.
        boolean variableSet = true;
        // 1 is the id of the shelf variable
        if (1 == variableId) {
            setShelf((ViewBindings) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public final void setShelf(final ViewBindings Shelf) {
        // Bit 0x10 is in every field mask, so the next pass reads all four fields from the new
        // shelf and moves each registration; a null shelf leaves all six views with null text.
        this.shelf = Shelf;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Index 3 is secondView, handled inline with bit 0x8. Example: a change to thirdView
        // arrives as index 2, sets 0x4, and mask 0x34 then rewrites rowCount and rowLabel.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderTitle(fieldId);
            case 1:
                return onChangeHeaderSubtitle(fieldId);
            case 2:
                return onChangeHeaderCount(fieldId);
            case 3:
                if (fieldId == 0) {
                    synchronized (this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
                return false;
        }
        // Indices outside 0 to 3 are ignored.
        return false;
    }

    public final boolean onChangeHeaderTitle(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeHeaderSubtitle(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeHeaderCount(final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the flags together under the lock keeps any bit set during this pass
        // for the next one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String headerCountGet = null;
        String headerSubtitleGet = null;
        ViewBindings shelf = this.shelf;
        String headerTitleGet = null;
        String headerBadgeGet = null;

        // 0x3f is all six bits; each inner mask is one field bit plus 0x10 and 0x20, e.g. 0x31 =
        // 0x20 | 0x10 | 0x1 for firstView.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {
                // read shelf.firstView
                ObservableField firstView = null;
                if (shelf != null) {
                    firstView = shelf.firstView;
                }
                // Each index passed here must equal the case in onFieldChange() that sets this field's bit.
                updateRegistration(0, firstView);
                if (firstView != null) {
                    headerTitleGet = (String) firstView.get();
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {
                // read shelf.fourthView
                ObservableField fourthView = null;
                if (shelf != null) {
                    fourthView = shelf.fourthView;
                }
                updateRegistration(1, fourthView);
                if (fourthView != null) {
                    headerSubtitleGet = (String) fourthView.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {
                // read shelf.thirdView
                ObservableField thirdView = null;
                if (shelf != null) {
                    thirdView = shelf.thirdView;
                }
                updateRegistration(2, thirdView);
                if (thirdView != null) {
                    headerCountGet = (String) thirdView.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {
                // read shelf.secondView
                ObservableField secondView = null;
                if (shelf != null) {
                    secondView = shelf.secondView;
                }
                updateRegistration(3, secondView);
                if (secondView != null) {
                    headerBadgeGet = (String) secondView.get();
                }
            }
        }
        // Field-to-view mapping: rowTitle shows fourthView, rowSubtitle and labelText show
        // firstView, rowCount and rowLabel show thirdView, and rowValue shows secondView.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.rowTitle, headerSubtitleGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.rowSubtitle, headerTitleGet);
            TextViewBindingAdapter.setText(this.labelText, headerTitleGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.rowCount, headerCountGet);
            TextViewBindingAdapter.setText(this.rowLabel, headerCountGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.rowValue, headerBadgeGet);
        }
    }

    @Override
    public void invalidateAll() {
        // Resets to the initial-bind bit alone, which every mask contains, so the next pass
        // re-reads all fields and rewrites all views.
        synchronized (this) {
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
