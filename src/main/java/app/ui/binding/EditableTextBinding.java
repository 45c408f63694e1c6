/*
 * Binds an item-input card to an ItemModel, writing its title into nameText and its subtitle into
 * emailText. The constructor maps seven slots, keeps two texts as fields and queues a first
 * rebind. setVariable and the two observable fields set separate dirty bits, and executeBindings
 * refreshes only the text whose bits are set. Of the two observable slots that super(2, ...)
 * reserves, slot 0 holds the subtitle and slot 1 the title.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import telnolor.ItemModel;
import com.zalrivex.social.R;

public final class EditableTextBinding extends ItemInputBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.editableTextLoadingAnimation, 3);
        VIEW_IDS.put(R.id.editText, 4);
        VIEW_IDS.put(R.id.cardContainer, 5);
        VIEW_IDS.put(R.id.editableTextLabelText, 6);
    }
    public final TextView nameText;
    public final TextView emailText;

    public EditableTextBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 7, null, VIEW_IDS));
    }
    private EditableTextBinding(View root, Object[] bindings) {
        super(2, root, null);
        // Views of the layout that this binding does not keep
        LottieAnimationView loadingAnimation = (LottieAnimationView) bindings[3];
        CardView cardContainer = (CardView) bindings[5];
        EditText editText = (EditText) bindings[4];
        TextView labelText = (TextView) bindings[6];
        ((CardView) bindings[0]).setTag(null);
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.emailText = (TextView) bindings[2];
        this.emailText.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // Starts with only 0x8, a bit that no setter uses. Because it lies inside both 0xd and
            // 0xe, the first pass fills both texts.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item.subtitle
        flag 1 (0x2L): item.title
        flag 2 (0x4L): item
        flag 3 (0x8L): null
    flag mapping end*/

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        if (1 == variableId) {
            // Assigns the field directly rather than through a setter. Bit 0x4 then refreshes both
            // texts, because it is part of both masks.
            this.item = (ItemModel) variable;
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            notifyChange();
            requestRebind();
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                ObservableField itemSubtitle = (ObservableField) object;
                // The cast value is not passed on, because onChangeItemSubtitle needs only the
                // field id.
                return onChangeItemSubtitle(fieldId);
            }
            case 1 :
                return onChangeItemTitle((ObservableField) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeItemSubtitle(int fieldId) {
        // fieldId 0 is what a whole-value change such as ObservableField.set reports. Any other id
        // returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemTitle(ObservableField ItemTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ItemModel item = this.item;
        String itemTitleB = null;
        String itemSubtitleB = null;

        if ((dirtyFlags & 0xfL) != 0) {
                // 0xd combines the subtitle, item and initial bits. Example: if only the subtitle
                // changes, flags are 0x1. Then 0x1 & 0xd is nonzero and 0x1 & 0xe is zero, so only
                // emailText is rewritten and the title observable keeps its registration.
                if ((dirtyFlags & 0xdL) != 0) {
                    ObservableField itemSubtitle = null;
                    if (item != null) {
                        // read item.subtitle
                        itemSubtitle = item.subtitle;
                    }
                    // Re-registering slot 0 on each subtitle pass moves the listener from an old
                    // item's subtitle to the new one. A null item passes null and drops the
                    // listener.
                    updateRegistration(0, itemSubtitle);
                    if (itemSubtitle != null) {
                        // read item.subtitle.get()
                        itemSubtitleB = (String)itemSubtitle.get();
                    }
                }
                if ((dirtyFlags & 0xeL) != 0) {
                    ObservableField itemTitle = null;
                    if (item != null) {
                        // read item.title
                        itemTitle = item.title;
                    }
                    updateRegistration(1, itemTitle);
                    if (itemTitle != null) {
                        // read item.title.get()
                        itemTitleB = (String)itemTitle.get();
                    }
                }
        }
        // itemTitleB stays null unless the same mask matched above, so the text is written only
        // with a value read in this pass.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.nameText, itemTitleB);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.emailText, itemSubtitleB);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing the flags instead of OR-ing them discards pending bits. That loses
            // nothing, because 0x8 re-reads both fields.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
