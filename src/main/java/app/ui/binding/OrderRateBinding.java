/*
 * Wires the order-rating screen's click targets to an OrderRatePresenter. The constructor maps the
 * views, builds four ClickListener objects with ids 1 to 4 and this binding as handler, and sets
 * bit 2 so that the first executeBindings() attaches them. onClick() sends ids 1 and 2 to
 * submitRating() and finishes the activity for ids 3 and 4. It reads the presenter on each click,
 * so setVariable() only stores the presenter and nothing needs rewiring.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.orderrate.OrderRatePresenter;
import app.orderrate.OrderRateView;
import callback.ClickHandler;
import callback.ClickListener;

import com.zalrivex.social.views.orderRate.OrderRateActivity;
import com.zalrivex.social.R;

public final class OrderRateBinding extends ReviewEditBinding implements ClickHandler {
    public final ClickListener backListener;
    public final ClickListener closeListener;
    public final ClickListener contentListener;
    public final ClickListener footerListener;
    public long dirtyFlags;
    public final ConstraintLayout orderRateLayout;
    public final ConstraintLayout ratingLayout;
    public static final SparseIntArray viewIdMap;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // Ids fill slots 5 to 11, and slots 0 to 4 come from the layout's tags, which gives an
        // array of 12.
        sparseIntArray.put(R.id.cardImageImageView, 5);
        viewIdMap.put(R.id.accountFragmentPriceText, 6);
        viewIdMap.put(R.id.labelFifteen, 7);
        viewIdMap.put(R.id.ratingTwo, 8);
        viewIdMap.put(R.id.orderRateView9, 9);
        viewIdMap.put(R.id.orderRateView10, 10);
        viewIdMap.put(R.id.orderRateView11, 11);
    }

    private static Object[] mapBindings(View view) {
        return ViewDataBinding.mapBindings(null, view, 12, null, viewIdMap);
    }

    public OrderRateBinding(View view) {
        this(view, mapBindings(view));
    }

    private OrderRateBinding(View view, Object[] os) {
        super(view, (CardView) os[3], (CardView) os[1], (EditText) os[9], (ImageView) os[5], (RatingBar) os[8], (TextView) os[6], (TextView) os[7]);
        this.dirtyFlags = -1L;
        TextView textView = (TextView) os[10];
        TextView textView2 = (TextView) os[11];
        this.leftCard.setTag(null);
        this.rightCard.setTag(null);
        ((LinearLayout) os[0]).setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) os[2];
        this.orderRateLayout = constraintLayout;
        constraintLayout.setTag(null);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) os[4];
        this.ratingLayout = constraintLayout2;
        constraintLayout2.setTag(null);
        setRootTag(view);
        // The ids 1 to 4 given here are the ones onClick() handles; executeBindings() decides
        // which view gets which listener.
        this.backListener = new ClickListener(1, 0, this);
        this.contentListener = new ClickListener(2, 0, this);
        this.footerListener = new ClickListener(4, 0, this);
        this.closeListener = new ClickListener(3, 0, this);
        synchronized (this) {
            // Bit 2 marks the one-time listener wiring that executeBindings() checks. Bit 1 marks a newly set
            // presenter.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Every path returns without effect when no presenter is set or the presenter has no view
     * attached, and any id outside 1 to 4 does nothing.
     */
    @Override // callback.ClickHandler
    public final void onClick(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        OrderRatePresenter orderRatePresenter = this.viewModel;
                        if (orderRatePresenter != null) {
                            OrderRateView orderRateView = (OrderRateView) orderRatePresenter.getViewRef();
                            if (orderRateView != null) {
                                ((OrderRateActivity) orderRateView).finish();
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                OrderRatePresenter orderRatePresenter2 = this.viewModel;
                if (orderRatePresenter2 != null) {
                    OrderRateView orderRateView2 = (OrderRateView) orderRatePresenter2.getViewRef();
                    if (orderRateView2 != null) {
                        ((OrderRateActivity) orderRateView2).finish();
                        return;
                    }
                    return;
                }
                return;
            }
            OrderRatePresenter orderRatePresenter3 = this.viewModel;
            if (orderRatePresenter3 != null) {
                orderRatePresenter3.submitRating();
                return;
            }
            return;
        }
        OrderRatePresenter orderRatePresenter4 = this.viewModel;
        if (orderRatePresenter4 != null) {
            orderRatePresenter4.submitRating();
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Bit 2 is set only by the constructor and invalidateAll(), so the listeners are attached
        // on the first pass and again after any invalidation. The result is that leftCard finishes
        // the screen (id 3), rightCard submits (id 1), orderRateLayout submits (id 2) and
        // ratingLayout finishes (id 4).
        if ((j & 2) != 0) {
            this.leftCard.setOnClickListener(this.closeListener);
            this.rightCard.setOnClickListener(this.backListener);
            this.orderRateLayout.setOnClickListener(this.contentListener);
            this.ratingLayout.setOnClickListener(this.footerListener);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * No observable is registered, so no field change reaches here.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * Null is accepted and turns every click into a no-op; a value that is not an
     * OrderRatePresenter throws ClassCastException. No mask checks bit 1, so the pass it requests
     * only clears the flags.
     */
    @Override // androidx.databinding.ViewDataBinding
    public final boolean setVariable(int i, Object obj) {
        if (1 != i) {
            return false;
        }
        this.viewModel = (OrderRatePresenter) obj;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyChange();
        requestRebind();
        return true;
    }

    /**
     * Resets to bit 2 so the next pass reattaches all four listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }
}
