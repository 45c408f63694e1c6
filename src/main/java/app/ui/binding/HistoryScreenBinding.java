/*
 * Binds a history screen and turns taps on three views into navigation. It maps fifteen view slots
 * and passes nine of them to RefreshableListBinding. Three ClickListener objects are built with
 * ids 1, 3 and 2, each given this binding, and executeBindings attaches them to mboundView1,
 * cardSummary and mboundView2. onClick switches on the id and reaches the HistoryActivity through
 * the navigator of historyState, which setVariable stores. Until a presenter with a navigator is
 * set, a tap does nothing.
 */
package app.ui.binding;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zalrivex.social.views.history.HistoryActivity;
import com.zalrivex.social.views.loyalty.LoyaltyActivity;
import com.zalrivex.social.views.main.MainActivity;

import app.dialog.HistoryPresenter;
import app.dialog.HistoryView;
import app.ui.base.BaseViewModel;
import callback.ClickHandler;
import callback.ClickListener;
import com.zalrivex.social.R;

public final class HistoryScreenBinding extends RefreshableListBinding implements ClickHandler {
    /**
     * Slots 0 to 3 are not listed here, so mapBindings fills them from the layout's tagged views.
     * Slot 3 becomes cardSummary.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.loyaltyContainer, 4);
        VIEW_IDS.put(R.id.historyScreenTextView, 5);
        VIEW_IDS.put(R.id.historyScreenTextView2, 6);
        VIEW_IDS.put(R.id.historyScreenTextView4, 7);
        VIEW_IDS.put(R.id.layoutTwo, 8);
        VIEW_IDS.put(R.id.editableTextLoadingAnimation, 9);
        VIEW_IDS.put(R.id.lottieEmpty, 10);
        VIEW_IDS.put(R.id.emptyText, 11);
        VIEW_IDS.put(R.id.historyScreenLinearLayout2, 12);
        VIEW_IDS.put(R.id.headerCard, 13);
        VIEW_IDS.put(R.id.historyScreenRecyclerView, 14);
    }
    public final ClickListener homeClick;
    public final ClickListener backClick;
    public final ClickListener settingsClick;
    public final LinearLayout mboundView1;
    public final ImageView mboundView2;

    public HistoryScreenBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 15, null, VIEW_IDS));
    }

    private HistoryScreenBinding(View root, Object[] bindings) {
        // Arguments bind by position to RefreshableListBinding's fields in this order: card,
        // filters row, refresh layout, footer row and history list, then the empty, total, date
        // and status texts.
        super(root
                , (CardView) bindings[3]
                , (LinearLayout) bindings[8]
                , (SwipeRefreshLayout) bindings[4]
                , (LinearLayout) bindings[12]
                , (RecyclerView) bindings[14]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[11]
                , (TextView) bindings[7]
        );
        // Views of the layout that this binding does not keep
        LottieAnimationView loadingAnimation = (LottieAnimationView) bindings[9];
        LottieAnimationView emptyAnimation = (LottieAnimationView) bindings[10];
        CardView headerCard = (CardView) bindings[13];
        this.cardSummary.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (ImageView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // The ids 1, 3 and 2 are the cases onClick handles. Back finishes the activity, home opens
        // MainActivity and settings opens LoyaltyActivity.
        this.backClick = new ClickListener(1, 0, this);
        this.homeClick = new ClickListener(3, 0, this);
        this.settingsClick = new ClickListener(2, 0, this);
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        if (1 == variableId) {
            this.historyState = (HistoryPresenter) variable;
            synchronized (this) {
                // executeBindings never tests bit 0x1, so a new presenter does not reattach the
                // listeners. onClick reads historyState at tap time, so the next tap uses the new
                // presenter anyway.
                dirtyFlags |= 0x1L;
            }
            notifyChange();
            requestRebind();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is ever registered, so every field change is ignored.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Click listeners are attached only on the first rebind
        if ((dirtyFlags & 0x2L) != 0) {
            this.cardSummary.setOnClickListener(this.homeClick);
            this.mboundView1.setOnClickListener(this.backClick);
            this.mboundView2.setOnClickListener(this.settingsClick);
        }
    }

    @Override
    public final void onClick(int v) {
        switch (v) {
            case 1: {
                BaseViewModel historyState = this.historyState;
                if (historyState != null) {
                    // The navigator is cast to HistoryView and then to HistoryActivity, so it must
                    // be a HistoryActivity. Any other type throws ClassCastException on tap.
                    HistoryView historyView = (HistoryView) historyState.getNavigator();
                    if (historyView != null) {
                        ((HistoryActivity) historyView).finish();
                    }
                }
                break;
            }
            case 3: {
                BaseViewModel historyState = this.historyState;
                if (historyState != null) {
                    HistoryView historyView = (HistoryView) historyState.getNavigator();
                    if (historyView != null) {
                        Context context = (HistoryActivity) historyView;
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                }
                break;
            }
            case 2: {
                BaseViewModel historyState = this.historyState;
                if (historyState != null) {
                    HistoryView historyView = (HistoryView) historyState.getNavigator();
                    if (historyView != null) {
                        HistoryActivity activity = (HistoryActivity) historyView;
                        Intent intent = new Intent(activity, LoyaltyActivity.class);
                        // The extra is stored under the key "INTENT_USER" and holds the activity's
                        // user field as it is at tap time.
                        intent.putExtra("INTENT_USER", activity.user);
                        activity.startActivity(intent);
                    }
                }
                break;
            }
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The all-ones start value lasts only until the constructor body replaces it with 0x2.
     */
    public long dirtyFlags = 0xffffffffffffffffL;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }
}
