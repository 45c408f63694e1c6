/*
 * Holds final references to a profile screen's views, each taken by position from a 48-argument
 * constructor. The views are two animations, six cards, five images, eleven layouts, a refresh
 * layout, two lists, nineteen texts and an indicator view. The class has no binding logic, no
 * variable setters and no observable slots. Each argument is stored as given, with no check or
 * cast.
 */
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
 * Every view field is final and set once in the constructor; mProfileState is the only mutable
 * field and is never assigned in this class.
 */
public abstract class ProfileScreenBinding extends ViewDataBinding {
    public final LinearLayout rowPhone;
    public final LinearLayout rowNotifications;
    public final LottieAnimationView networkErrorView;
    public final LinearLayout payRow;
    public final ImageView iconEdit;
    public final CardView cardSettings;
    public final LinearLayout rowLogout;
    public final LinearLayout emptyLayout;
    public final LottieAnimationView emptyImage;
    public final LinearLayout contentLayout;
    public final LinearLayout payBottomRow;
    public final CardView cardBalance;
    public final CardView cardNote;
    public final ShapeableImageView imageAvatarSecond;
    public final ImageView imageLeader;
    public final LinearLayout leaderPickLayout;
    public final LinearLayout groupInfoLayout;
    public final LinearLayout noteLayout;
    public final LinearLayout rowCurrency;
    public final CardView cardLocation;
    public final CardView cardSummary;
    public final CardView cardTitle;
    public GroupCartPresenter mProfileState;
    public final RecyclerView friendsList;
    public final ShapeableImageView imagePayment;
    public final RecyclerView postsList;
    public final ShapeableImageView imageAvatarFirst;
    public final SwipeRefreshLayout refreshLayout;
    public final View locationIndicator;

    public ProfileScreenBinding(View view, LottieAnimationView lottieAnimationView, LottieAnimationView lottieAnimationView2, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, CardView cardView5, CardView cardView6, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2, ImageView imageView, ImageView imageView2, ShapeableImageView shapeableImageView3, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, LinearLayout linearLayout8, LinearLayout linearLayout9, LinearLayout linearLayout10, LinearLayout linearLayout11, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView recyclerView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, TextView textView9, TextView textView10, TextView textView11, TextView textView12, TextView textView13, TextView textView14, TextView textView15, TextView textView16, TextView textView17, TextView textView18, TextView textView19, View view2) {
        // Passes no binding component and zero observable slots, so nothing here can be registered
        // for change callbacks.
        super(null, view, 0);
        // The first animation is emptyImage, the second networkErrorView.
        this.emptyImage = lottieAnimationView;
        this.networkErrorView = lottieAnimationView2;
        // The six cards bind in this order: note, summary, balance, location, title, settings.
        this.cardNote = cardView;
        this.cardSummary = cardView2;
        this.cardBalance = cardView3;
        this.cardLocation = cardView4;
        this.cardTitle = cardView5;
        this.cardSettings = cardView6;
        // The image arguments are not grouped by type. Two ShapeableImageViews come first, then
        // two ImageViews, then a third ShapeableImageView that becomes imagePayment. Moving a view
        // between these groups fails to compile, but swapping two views within a group compiles
        // and binds the wrong one.
        this.imageAvatarFirst = shapeableImageView;
        this.imageAvatarSecond = shapeableImageView2;
        this.iconEdit = imageView;
        this.imageLeader = imageView2;
        this.imagePayment = shapeableImageView3;
        // The eleven LinearLayouts bind in this order: content, pay bottom, phone, empty, group
        // info, leader pick, pay, currency, notifications, note, logout.
        this.contentLayout = linearLayout;
        this.payBottomRow = linearLayout2;
        this.rowPhone = linearLayout3;
        this.emptyLayout = linearLayout4;
        this.groupInfoLayout = linearLayout5;
        this.leaderPickLayout = linearLayout6;
        this.payRow = linearLayout7;
        this.rowCurrency = linearLayout8;
        this.rowNotifications = linearLayout9;
        this.noteLayout = linearLayout10;
        this.rowLogout = linearLayout11;
        this.refreshLayout = swipeRefreshLayout;
        // postsList takes the first RecyclerView and friendsList the second. Both have the same
        // type, so a call that swaps them compiles and binds the wrong list.
        this.postsList = recyclerView;
        this.friendsList = recyclerView2;
        // textView through textView19 fill the texts in the order of the assignments below, from
        // cardPayment (a text, despite its name) to textPaymentTitle; rankText is the group countdown.
        this.cardPayment = textView;
        this.emptyActions = textView2;
        this.textAdminLocation = textView3;
        this.subtitleText = textView4;
        this.titleText = textView5;
        this.variationTitle = textView6;
        this.textDeliveryOption = textView7;
        this.textEmptyCart = textView8;
        this.textGroupInfo = textView9;
        this.textLeaderInfo = textView10;
        this.textLeaderName = textView11;
        this.textLocationAction = textView12;
        this.textMaxMembers = textView13;
        this.textMembersCount = textView14;
        this.textNote = textView15;
        this.textNoteButton = textView16;
        this.textPaymentAction = textView17;
        this.rankText = textView18;
        this.textPaymentTitle = textView19;
        this.locationIndicator = view2;
    }

    /**
     * These texts are declared after the constructor but are still final. Each must be assigned
     * exactly once there, or the class fails to compile.
     */
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView variationTitle;
    public final TextView textEmptyCart;
    public final TextView textGroupInfo;
    public final TextView textLeaderInfo;
    public final TextView textLeaderName;
    public final TextView textLocationAction;
    public final TextView textMaxMembers;
    public final TextView textMembersCount;
    public final TextView textNote;
    public final TextView textNoteButton;
    public final TextView textPaymentAction;
    public final TextView rankText;
    public final TextView textPaymentTitle;
    public final TextView cardPayment;
    public final TextView emptyActions;
    public final TextView textAdminLocation;
    public final TextView textDeliveryOption;
}
