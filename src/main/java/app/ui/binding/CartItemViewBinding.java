/*
 * Shows one cart in a card: seven observable fields of CartItemViewModel are copied into text
 * views, and a tap on the share icon opens ShareActivity for the cart's group. The public
 * constructor has mapBindings collect the layout's views into a 17-slot array. It hands the
 * id-mapped slots to ShapeCardBinding and keeps the tagged ones as fields. A change from
 * setViewModel, a field's set or invalidateAll only ORs bits into dirtyFlags and calls
 * requestRebind. executeBindings later takes and clears those bits and rewrites just the views
 * they cover. Within this class every later access to dirtyFlags sits inside synchronized (this).
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.base.BaseViewModel;
import callback.ClickHandler;
import callback.ClickListener;
import app.cart.group.CartGroupFragment;
import app.cart.group.CartItemViewModel;
import app.cart.group.CartViewHolder;
import app.cart.group.GroupCartPresenter;

import com.zalrivex.social.data.local.prefs.PreferencesHelper;
import com.zalrivex.social.data.remote.model.carts.Cart;
import com.zalrivex.social.views.share.ShareActivity;
import com.google.android.material.imageview.ShapeableImageView;
import com.zalrivex.social.R;

/**
 * Binds a cart item's view model to the card's text views and the share icon. Dirty bits: 0x1 to
 * 0x40 are the seven observable fields in slot order (title, priceType, currency, description,
 * memberCount, isComplete, price), 0x80 is a new view model, and 0x100 is the first pass.
 */
public final class CartItemViewBinding extends ShapeCardBinding implements ClickHandler {

    /**
     * Maps layout ids to slots 10 to 16 of the array mapBindings fills; slots 0 to 9 are found
     * through the views' binding tags instead, so they need no entry here.
     */
    public static final SparseIntArray viewIdIndexes;

    /**
     * Starts with every bit set, but the constructor replaces it with 0x100 before requesting the
     * first rebind, so the first pass starts from the first-pass bit rather than -1.
     */
    public long dirtyFlags = -1L;

    /**
     * Built once in the constructor with this binding as its ClickHandler, and attached to
     * shareIcon only on a pass where the 0x100 bit is set.
     */
    public final ClickListener shareClickListener;
    public final TextView priceText;
    public final TextView dateText;
    public final TextView countText;
    public final TextView nameText;
    public final TextView statusText;
    public final TextView nameTextTwo;
    public final TextView codeText;
    public final TextView labelText;
    public final ImageView shareIcon;

    static {
        viewIdIndexes = new SparseIntArray();
        viewIdIndexes.put(R.id.cardImageImageView, 10);
        viewIdIndexes.put(R.id.cartItemCardTop, 11);
        viewIdIndexes.put(R.id.cartItemViewTitleText, 12);
        viewIdIndexes.put(R.id.cartItemViewInfoLayout, 13);
        viewIdIndexes.put(R.id.thumbOne, 14);
        viewIdIndexes.put(R.id.thumbTwo, 15);
        viewIdIndexes.put(R.id.textTwo, 16);
    }

    public CartItemViewBinding(View view) {
        // 17 is one past the highest slot used, 16, which holds the textTwo view.
        this(view, ViewDataBinding.mapBindings(null, view, 17, null, viewIdIndexes));
    }

