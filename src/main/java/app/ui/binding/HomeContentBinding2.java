/*
 * Holds the home screen's views as public final fields for a subclass binding that fills them and
 * binds a ProductCardViewModel. The long constructor only copies each argument into the field of
 * the same name. It passes 24 to ViewDataBinding as the number of observable slots a subclass may
 * register. Storing the view model and scheduling a rebind are left to the subclass's
 * setViewModel; this class never writes the viewModel field.
 */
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
 * Leaves ViewDataBinding's abstract methods, such as executeBindings, to the subclass, along with
 * all dirty-flag tracking.
 */
public abstract class HomeContentBinding2 extends androidx.databinding.ViewDataBinding {

    /**
     * Assigned in the static block rather than in its declaration, so it is not a compile-time
     * constant: other classes read the field at run time instead of copying 0 into their own code.
     */
    public static final int DEFAULT_VALUE;

    /**
     * Each view field is final and set only by the constructor, so a binding keeps the same views
     * for its whole life.
     */
    public final LottieAnimationView loadingAnimation;
    public final CardView chipRewardButton;
    public final CardView voucherButton;
    public final CardView couponButton;
    public final CardView groupShareButton;
    public final CardView singleShareButton;
    public final CardView groupRatingIcon;
    public final CardView singleRatingIcon;
    public final CardView tutorialFirst;
    public final CardView tutorialSecond;
    public final CardView groupCartButton;
    public final CardView groupBadge;
    public final CardView singleBadge;
    public final CardView singleCartButton;
    public final CardView groupDiscount;
    public final CardView singleDiscount;
    public final ImageView languageIcon;
    public final ImageView headerImage;
    public final ImageView groupImage;
    public final ImageView singleImage;
    public final ImageView voucherIcon;
    public final ImageView couponIcon;
    /**
     * Two pager indicators from different libraries are held: a CircleIndicator here and a
     * ScrollingPagerIndicator after the recycler views.
     */
    public final CircleIndicator pageIndicator;
    public final LinearLayout rewardContainer;
    public final LinearLayout defaultContainer;
    public final LinearLayout defaultSection;
    public final LinearLayout defaultPager;
    public final LinearLayout rewardRowA;
    public final LinearLayout rewardRowB;
    public final LinearLayout chipRewardPrimary;
    public final LinearLayout chipRewardSecondary;
    public final LinearLayout chipRewardLabel;
    public final LinearLayout voucherBox;
    public final LinearLayout voucherLabel;
    public final LinearLayout couponBox;
    public final LinearLayout couponLabel;
    public final LinearLayout groupActiveLabel;
    public final LinearLayout singleActiveLabel;
    public final LinearLayout groupRecentBadge;
    /**
     * The four RecyclerViews are only held; nothing here sets an adapter or layout manager on
     * them.
     */
    public final RecyclerView firstRecycler;
    public final RecyclerView secondRecycler;
    public final RecyclerView thirdRecycler;
    public final RecyclerView fourthRecycler;
    public final ScrollingPagerIndicator scrollingIndicator;
    /**
     * groupLabel1 and groupLabel2 are typed as plain View, so only View methods can be called on
     * them without a cast; the same holds for the ten View fields after the text views.
     */
    public final View groupLabel1;
    public final View groupLabel2;
    /**
     * Twelve TextViews; nothing in this class sets their text.
     */
    public final TextView chipValueA;
    public final TextView currencyA;
    public final TextView filterButton;
    public final TextView chipValueB;
    public final TextView currencyB;
    public final TextView chipValueC;
    public final TextView currencyC;
    public final TextView sectionTitle;
    public final TextView groupRating;
    public final TextView groupDealText;
    public final TextView singleDealText;
    public final TextView singleRating;
    public final View groupLabel3;
    public final View groupLabel4;
    public final View singleLabel1;
    public final View singleLabel2;
    public final View singleLabel3;
    public final View singleLabel4;
    public final View groupActiveBadge;
    public final View singleActiveBadge;
    public final View singleRecentBadge;
    public final View view12;

