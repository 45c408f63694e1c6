/*
 * Holds the views of a slider settings form (a logo, a container, a list, a slider and eleven
 * labels) as final references set once by the constructor. The settingsModel presenter is not
 * written here; SliderSettingsBinding assigns it in setVariable and reads it when a click arrives.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;

import app.game.TorleLiaPresenter;

/**
 * Base binding class for a slider settings form.
 * Contains view references for all form fields and labels.
 */
public abstract class SliderFormBinding extends ViewDataBinding {
    public final ImageView logoView;
    public final LinearLayout container;
    public final RecyclerView list;
    /**
     * Stays null until setVariable on a subclass assigns it, which is why the click handling
     * checks it for null.
     */
    public TorleLiaPresenter settingsModel;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    public final TextView labelEight;
    public final TextView labelNine;
    public final TextView labelTen;
    public final TextView labelEleven;
    public final Slider volumeSlider;

    public SliderFormBinding(View view, ImageView imageView, LinearLayout linearLayout, RecyclerView recyclerView, Slider slider, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11) {
        // No observable local fields are declared, which matches SliderSettingsBinding's
        // onFieldChange always returning false.
        super(null, view, 0);
        this.logoView = imageView;
        this.container = linearLayout;
        this.list = recyclerView;
        // The slider comes before the labels in the parameter list, and labels one to eleven
        // follow in order.
        this.volumeSlider = slider;
        this.labelOne = textView;
        this.labelTwo = textView2;
        this.labelThree = textView3;
        this.labelFour = textView4;
        this.labelFive = textView5;
        this.labelSix = textView6;
        this.labelSeven = textView7;
        this.labelEight = textView8;
        this.labelNine = textView9;
        this.labelTen = textView10;
        this.labelEleven = textView11;
    }
}
