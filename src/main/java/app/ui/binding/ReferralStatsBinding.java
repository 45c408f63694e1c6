/*
 * Fills four text views of an icon row (label, value, title and subtitle) from the observable
 * fields of an IconItem. setItem stores the item and flags it. executeBindings re-reads only the
 * fields whose bits are set, re-registers each as local fields 0 to 3, and writes only the
 * matching views. When one of those fields later changes, onFieldChange sets just that field's
 * bit, so only its text view is rewritten.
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

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.dialog.IconItem;
import com.zalrivex.social.R;

public final class ReferralStatsBinding extends IconRowBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags = -1L;
    public final TextView labelText;
    public final TextView valueText;

    static {
        // These four ids map to slots 5 to 8, which supply the row layout, card, image and divider
        // to the superclass.
        sViewsWithIds.put(R.id.rowLayout, 5);
        sViewsWithIds.put(R.id.referralStatsCardView, 6);
        sViewsWithIds.put(R.id.cardImageImageView, 7);
        sViewsWithIds.put(R.id.actionRowTextDividerView, 8);
    }

    public ReferralStatsBinding(View view) {
        this(view, ViewDataBinding.mapBindings(null, view, 9, null, sViewsWithIds));
    }

    private ReferralStatsBinding(View view, Object[] bindings) {
        // Slots 3 and 4 become the superclass's title and subtitle text views, while slots 1 and 2
        // stay here as the label and value views.
        super(view, (CardView) bindings[6], (ImageView) bindings[7], (LinearLayout) bindings[5], (View) bindings[8],
                (TextView) bindings[3], (TextView) bindings[4]);
        ((LinearLayout) bindings[0]).setTag(null);
        labelText = (TextView) bindings[1];
        labelText.setTag(null);
        valueText = (TextView) bindings[2];
        valueText.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 32 is the full-rebind bit, above the five bits listed at executeBindings.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    // Dirty bits: 1 label, 2 subtitle, 4 value, 8 title, 16 item.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        IconItem iconItem = item;
        String title = null;
        String label;
        String subtitle;
        String value;
        // 0x3f covers all six bits. Each field mask joins its own bit with 16 (item) and 32 (all).
        // For example, a bare label change leaves the flags at 1, so only the 0x31 mask matches
        // and only labelText is rewritten; after setItem the flags are 0x10, so all four masks
        // match.
        if ((0x3fL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                ObservableField labelField;
                if (iconItem != null) {
                    labelField = iconItem.label;
                } else {
                    labelField = null;
                }
                // Registering under the field's own local id ties later changes of that field to
                // its own bit through onFieldChange.
                updateRegistration(0, labelField);
                if (labelField != null) {
                    label = (String) labelField.get();
                } else {
                    label = null;
                }
            } else {
                label = null;
            }
            if ((dirtyFlags & 0x32L) != 0L) {
                ObservableField subtitleField;
                if (iconItem != null) {
                    subtitleField = iconItem.subtitle;
                } else {
                    subtitleField = null;
                }
                updateRegistration(1, subtitleField);
                if (subtitleField != null) {
                    subtitle = (String) subtitleField.get();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 0x34L) != 0L) {
                ObservableField valueField;
                if (iconItem != null) {
                    valueField = iconItem.value;
                } else {
                    valueField = null;
                }
                updateRegistration(2, valueField);
                if (valueField != null) {
                    value = (String) valueField.get();
                } else {
                    value = null;
                }
            } else {
                value = null;
            }
            // When the title bit is clear, title stays at its initial null but is not written,
            // because the write below uses the same 0x38 mask.
            if ((dirtyFlags & 0x38L) != 0L) {
                ObservableField titleField;
                if (iconItem != null) {
                    titleField = iconItem.title;
                } else {
                    titleField = null;
                }
                updateRegistration(3, titleField);
                if (titleField != null) {
                    title = (String) titleField.get();
                }
            }
        } else {
            title = null;
            label = null;
            subtitle = null;
            value = null;
        }
        // Each write uses the same mask as its read, so a view is never set from a value that was
        // skipped.
        if ((dirtyFlags & 0x31L) != 0L) {
            TextViewBindingAdapter.setText(labelText, label);
        }
        if ((0x34L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(valueText, value);
        }
        if ((0x38L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(titleText, title);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            TextViewBindingAdapter.setText(subtitleText, subtitle);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local ids 0, 1, 2 and 3 map to label, subtitle, value and title, setting bits 1, 2, 4
        // and 8. Only field id 0 counts as a change, and unknown local ids return false.
        if (localFieldId != 0) {
            boolean changed = true;
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    if (fieldId == 0) {
                        synchronized (this) {
                            mDirtyFlags |= 8L;
                        }
                    } else {
                        changed = false;
                    }
                    return changed;
                }
                return onChangeValue(fieldId);
            }
            return onChangeSubtitle(fieldId);
        }
        return onChangeLabel(fieldId);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        if (1 == variableId) {
            setItem((IconItem) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public final void setItem(IconItem iconItem) {
        // Bit 16 falls inside every field mask, so a new item refreshes all four texts on the next
        // pass.
        item = iconItem;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyChange();
        requestRebind();
    }

    public final boolean onChangeSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeValue(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeLabel(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 32L;
        }
        requestRebind();
    }
}
