/*
 * Binds an ItemModel's name, price and description fields to three text views on a card, without a
 * base class in between. setItem or setVariable replace the model and set a dirty bit, and changes
 * in the three observed fields arrive through onFieldChange with their own bits. executeBindings
 * snapshots and clears the bits, re-reads and re-registers only the marked fields, and writes only
 * the matching views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import telnolor.ItemModel;

public final class ItemCardBinding extends ViewDataBinding {

    public static final int layoutId;

    public final TextView nameText;

    public final TextView descriptionText;

    public final TextView priceText;

    public ItemModel item;

    public long pendingBindings;

    static {
        layoutId = 0;
    }

    public ItemCardBinding(View root) {
        // Reserves three observed-field slots, ids 0 to 2, for name, price and description.
        super(null, root, 3);
        this.pendingBindings = -1L;
        // With no id map, the four slots are the tagged root card at 0 and the text views at 1 to
        // 3.
        Object[] views = ViewDataBinding.mapBindings(null, root, 4, null, null);
        CardView cardView = (CardView) views[0];
        cardView.setTag(null);
        this.nameText = (TextView) views[1];
        this.nameText.setTag(null);
        this.descriptionText = (TextView) views[2];
        this.descriptionText.setTag(null);
        this.priceText = (TextView) views[3];
        this.priceText.setTag(null);
        this.setRootTag(root);
        // Bit 4 forces the first full bind.
        synchronized (this) {
            this.pendingBindings = 16L;
        }
        this.requestRebind();
    }

    // Bits 0-2 mark the observed fields (name, price, description), bit 3 the item itself.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        ObservableField itemDescription;
        ObservableField itemPrice;
        ObservableField itemName;
        String text;

        synchronized (this) {
            dirtyFlags = this.pendingBindings;
            // Cleared under the lock before reading, so a change raised while binding stays
            // pending for the next pass.
            this.pendingBindings = 0L;
        }
        ItemModel vm = this.item;
        String nameText = null;
        String priceText = null;
        String descriptionText = null;
        // 31 covers bits 0 to 4, and each mask below joins one field bit with bits 3 and 4.
        // Example: a price-only change sets dirty to 2, which passes 26 but not 25 or 28, so only
        // priceText is rewritten.
        if ((dirtyFlags & 31L) != 0L) {
            if ((dirtyFlags & 25L) != 0L) {
                if (vm != null) {
                    itemName = vm.name;
                }
                else {
                    itemName = null;
                }
                // Slot 0 follows the current name field; null unregisters it, so a replaced item's
                // field no longer marks this binding.
                updateRegistration(0, itemName);
                if (itemName != null) {
                    text = (String) itemName.get();
                }
                else {
                    text = null;
                }
            }
            else {
                // Unlike the other two strings, this one is assigned on every path; its value
                // reaches a view only when 25 matches.
                text = null;
            }
            if ((dirtyFlags & 26L) != 0L) {
                if (vm != null) {
                    itemPrice = vm.price;
                }
                else {
                    itemPrice = null;
                }
                updateRegistration(1, itemPrice);
                if (itemPrice != null) {
                    priceText = (String) itemPrice.get();
                }
                else {
                    priceText = null;
                }
            }
            if ((dirtyFlags & 28L) != 0L) {
                if (vm != null) {
                    itemDescription = vm.description;
                }
                else {
                    itemDescription = null;
                }
                updateRegistration(2, itemDescription);
                if (itemDescription != null) {
                    descriptionText = (String) itemDescription.get();
                }
            }
            nameText = text;
        }
        if ((dirtyFlags & 25L) != 0L) {
            // this.nameText is the view, while the plain nameText is the local string read above.
            TextViewBindingAdapter.setText(this.nameText, nameText);
        }
        if ((dirtyFlags & 28L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, descriptionText);
        }
        if ((dirtyFlags & 26L) != 0L) {
            TextViewBindingAdapter.setText(this.priceText, priceText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the startup bit before the first bind.
            if (this.pendingBindings == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        switch (localFieldId) {
            case 0:
                return onChangeItemName(i);
            case 1:
                return onChangeItemPrice(i);
            case 2:
                // Slot 2 is the description field, handled inline; only change id 0 sets bit 2.
                if (i == 0) {
                    synchronized (this) {
                        this.pendingBindings |= 4L;
                    }
                    return true;
                }
                return false;
        }
        return false;
    }

    public final boolean onChangeItemPrice(int i) {
        if (i == 0) {
            synchronized (this) {
                this.pendingBindings |= 2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeItemName(int i) {
        if (i == 0) {
            synchronized (this) {
                this.pendingBindings |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 is bound; other ids return false and leave the item unchanged.
        if (1 != variableId) {
            variableSet = false;
        }
        else {
            setItem((ItemModel) variable);
        }
        return variableSet;
    }

    public final void setItem(ItemModel item) {
        this.item = item;
        synchronized (this) {
            // Bit 3 is in all three view masks, so replacing the item refreshes every text view.
            this.pendingBindings |= 8;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone matches every mask, so all three fields are re-read and re-registered.
            pendingBindings = 16L;
        }
        requestRebind();
    }
}
