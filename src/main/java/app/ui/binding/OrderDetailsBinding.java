/*
 * Binds the order details layout to an OrderDetailsPresenter and routes three clickable areas to
 * the presenter's activity. The constructor maps the views, sets dirty bit 2 and schedules a
 * rebind, and executeBindings() then attaches the click listeners. setVariable() stores the
 * presenter and sets bit 1. onClick() looks the presenter up at click time, takes its view
 * reference, and either finishes the OrderDetailsActivity or opens ChatActivity with
 * INTENT_IS_CONTACT set. The dirty flags are read and written only while holding the instance
 * lock.
 */
package app.ui.binding;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import callback.ClickHandler;
import callback.ClickListener;
import app.orders.ui.OrderDetailsPresenter;
import app.orders.ui.OrderDetailsView;
import com.zalrivex.social.R;
import com.zalrivex.social.views.chat.ChatActivity;
import com.zalrivex.social.views.orderDetails.OrderDetailsActivity;

public final class OrderDetailsBinding extends CardListBaseBinding implements ClickHandler {
    /**
     * Untagged views found by id, stored at slots 4 to 10 of the mapBindings() array; slots 0 to 3
     * hold the views that carry binding tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit 1 marks a new presenter and bit 2 marks that listeners must be attached; the constructor
     * replaces -1 before any rebind can run.
     */
    public long mDirtyFlags = -1;

    public final LinearLayout contactContainer;
    public final ConstraintLayout contentLayout;

    public final ClickListener onChatClickListener;
    public final ClickListener onCloseClickListener;
    public final ClickListener onContactClickListener;

    static {
        sViewsWithIds.put(R.id.refresh_layout, 4);
        sViewsWithIds.put(R.id.subtitle_text, 5);
        sViewsWithIds.put(R.id.title_text, 6);
        sViewsWithIds.put(R.id.avatar_image, 7);
        sViewsWithIds.put(R.id.empty_text, 8);
        sViewsWithIds.put(R.id.recycler_view, 9);
        sViewsWithIds.put(R.id.text_image_barrier, 10);
    }

    public OrderDetailsBinding(View view) {
        // 11 is the array size, one slot for each mapped view from 0 to 10.
        this(view, ViewDataBinding.mapBindings(null, view, 11, null, sViewsWithIds));
    }

    private OrderDetailsBinding(View view, Object[] os) {
        // The slot indexes must match sViewsWithIds and the layout tags; a mismatch gives a
        // ClassCastException here or puts the wrong view in a field.
        super(view, (CardView) os[2], (ImageView) os[7], (SwipeRefreshLayout) os[4], (RecyclerView) os[9], (TextView) os[8], (TextView) os[5], (TextView) os[6]);
        // Clears the binding tags the layout set on views 0 to 3 once they have been mapped.
        this.cardView.setTag(null);
        ((LinearLayout) os[0]).setTag(null);
        this.contactContainer = (LinearLayout) os[1];
        this.contactContainer.setTag(null);
        this.contentLayout = (ConstraintLayout) os[3];
        this.contentLayout.setTag(null);
        // Records this binding on the root view so DataBindingUtil.getBinding() can find it.
        setRootTag(view);
        // The first argument is the source id handed to onClick(): id 1 finishes the activity, and
        // ids 2 and 3 open the chat screen.
        this.onChatClickListener = new ClickListener(2, 0, this);
        this.onCloseClickListener = new ClickListener(1, 0, this);
        this.onContactClickListener = new ClickListener(3, 0, this);
        synchronized (this) {
            // Bit 2 alone makes the next executeBindings() attach the three click listeners.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Only bit 2 triggers work. Bit 1 from setVariable() never reaches a view, and onClick reads
        // mPresenter when clicked.
        if ((dirtyFlags & 2) != 0) {
            // cardView gets id 2, contactContainer id 1 and contentLayout id 3. A tap on
            // contactContainer therefore finishes the activity, and the other two open
            // ChatActivity.
            this.cardView.setOnClickListener(this.onChatClickListener);
            this.contactContainer.setOnClickListener(this.onCloseClickListener);
            this.contentLayout.setOnClickListener(this.onContactClickListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true from construction until the first executeBindings() run, and again
            // after setVariable() or invalidateAll().
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variableValue) {
        if (1 == variableId) {
            // The cast throws ClassCastException for a value of another type. Null is accepted and
            // turns every click into a no-op.
            mPresenter = (OrderDetailsPresenter) variableValue;
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            // notifyChange() informs the property callbacks of the binding itself; the rebind that
            // follows finds no view work for bit 1.
            notifyChange();
            requestRebind();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is no field change to handle.
        return false;
    }

    @Override
    public final void onClick(int sourceId) {
        OrderDetailsPresenter orderDetailsPresenter;
        OrderDetailsView orderDetailsView;
        Context attachedContext;
        switch (sourceId) {
            case 1:
                orderDetailsPresenter = this.mPresenter;
                if (orderDetailsPresenter != null) {
                    // When getViewRef() returns null the click is dropped. A non-null view must be
                    // an OrderDetailsActivity, or the cast below fails.
                    orderDetailsView = (OrderDetailsView) orderDetailsPresenter.getViewRef();
                    if (orderDetailsView != null) {
                        ((OrderDetailsActivity) orderDetailsView).finish();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                orderDetailsPresenter = this.mPresenter;
                if (orderDetailsPresenter != null) {
                    orderDetailsView = (OrderDetailsView) orderDetailsPresenter.getViewRef();
                    if (orderDetailsView != null) {
                        OrderDetailsActivity orderDetailsActivity = (OrderDetailsActivity) orderDetailsView;
                        attachedContext = orderDetailsActivity;
                        // The intent carries only the INTENT_IS_CONTACT flag set to true; cases 2
                        // and 3 build the same intent.
                        Intent intent = new Intent(attachedContext, ChatActivity.class);
                        intent.putExtra("INTENT_IS_CONTACT", true);
                        orderDetailsActivity.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            case 3:
                orderDetailsPresenter = this.mPresenter;
                if (orderDetailsPresenter != null) {
                    orderDetailsView = (OrderDetailsView) orderDetailsPresenter.getViewRef();
                    if (orderDetailsView != null) {
                        OrderDetailsActivity contactActivity = (OrderDetailsActivity) orderDetailsView;
                        attachedContext = contactActivity;
                        Intent contactIntent = new Intent(attachedContext, ChatActivity.class);
                        contactIntent.putExtra("INTENT_IS_CONTACT", true);
                        contactActivity.startActivity(contactIntent);
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is dropped; bit 1 triggers no view
            // work, so the result is the same.
            mDirtyFlags = 2;
        }
        requestRebind();
    }
}
