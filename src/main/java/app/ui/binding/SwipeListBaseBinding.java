package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.order.claim.RefundPresenter;
import com.airbnb.lottie.LottieAnimationView;

/**
 * Holds the views a subclass passes in. All of them are final except listViewModel, which stays
 * null until it is assigned.
 */
public abstract class SwipeListBaseBinding extends ViewDataBinding {

    public final CardView cardBottom;

    public final CardView cardTop;

    public final TextView footerView;

    public final LinearLayout layoutFooter;

    public RefundPresenter listViewModel;

    public final LottieAnimationView lottieEmpty;

    public final LottieAnimationView lottieLoading;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefresh;

    public final TextView subtitleView;

    public final TextView titleView;

    public SwipeListBaseBinding(View view, LottieAnimationView lottieLoading, LottieAnimationView lottieEmpty, CardView cardTop, CardView cardBottom, LinearLayout layoutFooter, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView, TextView titleView, TextView subtitleView, TextView footerView) {
        // The constructor only stores references. It attaches no listeners and clears no tags.
        super(null, view, 0);
        this.lottieLoading = lottieLoading;
        this.lottieEmpty = lottieEmpty;
        this.cardTop = cardTop;
        this.cardBottom = cardBottom;
        this.layoutFooter = layoutFooter;
        this.swipeRefresh = swipeRefresh;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.footerView = footerView;
    }
}
