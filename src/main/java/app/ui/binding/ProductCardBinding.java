/*
 * Binds one ProductBinding item to a product card with eight clickable areas and ten text or
 * rating values. When an observed ObservableField changes, the framework calls onFieldChange with
 * its slot number, which sets that slot's dirty bit; setRatingItem sets the new-item bit, and both
 * ask for a rebind. executeBindings then takes and clears the flags under the lock, re-registers
 * and reads only the fields whose masks match, and writes only the matching views. Each click
 * listener is built with a number from 1 to 8, and onClick branches on those numbers to call the
 * item's primary or secondary click or the adapter's listener.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.deals.DealAdapter;
import app.deals.ProductBinding;
import app.deals.VendorProductsFragment;
import app.util2.CoreUtils;
import callback.ClickHandler;
import callback.ClickListener;
import com.zalrivex.social.data.remote.model.product.Product;
import com.zalrivex.social.R;

/**
 * Binds one ProductBinding into a product card. Observable slot n (0–9) owns dirty bit 1 << n, bit
 * 1024 marks a newly set item and bit 2048 a full rebind. Every per-field mask in executeBindings() is therefore
 * 3072 plus that field's bit, for example 3073 for slot 0.
 */
public final class ProductCardBinding extends RatingItemBinding implements ClickHandler {
    /**
     * Maps view ids to indices 20 to 23 of the array mapBindings returns; the constructor reads
     * indices 0 to 19 without an entry here.
     */
    public static final SparseIntArray viewIdIndexMap = new SparseIntArray();
    // One dirty bit per observed field, then the bound item, then a full rebind.
    public long dirtyFlags;
    public final CardView productCard;
    public final LinearLayout shippingLayout;
    public final LinearLayout discountLayout;
    public final TextView titleText2;
    public final TextView subtitleText2;
    public final CardView miniCard;
    public final LinearLayout wishlistLayout;
    public final LinearLayout cartLayout;
    public final TextView priceText;
    public final TextView oldPriceText;
    public final ImageView productImage;
    public final TextView quantityText;
    public final TextView nameText;
    public final TextView brandText;
    public final TextView ratingCountText;
    public final ClickListener plusButtonListener;
    public final ClickListener cardClickListener;
    public final ClickListener rootClickListener;
    public final ClickListener wishlistListener;
    public final ClickListener shareListener;
    public final ClickListener reviewListener;
    public final ClickListener imageClickListener;
    public final ClickListener cartListener;

    static {
        viewIdIndexMap.put(R.id.innerCard, 20);
        viewIdIndexMap.put(R.id.productCardContainer, 21);
        viewIdIndexMap.put(R.id.innerText, 22);
        viewIdIndexMap.put(R.id.productCardDivider, 23);
    }

    public ProductCardBinding(View view) {
        // 24 is the array length, covering indices 0 to 23 read by the constructor.
        this(view, mapBindings(null, view, 24, null, viewIdIndexMap));
    }

