package app.ui.binding;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.slider.Slider;

import app.reviews.RatingsViewModel;

/**
 * Holds view references only; this class has no update logic of its own.
 */
public abstract class SliderFormBindingBase extends androidx.databinding.ViewDataBinding {

    public final SwipeRefreshLayout swipeRefreshLayout;

    public final RatingBar ratingBar;

    /**
     * Not final and never set here, so it is null until assigned.
     */
    public RatingsViewModel viewModel;

    public final RecyclerView recyclerView;

    public final Slider slider;

    public final Slider slider2;

    public final Slider slider3;

    public final Slider slider4;

    public final Slider slider5;

    public final TextView textView;

    public final TextView textView2;

    public final TextView textView3;

    /**
     * Argument order: refresh layout, rating bar, list, five sliders, three text views. Swapped
     * same-type arguments compile silently.
     */
    public SliderFormBindingBase(View view, SwipeRefreshLayout swipeRefreshLayout, RatingBar ratingBar, RecyclerView recyclerView, Slider slider, Slider slider2, Slider slider3, Slider slider4, Slider slider5, TextView textView, TextView textView2, TextView textView3) {
        super(null, view, 0);
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.ratingBar = ratingBar;
        this.recyclerView = recyclerView;
        this.slider = slider;
        this.slider2 = slider2;
        this.slider3 = slider3;
        this.slider4 = slider4;
        this.slider5 = slider5;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }
}