    /**
     * Not final and starts null; this class never assigns it, so readers must allow for null.
     */
    public ProductCardViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * The parameters repeat the same types many times in a row: fifteen CardViews, six ImageViews,
     * sixteen LinearLayouts, four RecyclerViews, twelve TextViews and twelve plain Views.
     * Subclasses must pass views in exactly this order, because two swapped arguments of one type
     * still compile and silently bind the wrong view. groupLabel1 and groupLabel2 come before the text views,
     * and groupLabel3 to view12 come after them.
     */
    public HomeContentBinding2(View rootView, LottieAnimationView loadingAnimation, CardView chipRewardButton, CardView voucherButton, CardView couponButton, CardView groupShareButton, CardView singleShareButton, CardView groupRatingIcon,
                               CardView singleRatingIcon, CardView tutorialFirst, CardView tutorialSecond, CardView groupCartButton, CardView groupBadge, CardView singleBadge, CardView singleCartButton, CardView groupDiscount, CardView singleDiscount, ImageView languageIcon, ImageView headerImage,
                               ImageView groupImage, ImageView singleImage, ImageView voucherIcon, ImageView couponIcon, CircleIndicator pageIndicator, LinearLayout rewardContainer, LinearLayout defaultContainer, LinearLayout defaultSection, LinearLayout defaultPager, LinearLayout rewardRowA,
                               LinearLayout rewardRowB, LinearLayout chipRewardPrimary, LinearLayout chipRewardSecondary, LinearLayout chipRewardLabel, LinearLayout voucherBox, LinearLayout voucherLabel, LinearLayout couponBox, LinearLayout couponLabel, LinearLayout groupActiveLabel, LinearLayout singleActiveLabel, LinearLayout groupRecentBadge, RecyclerView firstRecycler, RecyclerView secondRecycler, RecyclerView thirdRecycler, RecyclerView fourthRecycler, ScrollingPagerIndicator scrollingIndicator, View groupLabel1,
                               View groupLabel2, TextView chipValueA, TextView currencyA, TextView filterButton, TextView chipValueB, TextView currencyB, TextView chipValueC, TextView currencyC, TextView sectionTitle, TextView groupRating, TextView groupDealText, TextView singleDealText, TextView singleRating, View groupLabel3, View groupLabel4, View singleLabel1, View singleLabel2, View singleLabel3, View singleLabel4,
                               View groupActiveBadge, View singleActiveBadge, View singleRecentBadge, View view12) {
        // null means no DataBindingComponent; 24 sizes the observable slots for
        // updateRegistration, so a subclass's slot numbers must stay within 0 to 23.
        super(null, rootView, 24);
        // No argument is checked, so a null view passed in is stored as is.
        this.loadingAnimation = loadingAnimation;
        this.chipRewardButton = chipRewardButton;
        this.voucherButton = voucherButton;
        this.couponButton = couponButton;
        this.groupShareButton = groupShareButton;
        this.singleShareButton = singleShareButton;
        this.groupRatingIcon = groupRatingIcon;
        this.singleRatingIcon = singleRatingIcon;
        this.tutorialFirst = tutorialFirst;
        this.tutorialSecond = tutorialSecond;
        this.groupCartButton = groupCartButton;
        this.groupBadge = groupBadge;
        this.singleBadge = singleBadge;
        this.singleCartButton = singleCartButton;
        this.groupDiscount = groupDiscount;
        this.singleDiscount = singleDiscount;
        this.languageIcon = languageIcon;
        this.headerImage = headerImage;
        this.groupImage = groupImage;
        this.singleImage = singleImage;
        this.voucherIcon = voucherIcon;
        this.couponIcon = couponIcon;
        this.pageIndicator = pageIndicator;
        this.rewardContainer = rewardContainer;
        this.defaultContainer = defaultContainer;
        this.defaultSection = defaultSection;
        this.defaultPager = defaultPager;
        this.rewardRowA = rewardRowA;
        this.rewardRowB = rewardRowB;
        this.chipRewardPrimary = chipRewardPrimary;
        this.chipRewardSecondary = chipRewardSecondary;
        this.chipRewardLabel = chipRewardLabel;
        this.voucherBox = voucherBox;
        this.voucherLabel = voucherLabel;
        this.couponBox = couponBox;
        this.couponLabel = couponLabel;
        this.groupActiveLabel = groupActiveLabel;
        this.singleActiveLabel = singleActiveLabel;
        this.groupRecentBadge = groupRecentBadge;
        this.firstRecycler = firstRecycler;
        this.secondRecycler = secondRecycler;
        this.thirdRecycler = thirdRecycler;
        this.fourthRecycler = fourthRecycler;
        this.scrollingIndicator = scrollingIndicator;
        this.groupLabel1 = groupLabel1;
        this.groupLabel2 = groupLabel2;
        this.chipValueA = chipValueA;
        this.currencyA = currencyA;
        this.filterButton = filterButton;
        this.chipValueB = chipValueB;
        this.currencyB = currencyB;
        this.chipValueC = chipValueC;
        this.currencyC = currencyC;
        this.sectionTitle = sectionTitle;
        this.groupRating = groupRating;
        this.groupDealText = groupDealText;
        this.singleDealText = singleDealText;
        this.singleRating = singleRating;
        this.groupLabel3 = groupLabel3;
        this.groupLabel4 = groupLabel4;
        this.singleLabel1 = singleLabel1;
        this.singleLabel2 = singleLabel2;
        this.singleLabel3 = singleLabel3;
        this.singleLabel4 = singleLabel4;
        this.groupActiveBadge = groupActiveBadge;
        this.singleActiveBadge = singleActiveBadge;
        this.singleRecentBadge = singleRecentBadge;
        this.view12 = view12;
    }

    /**
     * Subclasses decide how the model is stored and when the views are refreshed; this class only
     * declares the method.
     */
    public abstract void setViewModel(ProductCardViewModel vm);
}
