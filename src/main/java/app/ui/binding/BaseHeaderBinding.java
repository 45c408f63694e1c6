/*
 * Abstract binding base for a header screen that keeps final references to its image, rating, tab,
 * pager and text views, plus a SellerPresenter for the pager. Unlike the item bindings here, it
 * declares no setter and reserves no observable slots. The views and pagerViewModel are plain
 * references, and nothing in this class writes values into those views.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseHeaderBinding extends ViewDataBinding {

	@NonNull
	public final com.google.android.material.imageview.ShapeableImageView img;
	@NonNull
	public final android.widget.RatingBar ratingBar;
	@NonNull
	public final com.google.android.material.tabs.TabLayout tabs;
	@NonNull
	public final android.widget.TextView titleText;
	@NonNull
	public final android.widget.TextView subtitleText;
	@NonNull
	public final android.widget.TextView dateText;
	@NonNull
	public final android.widget.TextView timeText;
	@NonNull
	public final android.widget.TextView priceText;
	@NonNull
	public final android.widget.TextView ratingText;
	@NonNull
	public final android.widget.TextView reviewCountText;
	@NonNull
	public final android.widget.TextView shareText;
	@NonNull
	public final androidx.viewpager2.widget.ViewPager2 viewPager;

	/**
	 * Public and unset here; nothing in this class reads it, and changing it neither marks
	 * anything dirty nor requests a rebind.
	 */
	public app.deals.SellerPresenter pagerViewModel;

	/**
	 * @param root The root the view tree.
	 */
	public BaseHeaderBinding(@NonNull View root,
			@NonNull com.google.android.material.imageview.ShapeableImageView img
			, @NonNull android.widget.RatingBar ratingBar
			, @NonNull com.google.android.material.tabs.TabLayout tabs
			, @NonNull android.widget.TextView titleText
			, @NonNull android.widget.TextView subtitleText
			, @NonNull android.widget.TextView dateText
			, @NonNull android.widget.TextView timeText
			, @NonNull android.widget.TextView priceText
			, @NonNull android.widget.TextView ratingText
			, @NonNull android.widget.TextView reviewCountText
			, @NonNull android.widget.TextView shareText
			, @NonNull androidx.viewpager2.widget.ViewPager2 viewPager
			) {
        // No binding component and a local field count of 0 are passed, so no ObservableField can
        // be registered against this binding for automatic updates.
        super(null, root, 0);

		this.img = img;
		this.ratingBar = ratingBar;
		this.tabs = tabs;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.dateText = dateText;
		this.timeText = timeText;
		this.priceText = priceText;
		this.ratingText = ratingText;
		this.reviewCountText = reviewCountText;
		this.shareText = shareText;
		this.viewPager = viewPager;
    }
}
