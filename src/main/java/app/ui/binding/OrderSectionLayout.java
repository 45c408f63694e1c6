/*
 * Holds the view references of a review summary section (an animation, six cards, two images, five
 * linear layouts, a rating bar and seven labels), all final and set once by the constructor. The
 * mSummary field is left for subclasses to fill through setSummary.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.order.claim.OrderSummaryItem;

/**
 * Base binding class for displaying a review summary section.
 */
public abstract class OrderSectionLayout extends ViewDataBinding {
    public static final int DEFAULT_MODE = 0;
    public final LottieAnimationView animationView;
    public final CardView cardFive;
    public final CardView cardFour;
    public final CardView cardOne;
    public final CardView cardSix;
    public final CardView cardThree;
    public final CardView cardTwo;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public OrderSummaryItem mSummary;
    public final TextView labelFive;
    public final TextView labelFour;
    public final TextView labelOne;
    public final TextView labelSeven;
    public final TextView labelSix;
    public final TextView labelThree;
    public final TextView labelTwo;
    public final LinearLayout rowFive;
    public final LinearLayout rowFour;
    public final LinearLayout rowOne;
    public final RatingBar ratingBar;
    public final LinearLayout rowThree;
    public final LinearLayout sectionInfoLayout;

    public OrderSectionLayout(View view, LottieAnimationView lottieAnimationView, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, CardView cardView5, CardView cardView6, ImageView imageView, ImageView imageView2, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, RatingBar ratingBar, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7) {
        // Declares seven observable local fields for the binding runtime to track.
        super(null, view, 7);
        // Cards, rows and labels are assigned in alphabetical order of their field names, not in
        // numeric order. So cardView goes to cardFive, cardView3 to cardOne and cardView6 to
        // cardTwo, and likewise textView goes to labelFive and textView7 to labelTwo. A subclass
        // must pass its views in that order.
        this.animationView = lottieAnimationView;
        this.cardFive = cardView;
        this.cardFour = cardView2;
        this.cardOne = cardView3;
        this.cardSix = cardView4;
        this.cardThree = cardView5;
        this.cardTwo = cardView6;
        this.imageOne = imageView;
        this.imageTwo = imageView2;
        this.rowFive = linearLayout;
        this.rowFour = linearLayout2;
        this.rowOne = linearLayout3;
        this.rowThree = linearLayout4;
        // The fifth linear layout is the section info layout, not a numbered row.
        this.sectionInfoLayout = linearLayout5;
        this.ratingBar = ratingBar;
        this.labelFive = textView;
        this.labelFour = textView2;
        this.labelOne = textView3;
        this.labelSeven = textView4;
        this.labelSix = textView5;
        this.labelThree = textView6;
        this.labelTwo = textView7;
    }

    /**
     * Subclasses implement this. This class never assigns mSummary itself.
     */
    public abstract void setSummary(OrderSummaryItem orderSummaryItem);
}
