package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ProductCardViewModel;

import com.airbnb.lottie.LottieAnimationView;

import me.relex.circleindicator.CircleIndicator;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * Holds the views of the home content layout as final fields, set once by a subclass's
 * constructor. No argument is checked, so a null is stored as given. Only viewModel can change
 * later, through the subclass's setViewModel.
 */
public abstract class HomeContentBinding2 extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final LottieAnimationView loadingAnimation;
    public final CardView card1;
    public final CardView card2;
    public final CardView card3;
    public final CardView card4;
    public final CardView card5;
    public final CardView card6;
    public final CardView card7;
    public final CardView card8;
    public final CardView card9;
    public final CardView card10;
    public final CardView card11;
    public final CardView card12;
    public final CardView card13;
    public final CardView card14;
    public final CardView card15;
    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;
    public final ImageView image4;
    public final ImageView image5;
    public final ImageView image6;
    public final CircleIndicator pageIndicator;
    public final LinearLayout layout1;
    public final LinearLayout layout2;
    public final LinearLayout layout3;
    public final LinearLayout layout4;
    public final LinearLayout layout5;
    public final LinearLayout layout6;
    public final LinearLayout layout7;
    public final LinearLayout layout8;
    public final LinearLayout layout9;
    public final LinearLayout layout10;
    public final LinearLayout layout11;
    public final LinearLayout layout12;
    public final LinearLayout layout13;
    public final LinearLayout layout14;
    public final LinearLayout layout15;
    public final LinearLayout layout16;
    public final RecyclerView firstRecycler;
    public final RecyclerView secondRecycler;
    public final RecyclerView thirdRecycler;
    public final RecyclerView fourthRecycler;
    public final ScrollingPagerIndicator scrollingIndicator;
    public final View view1;
    public final View view2;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    public final TextView text6;
    public final TextView text7;
    public final TextView text8;
    public final TextView text9;
    public final TextView text10;
    public final TextView text11;
    public final TextView text12;
    public final View view3;
    public final View view4;
    public final View view5;
    public final View view6;
    public final View view7;
    public final View view8;
    public final View view9;
    public final View view10;
    public final View view11;
    public final View view12;

    public ProductCardViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The parameters repeat the same types many times in a row: fifteen CardViews, six ImageViews,
     * sixteen LinearLayouts, four RecyclerViews, twelve TextViews and twelve plain Views.
     * Subclasses must pass views in exactly this order, because two swapped arguments of one type
     * still compile and silently bind the wrong view. view1 and view2 come before the text views,
     * and view3 to view12 come after them.
     */
    public HomeContentBinding2(View rootView, LottieAnimationView loadingAnimation, CardView card1, CardView card2, CardView card3, CardView card4, CardView card5, CardView card6,
                               CardView card7, CardView card8, CardView card9, CardView card10, CardView card11, CardView card12, CardView card13, CardView card14, CardView card15, ImageView image1, ImageView image2,
                               ImageView image3, ImageView image4, ImageView image5, ImageView image6, CircleIndicator pageIndicator, LinearLayout layout1, LinearLayout layout2, LinearLayout layout3, LinearLayout layout4, LinearLayout layout5,
                               LinearLayout layout6, LinearLayout layout7, LinearLayout layout8, LinearLayout layout9, LinearLayout layout10, LinearLayout layout11, LinearLayout layout12, LinearLayout layout13, LinearLayout layout14, LinearLayout layout15, LinearLayout layout16, RecyclerView firstRecycler, RecyclerView secondRecycler, RecyclerView thirdRecycler, RecyclerView fourthRecycler, ScrollingPagerIndicator scrollingIndicator, View view1,
                               View view2, TextView text1, TextView text2, TextView text3, TextView text4, TextView text5, TextView text6, TextView text7, TextView text8, TextView text9, TextView text10, TextView text11, TextView text12, View view3, View view4, View view5, View view6, View view7, View view8,
                               View view9, View view10, View view11, View view12) {
        super(null, rootView, 24);
        this.loadingAnimation = loadingAnimation;
        this.card1 = card1;
        this.card2 = card2;
        this.card3 = card3;
        this.card4 = card4;
        this.card5 = card5;
        this.card6 = card6;
        this.card7 = card7;
        this.card8 = card8;
        this.card9 = card9;
        this.card10 = card10;
        this.card11 = card11;
        this.card12 = card12;
        this.card13 = card13;
        this.card14 = card14;
        this.card15 = card15;
        this.image1 = image1;
        this.image2 = image2;
        this.image3 = image3;
        this.image4 = image4;
        this.image5 = image5;
        this.image6 = image6;
        this.pageIndicator = pageIndicator;
        this.layout1 = layout1;
        this.layout2 = layout2;
        this.layout3 = layout3;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.layout6 = layout6;
        this.layout7 = layout7;
        this.layout8 = layout8;
        this.layout9 = layout9;
        this.layout10 = layout10;
        this.layout11 = layout11;
        this.layout12 = layout12;
        this.layout13 = layout13;
        this.layout14 = layout14;
        this.layout15 = layout15;
        this.layout16 = layout16;
        this.firstRecycler = firstRecycler;
        this.secondRecycler = secondRecycler;
        this.thirdRecycler = thirdRecycler;
        this.fourthRecycler = fourthRecycler;
        this.scrollingIndicator = scrollingIndicator;
        this.view1 = view1;
        this.view2 = view2;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.view7 = view7;
        this.view8 = view8;
        this.view9 = view9;
        this.view10 = view10;
        this.view11 = view11;
        this.view12 = view12;
    }

    /**
     * This is the only way the class offers to change the model. The other fields are fixed once
     * the constructor returns.
     */
    public abstract void setViewModel(ProductCardViewModel vm);
}
