/*
 * Abstract base for a swipe-refresh list screen, holding two animation views, two cards, a footer
 * layout, a list and three text views, plus a RefundPresenter field this class leaves null.
 */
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

public abstract class SwipeListBaseBinding extends ViewDataBinding {

    public final CardView cardBottom;

    public final CardView refundLayout;

    public final TextView refundTitleText;

    public final LinearLayout placeholderLayout;

    public RefundPresenter listViewModel;

    public final LottieAnimationView emptyLayout;

    public final LottieAnimationView errorLayout;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final TextView messageText;

    public final TextView refundActionText;

    public SwipeListBaseBinding(View view, LottieAnimationView lottieLoading, LottieAnimationView lottieEmpty, CardView cardTop, CardView cardBottom, LinearLayout layoutFooter, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView, TextView titleView, TextView subtitleView, TextView footerView) {
        // 0 observable slots, so this base registers no fields.
        super(null, view, 0);
        // Parameters are stored by position under other names: lottieLoading becomes errorLayout,
        // lottieEmpty emptyLayout, cardTop refundLayout, titleView refundActionText, subtitleView
        // messageText and footerView refundTitleText.
        this.errorLayout = lottieLoading;
        this.emptyLayout = lottieEmpty;
        this.refundLayout = cardTop;
        this.cardBottom = cardBottom;
        this.placeholderLayout = layoutFooter;
        this.swipeRefreshLayout = swipeRefresh;
        this.recyclerView = recyclerView;
        this.refundActionText = titleView;
        this.messageText = subtitleView;
        this.refundTitleText = footerView;
    }
}