    private ProductCardBinding(View view, Object[] os) {
        // Indices 1, 21, 7, 6, 8 and 23 go to the RatingItemBinding constructor; iconImage,
        // ratingBar, titleText and subtitleText, used below but not declared here, are inherited.
        super(view, (ImageView) os[1], (LinearLayout) os[21], (RatingBar) os[7], (TextView) os[6], (TextView) os[8], (View) os[23]);
        // These views keep no field here; they are only type-checked.
        CardView innerCard = (CardView) os[20];
        TextView innerText = (TextView) os[22];
        // Every bit is set while the views are wired; the value is replaced by 2048 before the
        // first rebind request.
        this.dirtyFlags = -1L;
        CardView cardView = (CardView) os[0];
        this.iconImage.setTag(null);
        cardView.setTag(null);
        this.productCard = (CardView) os[10];
        this.productCard.setTag(null);
        this.shippingLayout = (LinearLayout) os[11];
        this.shippingLayout.setTag(null);
        this.discountLayout = (LinearLayout) os[12];
        this.discountLayout.setTag(null);
        this.titleText2 = (TextView) os[13];
        this.titleText2.setTag(null);
        this.subtitleText2 = (TextView) os[14];
        this.subtitleText2.setTag(null);
        this.miniCard = (CardView) os[15];
        this.miniCard.setTag(null);
        this.wishlistLayout = (LinearLayout) os[16];
        this.wishlistLayout.setTag(null);
        this.cartLayout = (LinearLayout) os[17];
        this.cartLayout.setTag(null);
        this.priceText = (TextView) os[18];
        this.priceText.setTag(null);
        this.oldPriceText = (TextView) os[19];
        this.oldPriceText.setTag(null);
        this.productImage = (ImageView) os[2];
        this.productImage.setTag(null);
        this.quantityText = (TextView) os[3];
        this.quantityText.setTag(null);
        this.nameText = (TextView) os[4];
        this.nameText.setTag(null);
        this.brandText = (TextView) os[5];
        this.brandText.setTag(null);
        this.ratingCountText = (TextView) os[9];
        this.ratingCountText.setTag(null);
        this.ratingBar.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(view);
        // Each listener gets a distinct number from 1 to 8 together with this ClickHandler; the
        // same numbers are the cases of onClick below.
        this.plusButtonListener = new ClickListener(5, 0, this);
        this.cardClickListener = new ClickListener(3, 0, this);
        this.rootClickListener = new ClickListener(1, 0, this);
        this.wishlistListener = new ClickListener(7, 0, this);
        this.shareListener = new ClickListener(6, 0, this);
        this.reviewListener = new ClickListener(4, 0, this);
        this.imageClickListener = new ClickListener(2, 0, this);
        this.cartListener = new ClickListener(8, 0, this);
        synchronized (this) {
            // Only the full-rebind bit is set; because 2048 is part of every field mask, the first
            // pass reads every field and also attaches the click listeners.
            this.dirtyFlags = 2048L;
        }
        requestRebind();
    }

    /**
     * Called for slot 7, which executeBindings fills from priceOriginal and shows in titleText2.
     * fieldId 0 is the data binding code for a change of the whole observable, which
     * ObservableField.set reports; any other id sets no bit and returns false, so no rebind
     * follows.
     */
    public final boolean onStockChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Called for slot 3: bit 8 makes the next pass re-read the rating field and update ratingBar.
     */
    public final boolean onTitleChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Called for slot 6: bit 64 refreshes subtitleText from ratingsCountText.
     */
    public final boolean onRatingChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Stores the item, then sets bit 1024, which is in every field mask, so the next pass
     * re-registers all ten fields on the new item and rewrites every value view; listeners are not
     * reattached because 2048 is not set. Passing null leaves every text null and the rating 0.
     */
    @Override
    public final void setRatingItem(ProductBinding productBinding) {
        this.ratingItem = productBinding;
        synchronized (this) {
            this.dirtyFlags |= 1024;
        }
        notifyChange();
        requestRebind();
    }