    // Receives the views mapped from the layout, indexed as in viewIdIndexes
    private CartItemViewBinding(View view, Object[] bindings) {
        // The id-mapped views go to the superclass as card top, card image, the two thumbnails,
        // the info layout, the title text and textTwo; swapping two views of one type here still
        // compiles and binds the wrong view.
        super(
                view,
                (CardView) bindings[11],
                (ImageView) bindings[10],
                (ShapeableImageView) bindings[14],
                (ShapeableImageView) bindings[15],
                (LinearLayout) bindings[13],
                (TextView) bindings[12],
                (TextView) bindings[16]
        );

        ((CardView) bindings[0]).setTag(null);
        // Each tagged view has its tag cleared once it is held in a field, so the binding tag does
        // not stay on the view.
        priceText = (TextView) bindings[1];
        priceText.setTag(null);
        dateText = (TextView) bindings[2];
        dateText.setTag(null);
        countText = (TextView) bindings[3];
        countText.setTag(null);
        nameText = (TextView) bindings[4];
        nameText.setTag(null);
        statusText = (TextView) bindings[5];
        statusText.setTag(null);
        nameTextTwo = (TextView) bindings[6];
        nameTextTwo.setTag(null);
        codeText = (TextView) bindings[7];
        codeText.setTag(null);
        labelText = (TextView) bindings[8];
        labelText.setTag(null);
        shareIcon = (ImageView) bindings[9];
        shareIcon.setTag(null);

        // Tags the root with this binding so the binding can be looked up from the view later, as
        // DataBindingUtil.getBinding does.
        setRootTag(view);
        shareClickListener = new ClickListener(1, 0, this);
        // Only 0x100 is set, and every mask in executeBindings includes it, so the first pass
        // reads all seven fields and attaches the click listener.
        synchronized (this) {
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int index) {
        // The view model is read once into a local; with no view model the tap does nothing.
        CartItemViewModel vm = viewModel;
        if (vm != null) {
            CartViewHolder cartViewHolder = vm.listener;
            Cart cart = vm.cart;
            // The fragment is reached through the view holder's presenter; if it is null, neither
            // the explore flag nor the share screen is touched.
            CartGroupFragment fragment = (CartGroupFragment) cartViewHolder.getPresenter().getProduct();
            if (fragment != null) {
                BaseViewModel presenter = (GroupCartPresenter) fragment.getViewModel();
                if (presenter != null) {
                    PreferencesHelper dataManager = presenter.getDataManager();
                    if (dataManager != null) {
                        // The explore flag is cleared before the share screen starts, and only
                        // when the fragment has a view model with a data manager; without them the
                        // share screen still opens.
                        dataManager.setShowExplore(false);
                    }
                }

                int flags = ShareActivity.NO_FLAGS;
                Context context = fragment.getContext();
                // The intent is built on the fragment's context and carries only the cart's group
                // id, under the INTENT_GROUP_ID key.
                Intent intent = new Intent(context, ShareActivity.class);
                String groupIdExtra = "INTENT_GROUP_ID";
                String idGroup = cart.getIdGroup();
                intent.putExtra(groupIdExtra, idGroup);
                fragment.startActivity(intent);
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyBits;
        synchronized (this) {
            // The flags are copied and zeroed together under the lock, so a field change arriving
            // during this pass sets a fresh bit and is handled by the next pass instead of being
            // lost.
            dirtyBits = dirtyFlags;
            dirtyFlags = 0;
        }
        CartItemViewModel vm = viewModel;

        String nameFieldValue = null;
        String dateFieldValue = null;
        String statusFieldValue = null;
        String nameValue = null;
        String labelFieldValue = null;
        String codeFieldValue = null;
        String countFieldValue = null;

        // 0x1FF is all nine bits; when none is set, no field is read.
        if ((dirtyBits & 0x1FFL) != 0) {
            // Each block runs when its own field bit, 0x80 or 0x100 is set. Example: the title
            // changes, so only 0x1 is set; 0x1 & 0x181 is nonzero and the title is read, while 0x1
            // & 0x182 and the other masks give zero, so the other six fields are neither read nor
            // written.
            if ((dirtyBits & 0x181L) != 0) {
                ObservableField field;
                if (vm != null) {
                    field = vm.title;
                } else {
                    field = null;
                }
                // Moves the listener in slot 0 to the current title field, or drops it when there
                // is none, so later title changes arrive in onFieldChange as local field 0.
                updateRegistration(0, field);
                if (field != null) {
                    nameFieldValue = (String) field.get();
                } else {
                    nameFieldValue = null;
                }
            }
            if ((dirtyBits & 0x182L) != 0) {
                ObservableField field;
                if (vm != null) {
                    field = vm.priceType;
                } else {
                    field = null;
                }
                updateRegistration(1, field);
                if (field != null) {
                    labelFieldValue = (String) field.get();
                } else {
                    labelFieldValue = null;
                }
            }
            if ((dirtyBits & 0x184L) != 0) {
                ObservableField field;
                if (vm != null) {
                    field = vm.currency;
                } else {
                    field = null;
                }
                updateRegistration(2, field);
                if (field != null) {
                    codeFieldValue = (String) field.get();
                } else {
                    codeFieldValue = null;
                }
            }
            if ((dirtyBits & 0x188L) != 0) {
                ObservableField field;
                if (vm != null) {
                    field = vm.description;
                } else {
                    field = null;
                }
                updateRegistration(3, field);
                if (field != null) {
                    dateFieldValue = (String) field.get();
                } else {
                    dateFieldValue = null;
                }
            }
            if ((dirtyBits & 0x190L) != 0) {
                ObservableField field;
                if (vm != null) {
                    field = vm.memberCount;
                } else {
                    field = null;
                }
                updateRegistration(4, field);
                if (field != null) {
                    countFieldValue = (String) field.get();
                } else {
                    countFieldValue = null;
                }
            }
            if ((dirtyBits & 0x1A0L) != 0) {
                ObservableField field;
                if (vm != null) {
                    field = vm.isComplete;
                } else {
                    field = null;
                }
                updateRegistration(5, field);
                if (field != null) {
                    statusFieldValue = (String) field.get();
                } else {
                    statusFieldValue = null;
                }
            }
            if ((dirtyBits & 0x1C0L) != 0) {
                ObservableField field;
                if (vm != null) {
                    field = vm.price;
                } else {
                    field = null;
                }
                updateRegistration(6, field);
                if (field != null) {
                    nameValue = (String) field.get();
                } else {
                    nameValue = null;
                }
            }
        }

        // The text views do not follow the field names: priceText shows isComplete, countText shows
        // currency, statusText shows price and codeText shows memberCount.
        if ((dirtyBits & 0x1A0L) != 0) {
            // A null value from a missing view model or field reaches setText as null and clears
            // the view.
            TextViewBindingAdapter.setText(priceText, statusFieldValue);
        }
        if ((dirtyBits & 0x188L) != 0) {
            TextViewBindingAdapter.setText(dateText, dateFieldValue);
        }
        if ((dirtyBits & 0x184L) != 0) {
            TextViewBindingAdapter.setText(countText, codeFieldValue);
        }
        // The title goes to two views, nameText and nameTextTwo, under the same mask.
        if ((dirtyBits & 0x181L) != 0) {
            TextViewBindingAdapter.setText(nameText, nameFieldValue);
            TextViewBindingAdapter.setText(nameTextTwo, nameFieldValue);
        }
        if ((dirtyBits & 0x1C0L) != 0) {
            TextViewBindingAdapter.setText(statusText, nameValue);
        }
        if ((dirtyBits & 0x190L) != 0) {
            TextViewBindingAdapter.setText(codeText, countFieldValue);
        }
        if ((dirtyBits & 0x182L) != 0) {
            TextViewBindingAdapter.setText(labelText, labelFieldValue);
        }
        // 0x100 is set only by the constructor and invalidateAll, so the listener is attached on
        // those passes and not on field changes.
        if ((dirtyBits & 0x100L) != 0) {
            shareIcon.setOnClickListener(shareClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit, even one set after a pass took its snapshot, counts as pending.
            return dirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Only variable id 1 is handled; for any other id it returns false and the view model is
        // left unchanged.
        if (1 == variableId) {
            setViewModel((CartItemViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(CartItemViewModel vm) {
        this.viewModel = vm;
        synchronized (this) {
            // 0x80 is in every field mask, so the next pass re-reads all seven fields from the new
            // view model and moves each listener to it.
            dirtyFlags |= 0x80L;
        }
        // notifyChange tells observers of the binding itself; requestRebind then schedules
        // executeBindings.
        notifyChange();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        boolean changed = false;
        // localFieldId is the slot given to updateRegistration, 0 for title through 6 for price,
        // and each case sets that field's dirty bit.
        switch (localFieldId) {
            case 0: {
                ObservableField field = (ObservableField) observable;
                return onChangeNameField(fieldId);
            }
            case 1: {
                ObservableField field = (ObservableField) observable;
                return onChangeLabelField(fieldId);
            }
            case 2: {
                ObservableField field = (ObservableField) observable;
                return onChangeCodeField(fieldId);
            }
            case 3: {
                ObservableField field = (ObservableField) observable;
                return onChangeDateField(fieldId);
            }
            case 4: {
                ObservableField field = (ObservableField) observable;
                return onChangeCountField(fieldId);
            }
            case 5: {
                ObservableField field = (ObservableField) observable;
                return onChangeStatusField(fieldId);
            }
            case 6: {
                ObservableField field = (ObservableField) observable;
                // fieldId 0 is the whole-object notice that ObservableField.set sends; any other
                // id is ignored and false is returned.
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x40L;
                        changed = true;
                    }
                }
                return changed;
            }
            default:
                return false;
        }
    }

    /**
     * Slot 0, title: sets 0x1 so the next pass refreshes nameText and nameTextTwo. The five
     * methods below follow the same pattern for slots 1 to 5.
     */
    public final boolean onChangeNameField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, priceType, sets 0x2 for labelText.
     */
    public final boolean onChangeLabelField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, currency, sets 0x4 for countText.
     */
    public final boolean onChangeCodeField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, description, sets 0x8 for dateText.
     */
    public final boolean onChangeDateField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4, memberCount, sets 0x10 for codeText.
     */
    public final boolean onChangeCountField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5, isComplete, sets 0x20 for priceText.
     */
    public final boolean onChangeStatusField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than ORing drops any pending field bits, which loses nothing
            // because 0x100 alone already selects every field and the click listener.
            dirtyFlags = 0x100L;
        }
        requestRebind();
    }
}
