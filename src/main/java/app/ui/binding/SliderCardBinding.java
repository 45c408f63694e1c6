/*
 * Base binding for a slider card that holds three cards, an icon, a Material Slider and a divider.
 * It also holds a SliderModel, set through the abstract setSliderModel. It reserves five
 * observable slots, more than any other base here, and exposes a constant DEFAULT_VALUE of 0.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.slider.Slider;

import telnolor.SliderModel;

public abstract class SliderCardBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final CardView cardThree;
    public final View divider;
    public final ImageView iconImage;
    public final CardView cardOne;
    public final Slider slider;
    public SliderModel sliderModel;
    public final CardView cardTwo;

    static {
        DEFAULT_VALUE = 0;
    }

    public SliderCardBinding(View view, CardView cardView, CardView cardView2, CardView cardView3, ImageView imageView, Slider slider, View view2) {
        super(null, view, 5);
        this.cardOne = cardView;
        this.cardTwo = cardView2;
        this.cardThree = cardView3;
        this.iconImage = imageView;
        this.slider = slider;
        this.divider = view2;
    }

    public abstract void setSliderModel(@Nullable SliderModel sliderModel);
}
