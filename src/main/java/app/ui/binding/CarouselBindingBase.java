/*
 * Holds the views of a carousel layout as public final fields: three cards, an image, a circle
 * indicator, two dot rows, a count label and a ViewPager. It also holds a mutable CarouselModel.
 * The views are fixed once the constructor assigns them; only mViewModel can change afterwards.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

import app.carousel.CarouselModel;

public abstract class CarouselBindingBase extends ViewDataBinding {

	/**
	 * This constructor does not set it, so it stays null until a subclass or caller assigns it.
	 */
	public CarouselModel mViewModel;

	public final androidx.cardview.widget.CardView cardA;

	public final androidx.cardview.widget.CardView cardB;

	public final androidx.cardview.widget.CardView cardC;

	public final com.google.android.material.imageview.ShapeableImageView imageView;

	public final me.relex.circleindicator.CircleIndicator indicator;

	public final android.widget.LinearLayout dotsLayoutLeft;

	public final android.widget.LinearLayout dotsLayoutRight;

	public final android.widget.TextView countText;

	public final androidx.viewpager.widget.ViewPager pager;

	public CarouselBindingBase(android.view.View root, androidx.cardview.widget.CardView cardA, androidx.cardview.widget.CardView cardB,
			androidx.cardview.widget.CardView cardC, com.google.android.material.imageview.ShapeableImageView imageView,
			me.relex.circleindicator.CircleIndicator indicator, android.widget.LinearLayout dotsLayoutLeft, android.widget.LinearLayout dotsLayoutRight,
			android.widget.TextView countText, androidx.viewpager.widget.ViewPager pager) {
		// Passes no binding component and zero observed local fields to ViewDataBinding.
		super(null, root, 0);
		this.cardA = cardA;
		this.cardB = cardB;
		this.cardC = cardC;
		this.imageView = imageView;
		this.indicator = indicator;
		this.dotsLayoutLeft = dotsLayoutLeft;
		this.dotsLayoutRight = dotsLayoutRight;
		this.countText = countText;
		this.pager = pager;
	}
}
