/*
 * Abstract binding for a loading screen with three Lottie animations, an empty-state container, a
 * pull-to-refresh RecyclerView and a title text. It only stores the views a subclass hands in;
 * ShimmerLoadingBinding is one such subclass and chooses which layout view fills each field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;

public abstract class LottieLoadingBaseBinding extends ViewDataBinding {
    public final LottieAnimationView animationView1;
    public final LottieAnimationView animationView2;
    public final LottieAnimationView animationView3;
    public final LinearLayout emptyContainer;
    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView recyclerView;
    public final TextView titleText;

    /**
     * The views are stored in the order received, so the field names describe constructor
     * positions, not layout ids; the subclass decides which view lands where.
     */
    public LottieLoadingBaseBinding(View view, LottieAnimationView lottieAnimationView, LottieAnimationView lottieAnimationView2, LottieAnimationView lottieAnimationView3, LinearLayout linearLayout, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, TextView textView) {
        super(null, view, 0);
        this.animationView1 = lottieAnimationView;
        this.animationView2 = lottieAnimationView2;
        this.animationView3 = lottieAnimationView3;
        this.emptyContainer = linearLayout;
        this.refreshLayout = swipeRefreshLayout;
        this.recyclerView = recyclerView;
        this.titleText = textView;
    }
}