    /**
     * Numbers 6, 7 and 8 (miniCard, wishlistLayout, cartLayout) call onPrimaryClick; 3, 4 and 5
     * (productCard, shippingLayout, discountLayout) call onSecondaryClick, 3 and 5 by reaching the
     * last block; 1 and 2 (iconImage, productImage) pass the product to the adapter's listener.
     * With no item bound, or any other number, nothing happens.
     */
    @Override
    public final void onClick(int i) {
        ProductBinding productBinding;
        if (i == 6) {
            ProductBinding item = this.ratingItem;
            if (item != null) {
                item.onPrimaryClick();
                return;
            }
            return;
        }
        if (i == 7) {
            ProductBinding item = this.ratingItem;
            if (item != null) {
                item.onPrimaryClick();
                return;
            }
            return;
        }
        if (i == 8) {
            ProductBinding item = this.ratingItem;
            if (item != null) {
                item.onPrimaryClick();
                return;
            }
            return;
        }
        // 5 skips this whole block and reaches the final onSecondaryClick.
        if (i != 5) {
            if (i == 4) {
                ProductBinding item = this.ratingItem;
                if (item != null) {
                    item.onSecondaryClick();
                    return;
                }
                return;
            }
            // 3 also skips to the final onSecondaryClick.
            if (i != 3) {
                if (i != 1) {
                    if (i == 2 && (productBinding = this.ratingItem) != null) {
                        Product product = productBinding.product;
                        // The holder's adapter is cast to DealAdapter, so a card held by another
                        // adapter type throws ClassCastException here; a null listener makes the
                        // click do nothing.
                        VendorProductsFragment listener = ((DealAdapter) productBinding.holder.adapter).listener;
                        if (listener != null) {
                            listener.onProductClicked(product, true);
                            return;
                        }
                        return;
                    }
                    return;
                }
                ProductBinding item = this.ratingItem;
                if (item != null) {
                    Product product = item.product;
                    VendorProductsFragment listener = ((DealAdapter) item.holder.adapter).listener;
                    if (listener != null) {
                        listener.onProductClicked(product, true);
                        return;
                    }
                    return;
                }
                return;
            }
        }
        // Reached only for 3 and 5.
        ProductBinding item = this.ratingItem;
        if (item != null) {
            item.onSecondaryClick();
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a change reported during this
            // pass sets a bit for the next pass instead of being wiped.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // The item is read once; with no item every field reference is null, updateRegistration
        // drops the slot's old listener, and the values stay null or 0.
        ProductBinding productBinding = this.ratingItem;
        // quantity and rating start with defaults because their branches below have no else.
        String quantity = null;
        float rating = 0.0f;
        String ratingCount;
        String oldPrice;
        String brand;
        String price;
        String name;
        String subtitle;
        String secondTitle;
        String title;
        // 4095 covers bits 0–11. Example: a change in slot 0 alone gives dirty = 1. Since 1 & 3073
        // is nonzero only for the ratingCount mask, only ratingCountText is rewritten.
        // Each slot reads the ProductBinding field its view shows; the locals keep their older names.
        if ((dirty & 4095) != 0) {
            if ((dirty & 3073) != 0) {
                ObservableField ratingCountField = productBinding != null ? productBinding.activeGroups : null;
                // Registers this binding on the field under slot 0, replacing any field held in
                // that slot before, so later sets reach onFieldChange with i = 0.
                updateRegistration(0, ratingCountField);
                ratingCount = ratingCountField != null ? (String) ratingCountField.get() : null;
            } else {
                ratingCount = null;
            }
            if ((dirty & 3074) != 0) {
                ObservableField oldPriceField = productBinding != null ? productBinding.currency : null;
                updateRegistration(1, oldPriceField);
                oldPrice = oldPriceField != null ? (String) oldPriceField.get() : null;
            } else {
                oldPrice = null;
            }
            if ((dirty & 3076) != 0) {
                ObservableField brandField = productBinding != null ? productBinding.priceUnit : null;
                updateRegistration(2, brandField);
                brand = brandField != null ? (String) brandField.get() : null;
            } else {
                brand = null;
            }
            if ((dirty & 3080) != 0) {
                ObservableField ratingField = productBinding != null ? productBinding.rating : null;
                updateRegistration(3, ratingField);
                // safeUnbox turns a null Float into 0.
                rating = ViewDataBinding.safeUnbox(ratingField != null ? (Float) ratingField.get() : null);
            }
            if ((dirty & 3088) != 0) {
                ObservableField priceField = productBinding != null ? productBinding.priceGroup : null;
                updateRegistration(4, priceField);
                price = priceField != null ? (String) priceField.get() : null;
            } else {
                price = null;
            }
            if ((dirty & 3104) != 0) {
                ObservableField nameField = productBinding != null ? productBinding.name : null;
                updateRegistration(5, nameField);
                name = nameField != null ? (String) nameField.get() : null;
            } else {
                name = null;
            }
            if ((dirty & 3136) != 0) {
                ObservableField subtitleField = productBinding != null ? productBinding.ratingsCountText : null;
                updateRegistration(6, subtitleField);
                subtitle = subtitleField != null ? (String) subtitleField.get() : null;
            } else {
                subtitle = null;
            }
            if ((dirty & 3200) != 0) {
                ObservableField secondTitleField = productBinding != null ? productBinding.priceOriginal : null;
                updateRegistration(7, secondTitleField);
                secondTitle = secondTitleField != null ? (String) secondTitleField.get() : null;
            } else {
                secondTitle = null;
            }
            if ((dirty & 3328) != 0) {
                ObservableField titleField = productBinding != null ? productBinding.maxMembers : null;
                updateRegistration(8, titleField);
                title = titleField != null ? (String) titleField.get() : null;
            } else {
                title = null;
            }
            if ((dirty & 3584) != 0) {
                ObservableField quantityField = productBinding != null ? productBinding.deliveryText : null;
                updateRegistration(9, quantityField);
                if (quantityField != null) {
                    quantity = (String) quantityField.get();
                }
            }
        } else {
            // Reached when none of bits 0 to 11 is set, as when a pass runs with nothing pending;
            // every view write below is then skipped as well.
            quantity = null;
            ratingCount = null;
            oldPrice = null;
            brand = null;
            price = null;
            name = null;
            subtitle = null;
            title = null;
            secondTitle = null;
            rating = 0.0f;
        }
        // Listeners are final, so they are attached only on a full rebind, from the constructor or
        // invalidateAll.
        if ((dirty & 2048) != 0) {
            this.iconImage.setOnClickListener(this.rootClickListener);
            this.productCard.setOnClickListener(this.cardClickListener);
            this.shippingLayout.setOnClickListener(this.reviewListener);
            this.discountLayout.setOnClickListener(this.plusButtonListener);
            this.miniCard.setOnClickListener(this.shareListener);
            this.wishlistLayout.setOnClickListener(this.wishlistListener);
            this.cartLayout.setOnClickListener(this.cartListener);
            this.productImage.setOnClickListener(this.imageClickListener);
        }
        if ((dirty & 3200) != 0) {
            TextViewBindingAdapter.setText(this.titleText2, secondTitle);
        }
        if ((dirty & 3074) != 0) {
            // Slot 1's value goes to two views.
            TextViewBindingAdapter.setText(this.subtitleText2, oldPrice);
            TextViewBindingAdapter.setText(this.oldPriceText, oldPrice);
        }
        if ((dirty & 3088) != 0) {
            TextViewBindingAdapter.setText(this.priceText, price);
        }
        if ((dirty & 3584) != 0) {
            TextViewBindingAdapter.setText(this.quantityText, quantity);
        }
        if ((dirty & 3104) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
        if ((dirty & 3076) != 0) {
            TextViewBindingAdapter.setText(this.brandText, brand);
        }
        if ((dirty & 3073) != 0) {
            TextViewBindingAdapter.setText(this.ratingCountText, ratingCount);
        }
        if ((dirty & 3080) != 0) {
            // The rating from slot 3 goes to ratingBar through CoreUtils instead of a text
            // adapter.
            CoreUtils.setRatingIfChanged(this.ratingBar, rating);
        }
        if ((dirty & 3328) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirty & 3136) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int fieldId) {
        // i is the slot number given to updateRegistration; case i sets bit 1 << i through the
        // method it calls, whatever that method's name.
        switch (i) {
            case 0: {
                ObservableField field = (ObservableField) obj;
                return onProductChanged(fieldId);
            }
            case 1: {
                ObservableField field = (ObservableField) obj;
                return onImageChanged(fieldId);
            }
            case 2: {
                ObservableField field = (ObservableField) obj;
                return onBrandChanged(fieldId);
            }
            case 3: {
                ObservableField field = (ObservableField) obj;
                return onTitleChanged(fieldId);
            }
            case 4: {
                ObservableField field = (ObservableField) obj;
                return onNameChanged(fieldId);
            }
            case 5: {
                ObservableField field = (ObservableField) obj;
                return onCountChanged(fieldId);
            }
            case 6: {
                ObservableField field = (ObservableField) obj;
                return onRatingChanged(fieldId);
            }
            case 7: {
                ObservableField field = (ObservableField) obj;
                return onStockChanged(fieldId);
            }
            case 8: {
                ObservableField field = (ObservableField) obj;
                return onDiscountChanged(fieldId);
            }
            case 9: {
                ObservableField field = (ObservableField) obj;
                // Slot 9 is handled inline with the same fieldId 0 rule, setting bit 512 for
                // quantityText.
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 512;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Called for slot 8: bit 256 refreshes titleText from maxMembers.
     */
    public final boolean onDiscountChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    /**
     * Called for slot 1: bit 2 refreshes both subtitleText2 and oldPriceText from currency.
     */
    public final boolean onImageChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Called for slot 5: bit 32 refreshes nameText from name.
     */
    public final boolean onCountChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Called for slot 0: bit 1 refreshes ratingCountText from activeGroups.
     */
    public final boolean onProductChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Called for slot 2: bit 4 refreshes brandText from priceUnit.
     */
    public final boolean onBrandChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Called for slot 4: bit 16 refreshes priceText from priceGroup.
     */
    public final boolean onNameChanged(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    @Override
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        // Variable id 1 is the item; a value of another type throws ClassCastException, and any
        // other id returns false.
        setRatingItem((ProductBinding) obj);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 2048 alone re-reads every field and reattaches the
            // listeners, so other pending bits would add nothing.
            dirtyFlags = 2048L;
        }
        requestRebind();
    }
}
