/*
 * Abstract binding for a product row that holds an animation, an image, a container and four text
 * views, plus the ProductRowModel they show; a subclass maps the views and fills the texts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calroto.ProductRowModel;

import com.airbnb.lottie.LottieAnimationView;

public abstract class BaseLottieBinding extends androidx.databinding.ViewDataBinding {
    public final LottieAnimationView animationView;
    public final LinearLayout container;
    public ProductRowModel details;
    public final ImageView imageView;
    public final TextView priceView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final TextView valueView;
    public static final int layoutId = 0;

    public BaseLottieBinding(View view, LottieAnimationView lottieAnimationView, ImageView imageView, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4) {
        // Four slots are reserved for observed fields; ItemLottieBinding uses slot 0 for the
        // title, 1 for the value, 2 for the price and 3 for the subtitle.
        super(null, view, 4);
        this.animationView = lottieAnimationView;
        this.imageView = imageView;
        this.container = linearLayout;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.valueView = textView3;
        this.priceView = textView4;
    }

    public abstract void setDetails(ProductRowModel productRowModel);
}
