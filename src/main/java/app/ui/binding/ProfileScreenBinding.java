package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.imageview.ShapeableImageView;

import app.cart.group.GroupCartPresenter;

/**
 * Every view field is final and set once in the constructor; profileState is the only mutable
 * field and is never assigned in this class.
 */
public abstract class ProfileScreenBinding extends ViewDataBinding {
    public final LinearLayout rowPhone;
    public final LinearLayout rowNotifications;
    public final LottieAnimationView emptyAnimation;
    public final LinearLayout rowLanguage;
    public final ImageView iconEdit;
    public final CardView cardSettings;
    public final LinearLayout rowLogout;
    public final LinearLayout rowAddress;
    public final LottieAnimationView loadingAnimation;
    public final LinearLayout rowName;
    public final LinearLayout rowEmail;
    public final CardView cardBalance;
    public final CardView cardHeader;
    public final ShapeableImageView bannerImage;
    public final ImageView iconShare;
    public final LinearLayout rowGender;
    public final LinearLayout rowBirthday;
    public final LinearLayout rowPrivacy;
    public final LinearLayout rowCurrency;
    public final CardView cardRewards;
    public final CardView cardStats;
    public final CardView cardHistory;
    public GroupCartPresenter profileState;
    public final RecyclerView friendsList;
    public final ShapeableImageView coverImage;
    public final RecyclerView postsList;
    public final ShapeableImageView avatarImage;
    public final SwipeRefreshLayout refreshLayout;
    public final View dividerView;

    /**
     * Views arrive by position: two animations, six cards, two shapeable images, two plain images,
     * a third shapeable image, eleven rows, the refresh layout, two lists, nineteen texts and the
     * divider. Swapping two arguments of the same type still compiles but binds the wrong view.
     */
    public ProfileScreenBinding(View view, LottieAnimationView lottieAnimationView, LottieAnimationView lottieAnimationView2, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, CardView cardView5, CardView cardView6, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2, ImageView imageView, ImageView imageView2, ShapeableImageView shapeableImageView3, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView recyclerView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15, TextView textView16, TextView textView17, TextView textView18, TextView textView19, View view2) {
        super(null, view, 0);
        // The first animation is loadingAnimation, the second emptyAnimation.
        this.loadingAnimation = lottieAnimationView;
        this.emptyAnimation = lottieAnimationView2;
        this.cardHeader = cardView;
        this.cardStats = cardView2;
        this.cardBalance = cardView3;
        this.cardRewards = cardView4;
        this.cardHistory = cardView5;
        this.cardSettings = cardView6;
        this.avatarImage = shapeableImageView;
        this.bannerImage = shapeableImageView2;
        this.iconEdit = imageView;
        this.iconShare = imageView2;
        // The third ShapeableImageView comes after the two ImageViews in the parameter list, apart
        // from the other two shapeable images.
        this.coverImage = shapeableImageView3;
        this.rowName = linearLayout;
        this.rowEmail = linearLayout2;
        this.rowPhone = linearLayout3;
        this.rowAddress = linearLayout4;
        this.rowBirthday = linearLayout5;
        this.rowGender = linearLayout6;
        this.rowLanguage = linearLayout7;
        this.rowCurrency = linearLayout8;
        this.rowNotifications = linearLayout9;
        this.rowPrivacy = linearLayout10;
        this.rowLogout = linearLayout11;
        this.refreshLayout = swipeRefreshLayout;
        // The first list is postsList and the second friendsList.
        this.postsList = recyclerView;
        this.friendsList = recyclerView2;
        // textView through textView8 fill name, email, phone, address, birthday, gender, language
        // and currency; textView9 through textView19 fill bio through badge, in declaration order
        // of the assignments below.
        this.nameText = textView;
        this.emailText = textView2;
        this.phoneText = textView3;
        this.addressText = textView4;
        this.birthdayText = textView5;
        this.genderText = textView6;
        this.languageText = textView7;
        this.currencyText = textView8;
        this.bioText = textView9;
        this.followersText = textView10;
        this.followingText = textView11;
        this.postsCountText = textView12;
        this.likesText = textView13;
        this.commentsText = textView14;
        this.sharesText = textView15;
        this.levelText = textView16;
        this.pointsText = textView17;
        this.rankText = textView18;
        this.badgeText = textView19;
        this.dividerView = view2;
    }

    /**
     * Declared after the constructor, but the constructor can still assign these final fields;
     * each must be assigned exactly once there.
     */
    public final TextView addressText;
    public final TextView birthdayText;
    public final TextView genderText;
    public final TextView currencyText;
    public final TextView bioText;
    public final TextView followersText;
    public final TextView followingText;
    public final TextView postsCountText;
    public final TextView likesText;
    public final TextView commentsText;
    public final TextView sharesText;
    public final TextView levelText;
    public final TextView pointsText;
    public final TextView rankText;
    public final TextView badgeText;
    public final TextView nameText;
    public final TextView emailText;
    public final TextView phoneText;
    public final TextView languageText;
}
