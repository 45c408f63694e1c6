/*
 * Binds a checkable card layout to a BindingOwner view model and keeps one TextView in step with
 * the model's title field. The constructor maps the layout into six slots, hands five of them to
 * the superclass and queues a first rebind. setViewModel and title changes reported through
 * onFieldChange only set bits in dirtyFlags. executeBindings later takes and clears those bits
 * under the lock, re-registers the title observable and writes its string into titleText.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.payment.BindingOwner;
import com.zalrivex.social.R;

public final class CheckableCardBinding extends app.ui.binding.BaseCheckBinding2 {

    /**
     * Maps layout view ids to slots of the array that mapBindings returns. Slots 0 and 1 are not
     * listed here, so they come from the layout's tagged views.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    static {
        VIEW_IDS.put(R.id.cardText2CardView, 2);
        VIEW_IDS.put(R.id.cardImageImageView, 3);
        VIEW_IDS.put(R.id.checkableCardCardSecond, 4);
        VIEW_IDS.put(R.id.checkableCardCheckBox, 5);
    }

    public CheckableCardBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 6, null, VIEW_IDS));
    }
    private CheckableCardBinding(View root, Object[] bindings) {
        super(root
            , (CardView) bindings[2]
            , (CardView) bindings[4]
            , (CheckBox) bindings[5]
            , (ImageView) bindings[3]
            , (TextView) bindings[1]
            );
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        synchronized(this) {
            // Field initializers run after the superclass constructor, so dirtyFlags is all ones
            // at this point. Narrowing it to 0x4, a bit that no setter uses, still passes the 0x7
            // test on the first pass.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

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
            setViewModel(
                            (BindingOwner) variable);
        }
        else {
            return false;
        }
        return true;
    }

    @Override
    public final void setViewModel(@Nullable BindingOwner ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ObservableField viewModel, int fieldId) {
        // Only fieldId 0 marks the title dirty; that is the id a whole-value change such as
        // ObservableField.set reports. Any other id returns false and schedules no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives during the
            // pass sets fresh bits and gets its own pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField viewModelItem = null;
        String itemTitle = null;
        BindingOwner viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelItem = viewModel.title;
                }
                // Registering slot 0 on every pass moves the listener to the current title
                // observable, so its later changes come back as onFieldChange(0, ...). When the
                // view model is null this passes null, which drops the registration.
                updateRegistration(0, viewModelItem);

                if (viewModelItem != null) {
                    // read viewModel.title.get()
                    itemTitle = (String)viewModelItem.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
        }
    }

    public long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.item
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }
}
