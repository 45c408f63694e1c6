/*
 * Holds typed references to a detail screen's views: two animations, five cards, an image, seven
 * rows, a refresh layout, two lists, eight texts and a divider. Each reference is taken by
 * position from a constructor argument. The class runs no bindings and declares no update logic,
 * and detailState is left for a caller to set.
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

import app.cart.CartPresenter;

public abstract class DetailScreenBinding extends ViewDataBinding {
    public final TextView noteText;
    public final CardView cardAmount;
    public final TextView statusText;
    public final View dividerView;
    public final LinearLayout rowDate;
    public final CardView cardStatus;
    public final LinearLayout rowTotal;
    public final LinearLayout rowAddress;
    public final LinearLayout paymentRow;
    public final SwipeRefreshLayout refreshLayout;
    public final CardView addressCard;
    public final LinearLayout paymentNotesRow;
    public final ImageView imageHero;
    public final LinearLayout rowPhone;
    public final LinearLayout rowSummary;
    public final CardView addressActionsCard;
    public final LottieAnimationView loadingAnimation;
    public final TextView codeText;
    public final CardView cardProfile;
    public final RecyclerView itemsList;
    /**
     * This is the only non-final field. Nothing here assigns it, so it stays null until a caller
     * stores a CartPresenter.
     */
    public CartPresenter detailState;
    public final RecyclerView historyList;
    public final LottieAnimationView successAnimation;

    /**
     * Arguments bind by position: loading then success animation; profile, amount, status, address
     * and address-actions cards; rows date, payment, address, phone, payment notes, total, summary; items list then
     * history list; texts title, subtitle, amount, date, status, note, code, total. Swapping two
     * arguments of one type still compiles but binds the wrong view.
     */
    public DetailScreenBinding(View view, LottieAnimationView lottieAnimationView, LottieAnimationView lottieAnimationView2, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, CardView cardView5, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView recyclerView2, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, TextView textView7, TextView textView8, View view2) {
        // Passes no binding component and reserves zero observable slots, so nothing at this level
        // is registered for change callbacks.
        super(null, view, 0);
        this.loadingAnimation = lottieAnimationView;
        this.successAnimation = lottieAnimationView2;
        this.cardProfile = cardView;
        this.cardAmount = cardView2;
        this.cardStatus = cardView3;
        this.addressCard = cardView4;
        this.addressActionsCard = cardView5;
        // imageHero is the only ImageView argument, so it cannot be confused with another argument
        // of its type.
        this.imageHero = imageView;
        this.rowDate = linearLayout;
        this.paymentRow = linearLayout2;
        this.rowAddress = linearLayout3;
        this.rowPhone = linearLayout4;
        this.paymentNotesRow = linearLayout5;
        this.rowTotal = linearLayout6;
        this.rowSummary = linearLayout7;
        this.refreshLayout = swipeRefreshLayout;
        this.itemsList = recyclerView;
        this.historyList = recyclerView2;
        // The eight texts are final fields declared below the constructor. Java still requires
        // each one to be assigned exactly once here, so dropping an assignment fails to compile.
        this.titleText = textView;
        this.subtitleText = textView2;
        this.amountText = textView3;
        this.dateText = textView4;
        this.statusText = textView5;
        this.noteText = textView6;
        this.codeText = textView7;
        this.totalText = textView8;
        // The divider parameter is typed as a plain View, so any view passed in that position
        // compiles.
        this.dividerView = view2;
    }

    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView amountText;
    public final TextView dateText;
    public final TextView totalText;
}
