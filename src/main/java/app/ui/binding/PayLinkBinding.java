/*
 * Connects the pay-link screen's card and content area to a PayLinkViewModel through two
 * ClickListener objects, with ids 2 and 1, which are attached on the first binding pass when bit 2
 * is set. onClick() looks up the model's view on each click: id 2 passes the activity's payLink to
 * AppUtils.openCustomTab() and id 1 finishes the activity. Setting the model only stores it and
 * marks bit 1, which no pass checks.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import callback.ClickHandler;
import callback.ClickListener;
import paylink.PayLinkView;
import paylink.PayLinkViewModel;
import app.util3.AppUtils;

import com.zalrivex.social.views.payLink.PayLinkActivity;
import com.zalrivex.social.R;

public final class PayLinkBinding extends BasePayLinkBinding implements ClickHandler {
    public final ClickListener backListener;
    public final LinearLayout contentLayout;
    public long dirtyFlags;
    public final ClickListener linkListener;
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // Ids fill slots 3 to 5; slot 0 is the root, slot 1 the content layout and slot 2 the
        // card, for an array of 6.
        sparseIntArray.put(R.id.fourthText, 3);
        viewIdMap.put(R.id.payLinkView4, 4);
        viewIdMap.put(R.id.payLinkView5, 5);
    }

    private static Object[] mapBindings(View view) {
        return ViewDataBinding.mapBindings(null, view, 6, null, viewIdMap);
    }

    public PayLinkBinding(View view) {
        this(view, mapBindings(view));
    }

    private PayLinkBinding(View view, Object[] os) {
        // Slot 4 becomes titleView and slot 3 subtitleView.
        super(view, (CardView) os[2], (TextView) os[4], (TextView) os[3], (WebView) os[5]);
        this.dirtyFlags = -1L;
        this.cardView.setTag(null);
        ((LinearLayout) os[0]).setTag(null);
        LinearLayout linearLayout = (LinearLayout) os[1];
        this.contentLayout = linearLayout;
        linearLayout.setTag(null);
        setRootTag(view);
        this.backListener = new ClickListener(2, 0, this);
        this.linkListener = new ClickListener(1, 0, this);
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Any id other than 1 or 2 is ignored, as is a click while no model or no view is attached.
     */
    @Override // callback.ClickHandler
    public final void onClick(int i) {
        if (i != 1) {
            if (i != 2) {
                return;
            }
            PayLinkViewModel payLinkViewModel = this.webData;
            if (payLinkViewModel != null) {
                PayLinkView payLinkView = (PayLinkView) payLinkViewModel.getViewRef();
                if (payLinkView != null) {
                    // The view must be a PayLinkActivity, or the cast throws ClassCastException.
                    PayLinkActivity payLinkActivity = (PayLinkActivity) payLinkView;
                    try {
                        // If opening the tab throws, the activity is finished instead, so the
                        // exception does not leave onClick().
                        AppUtils.openCustomTab(payLinkActivity, payLinkActivity.payLink);
                        return;
                    } catch (Exception e) {
                        payLinkActivity.finish();
                        return;
                    }
                }
                return;
            }
            return;
        }
        PayLinkViewModel payLinkViewModel2 = this.webData;
        if (payLinkViewModel2 != null) {
            PayLinkView payLinkView2 = (PayLinkView) payLinkViewModel2.getViewRef();
            if (payLinkView2 != null) {
                ((PayLinkActivity) payLinkView2).finish();
            }
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only bit 2, set by the constructor and invalidateAll(), attaches the listeners: the card
        // gets the id-2 listener that opens the link, and the content layout gets the id-1
        // listener that finishes the screen.
        if ((j & 2) != 0) {
            this.cardView.setOnClickListener(this.backListener);
            this.contentLayout.setOnClickListener(this.linkListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * No field is observed, so this reports false for every call.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * Null is accepted and makes clicks no-ops; another type throws ClassCastException.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        this.webData = (PayLinkViewModel) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
        return true;
    }

    /**
     * Resets to bit 2 so the next pass reattaches both listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
