/*
 * Binds the text of a BindingTracker's binding field to a single title view in a card. setState or
 * setVariable set bit 1 and a change in the observed field sets bit 0; executeBindings re-reads
 * the field and rewrites the title whenever any bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;

import app.payment.BindingTracker;
import com.zalrivex.social.R;

public final class TitleBinding extends BaseTitleBinding {

    /**
     * Lets mapBindings find the card by id and place it at slot 2.
     */
    public static final SparseIntArray sparseIds = new SparseIntArray();

    public long pendingBindings;

    static {
        sparseIds.put(R.id.titleCardView, 2);
    }

    public TitleBinding(View root) {
        // Three slots: the root LinearLayout at 0, the tagged title at 1 and the card at 2.
        this(root, mapBindings(null, root, 3, null, sparseIds));
    }

    private TitleBinding(View root, Object[] views) {
        // Hands the card and title to the base constructor, which reserves one observed-field
        // slot.
        super(root, (CardView) views[2], (TextView) views[1]);
        this.pendingBindings = -1L;
        ((LinearLayout) views[0]).setTag(null);
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Bit 2 forces the first full bind.
        synchronized (this) {
            this.pendingBindings = 4L;
        }
        this.requestRebind();
    }

    // Bit 0 marks the observed title field, bit 1 the state itself.
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        ObservableField bindingTitle;
        synchronized (this) {
            dirtyFlags = this.pendingBindings;
            this.pendingBindings = 0L;
        }
        BindingTracker vm = this.state;
        String titleText = null;
        // 7 covers all three bits, so any change reloads and re-registers the field; a null state
        // or field unregisters slot 0 and writes null text.
        if ((dirtyFlags & 7L) != 0L) {
            if (vm != null) {
                bindingTitle = vm.binding;
            }
            else {
                bindingTitle = null;
            }
            updateRegistration(0, bindingTitle);
            if (bindingTitle != null) {
                titleText = (String) bindingTitle.get();
            }
        }
        if ((dirtyFlags & 7L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.pendingBindings == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int i) {
        // Only slot 0 exists; a change with id 0 sets bit 0 and returns true so that a rebind is
        // requested.
        if (localFieldId != 0) {
            return false;
        }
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
        if (1 != variableId) {
            variableSet = false;
        }
        else {
            setState((BindingTracker) variable);
        }
        return variableSet;
    }

    @Override
    public final void setState(BindingTracker state) {
        this.state = state;
        synchronized (this) {
            // A new state reaches the view through the shared mask 7, not through a branch of its
            // own.
            this.pendingBindings |= 2;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to the startup bit, which mask 7 already covers.
            pendingBindings = 4L;
        }
        requestRebind();
    }
}
