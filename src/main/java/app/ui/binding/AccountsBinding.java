/*
 * Wires the root row, a card and a text view of an accounts screen to click listeners, with a
 * RecyclerView held in the superclass. After inflation, mapBindings fills an indexed view array
 * that the constructor unpacks. The constructor then marks a full rebind so that executeBindings
 * installs the listeners. A click reaches onClick with a source id: one id closes the hosting
 * activity through the presenter's view reference, and the other two call the presenter. The
 * presenter is read at click time, so it can be set or changed after the listeners are installed.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.BaseViewModel;
import callback.ClickHandler;
import callback.ClickListener;
import app.refund.AccountPresenter;
import app.refund.AccountView;

import com.zalrivex.social.views.accounts.AccountsActivity;
import com.zalrivex.social.R;

public final class AccountsBinding extends RecyclerBaseBinding implements ClickHandler {
    /**
     * Maps ids of views that have no binding expressions to slots 4, 5 and 6 of the array that
     * mapBindings returns; slot 6 becomes the RecyclerView passed to the superclass.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 means the presenter changed and bit 2 means a full rebind; the constructor overwrites
     * the starting value with 2.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView1;
    public final CardView cardAction;
    public final TextView textAction;
    public final ClickListener finishListener;
    public final ClickListener textClickListener;
    public final ClickListener cardClickListener;

    static {
        sViewsWithIds.put(R.id.ratedItemCardFour, 4);
        sViewsWithIds.put(R.id.accountsView5, 5);
        sViewsWithIds.put(R.id.accountsView6, 6);
    }

    public AccountsBinding(View view) {
        // Asks for 7 slots, indices 0 to 6, covering the tagged views 0 to 3 and the id-mapped
        // views 4 to 6.
        this(view, ViewDataBinding.mapBindings(null, view, 7, null, sViewsWithIds));
    }

    private AccountsBinding(View view, Object[] bindings) {
        // Slots 0 to 3 are the tagged views; clearing their tags afterwards stops them from being
        // mistaken for binding roots later.
        super((RecyclerView) bindings[6], view);
        ((LinearLayout) bindings[0]).setTag(null);
        mboundView1 = (LinearLayout) bindings[1];
        mboundView1.setTag(null);
        cardAction = (CardView) bindings[2];
        cardAction.setTag(null);
        textAction = (TextView) bindings[3];
        textAction.setTag(null);
        setRootTag(view);
        // Each listener carries its own source id (1, 3 or 2), which onClick uses to decide what
        // the click does.
        finishListener = new ClickListener(1, 0, this);
        textClickListener = new ClickListener(3, 0, this);
        cardClickListener = new ClickListener(2, 0, this);
        // Marking only the full-rebind bit is enough for the first executeBindings to install all
        // three listeners.
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId) {
        // Source 1 closes the activity; sources 2 and 3 both call presenter.onClick, and any other
        // id does nothing. A null presenter makes every branch a no-op.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId == 3) {
                    AccountPresenter accountPresenter = presenter;
                    if (accountPresenter != null) {
                        accountPresenter.onClick();
                    }
                }
            } else {
                AccountPresenter accountPresenter = presenter;
                if (accountPresenter != null) {
                    accountPresenter.onClick();
                }
            }
        } else {
            BaseViewModel baseViewModel = presenter;
            if (baseViewModel != null) {
                // Casts the presenter's view reference first to AccountView and then to
                // AccountsActivity, so the reference must be that activity for finish to work.
                AccountView accountView = (AccountView) baseViewModel.getViewRef();
                if (accountView != null) {
                    ((AccountsActivity) accountView).finish();
                }
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock, then touches views outside it, so a change
        // made during binding sets a fresh bit for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Only the full-rebind bit is read. A presenter change (bit 1) needs no view work, because
        // the listeners look up the presenter when clicked.
        if ((dirtyFlags & 2L) != 0L) {
            mboundView1.setOnClickListener(finishListener);
            cardAction.setOnClickListener(cardClickListener);
            textAction.setOnClickListener(textClickListener);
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
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        // Variable id 1 is the presenter; any other id returns false so the caller can report it
        // as unhandled.
        if (1 == variableId) {
            presenter = (AccountPresenter) variable;
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            notifyChange();
            requestRebind();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }
}
