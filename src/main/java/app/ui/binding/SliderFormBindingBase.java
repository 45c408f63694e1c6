/*
 * Abstract base that holds a ratings form's views: a swipe-refresh layout, a rating bar, a
 * recycler, five sliders and three labels, with a RatingsViewModel field. The constructor stores
 * each view as given and sets up no observation or binding steps.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.slider.Slider;

import app.reviews.RatingsViewModel;

public abstract class SliderFormBindingBase extends androidx.databinding.ViewDataBinding {

    public final SwipeRefreshLayout refreshLayout;

    public final RatingBar ratingBar;

    /**
     * This class never assigns it, so it stays null until other code sets it.
     */
    public RatingsViewModel viewModel;

    public final RecyclerView recyclerView;

    public final Slider sliderFirst;

    public final Slider sliderSecond;

    public final Slider sliderThird;

    public final Slider sliderFourth;

    public final Slider sliderFifth;

    public final TextView labelFirst;

    public final TextView labelSecond;

    public final TextView labelThird;

    public SliderFormBindingBase(View view, SwipeRefreshLayout refreshLayout, RatingBar ratingBar, RecyclerView recyclerView, Slider sliderFirst, Slider sliderSecond, Slider sliderThird, Slider sliderFourth, Slider sliderFifth, TextView labelFirst, TextView labelSecond, TextView labelThird) {
        // A local field count of 0 means no observable fields are tracked at this level.
        super(null, view, 0);
        this.refreshLayout = refreshLayout;
        this.ratingBar = ratingBar;
        this.recyclerView = recyclerView;
        this.sliderFirst = sliderFirst;
        this.sliderSecond = sliderSecond;
        this.sliderThird = sliderThird;
        this.sliderFourth = sliderFourth;
        this.sliderFifth = sliderFifth;
        this.labelFirst = labelFirst;
        this.labelSecond = labelSecond;
        this.labelThird = labelThird;
    }
}
