/*
 * Binds a two-line item card to an ItemModel, writing the title into titleText and the subtitle
 * into subtitleText. The card and image views are handed to ItemCardImageBinding. setItem and
 * changes on the two observable fields set dirty bits. executeBindings snapshots those bits and
 * refreshes only the affected text, using the superclass's slot 0 for the subtitle and slot 1 for
 * the title.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import telnolor.ItemModel;
import com.zalrivex.social.R;

public final class ItemTwoLineTextBinding extends ItemCardImageBinding {

    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        // Slots 0 to 2 are not listed, so mapBindings takes the root card and the two texts from
        // their tags.
        VIEW_IDS.put(R.id.itemTwoLineTextCardView, 3);
        VIEW_IDS.put(R.id.itemTwoLineTextImageView, 4);
    }
    public final TextView titleText;
    public final TextView subtitleText;

    public ItemTwoLineTextBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 5, null, VIEW_IDS));
    }
    private ItemTwoLineTextBinding(View root, Object[] bindings) {
        super(root
            , (CardView) bindings[3]
            , (ImageView) bindings[4]
            );
        ((CardView) bindings[0]).setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // Only this constructor and invalidateAll set 0x8. Because 0x8 belongs to both 0xd and
            // 0xe, the first pass reads and writes both texts.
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
            // Goes through setItem, so setVariable(1, x) and setItem(x) behave the same.
            setItem(
                            (ItemModel) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public final void setItem(@Nullable ItemModel Item) {
        this.item = Item;
        synchronized(this) {
            // Bit 0x4 invalidates both texts, because a new item may carry different title and
            // subtitle observables.
            dirtyFlags |= 0x4L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                ObservableField itemSubtitle = (ObservableField) object;
                return onChangeItemSubtitle(fieldId);
            }
            case 1 :
                return onChangeItemTitle((ObservableField) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeItemSubtitle(int fieldId) {
        // Only fieldId 0 counts. Other ids leave the flags alone and return false, so no rebind is
        // scheduled.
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
            // The flags are snapshotted and cleared under the lock. A change that lands after this
            // point sets new bits and gets its own pass.
            this.dirtyFlags = 0;
        }
        ItemModel item = this.item;
        String itemTitleB = null;
        String itemSubtitleB = null;

        if ((dirtyFlags & 0xfL) != 0) {
                if ((dirtyFlags & 0xdL) != 0) {
                    ObservableField itemSubtitle = null;
                    if (item != null) {
                        // read item.subtitle
                        itemSubtitle = item.subtitle;
                    }
                    updateRegistration(0, itemSubtitle);
                    if (itemSubtitle != null) {
                        // read item.subtitle.get()
                        itemSubtitleB = (String)itemSubtitle.get();
                    }
                }
                // Example: setItem sets 0x4, so both 0x4 & 0xd and 0x4 & 0xe are nonzero. Both
                // observables are then re-registered and read.
                if ((dirtyFlags & 0xeL) != 0) {
                    ObservableField itemTitle = null;
                    if (item != null) {
                        // read item.title
                        itemTitle = item.title;
                    }
                    // Slot 1 follows the current item's title. When the item or its title is null,
                    // this passes null and the old listener is dropped.
                    updateRegistration(1, itemTitle);
                    if (itemTitle != null) {
                        // read item.title.get()
                        itemTitleB = (String)itemTitle.get();
                    }
                }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemTitleB);
        }
        // The text is written whenever the subtitle mask matched, even if the read gave null; in
        // that case null goes to the adapter.
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, itemSubtitleB);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
}
