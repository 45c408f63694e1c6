/*
 * Abstract binding base for a pull-to-refresh list screen holding three Lottie animation views, a
 * card and container, the SwipeRefreshLayout with its RecyclerView, two texts and a
 * FavoritePresenter. It declares no setter and reserves no observable slots, so nothing in this
 * class binds values to these views or reacts to model changes.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseRefreshBinding extends ViewDataBinding {

	@NonNull
	public final com.airbnb.lottie.LottieAnimationView loadingAnim;
	@NonNull
	public final com.airbnb.lottie.LottieAnimationView emptyAnim;
	@NonNull
	public final com.airbnb.lottie.LottieAnimationView errorAnim;
	@NonNull
	public final androidx.cardview.widget.CardView contentCard;
	@NonNull
	public final android.widget.LinearLayout container;
	@NonNull
	public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
	@NonNull
	public final androidx.recyclerview.widget.RecyclerView listView;
	@NonNull
	public final android.widget.TextView titleText;
	@NonNull
	public final android.widget.TextView subtitleText;

	/**
	 * Plain public reference; changing it neither marks anything dirty nor requests a rebind.
	 */
	public favorite.FavoritePresenter viewModel;

	/**
	 * @param root The root the view tree.
	 */
	public BaseRefreshBinding(@NonNull View root,
			@NonNull com.airbnb.lottie.LottieAnimationView loadingAnim
			, @NonNull com.airbnb.lottie.LottieAnimationView emptyAnim
			, @NonNull com.airbnb.lottie.LottieAnimationView errorAnim
			, @NonNull androidx.cardview.widget.CardView contentCard
			, @NonNull android.widget.LinearLayout container
			, @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout
			, @NonNull androidx.recyclerview.widget.RecyclerView listView
			, @NonNull android.widget.TextView titleText
			, @NonNull android.widget.TextView subtitleText
			) {
        // A local field count of 0 means no ObservableField can be registered for automatic
        // updates on this binding.
        super(null, root, 0);

		this.loadingAnim = loadingAnim;
		this.emptyAnim = emptyAnim;
		this.errorAnim = errorAnim;
		this.contentCard = contentCard;
		this.container = container;
		this.refreshLayout = refreshLayout;
		this.listView = listView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
    }
}
