/*
 * Abstract base that only holds references to a list screen's views: seven cards, three
 * checkboxes, two images, five linear layouts, a swipe-refresh layout, three recyclers and six
 * text views, plus a ListViewModel field. The constructor stores each view in a final field by
 * position. No observation or binding steps are set up here.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.presenters.ListViewModel;

public abstract class ListBindingBase extends androidx.databinding.ViewDataBinding {

    /**
     * This class never assigns it, so it stays null until code elsewhere sets it.
     */
    public ListViewModel mViewModel;

    public final CardView cardActions;

    public final CardView cardBanner;

    public final CardView cardBody;

    public final CardView cardExtra;

    public final CardView cardFooter;

    public final CardView cardHeader;

    public final CardView cardStatus;

    public final CheckBox checkFirst;

    public final CheckBox checkSecond;

    public final CheckBox checkThird;

    public final ShapeableImageView avatarImage;

    public final ShapeableImageView thumbnailImage;

    public final LinearLayout containerFifth;

    public final LinearLayout containerFirst;

    public final LinearLayout containerFourth;

    public final LinearLayout containerSecond;

    public final LinearLayout pickupContainer;

    public final SwipeRefreshLayout refreshLayout;

    public final RecyclerView recyclerFirst;

    public final RecyclerView recyclerSecond;

    public final RecyclerView recyclerThird;

    public final TextView dateText;

    public final TextView footerText;

    public final TextView priceText;

    public final TextView statusText;

    public final TextView subtitleText;

    public final TextView titleText;

    /**
     * Arguments bind by position, not by name. For example, the first LinearLayout becomes
     * containerFifth and the second containerFirst, so a subclass must pass its views in exactly
     * this order.
     */
    public ListBindingBase(View view, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, CardView cardView5, CardView cardView6, CardView cardView7, CheckBox checkBox, CheckBox checkBox2, CheckBox checkBox3, ShapeableImageView shapeableImageView, ShapeableImageView shapeableImageView2, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, RecyclerView recyclerView2, RecyclerView recyclerView3, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        // A local field count of 0 means no observable fields are tracked.
        super(null, view, 0);
        this.cardActions = cardView;
        this.cardBanner = cardView2;
        this.cardBody = cardView3;
        this.cardExtra = cardView4;
        this.cardFooter = cardView5;
        this.cardHeader = cardView6;
        this.cardStatus = cardView7;
        this.checkFirst = checkBox;
        this.checkSecond = checkBox2;
        this.checkThird = checkBox3;
        this.avatarImage = shapeableImageView;
        this.thumbnailImage = shapeableImageView2;
        // The linear layouts map in the order fifth, first, fourth, second, pickup.
        this.containerFifth = linearLayout;
        this.containerFirst = linearLayout2;
        this.containerFourth = linearLayout3;
        this.containerSecond = linearLayout4;
        this.pickupContainer = linearLayout5;
        this.refreshLayout = swipeRefreshLayout;
        this.recyclerFirst = recyclerView;
        this.recyclerSecond = recyclerView2;
        this.recyclerThird = recyclerView3;
        // The text views map in the order date, footer, price, status, subtitle, title.
        this.dateText = textView;
        this.footerText = textView2;
        this.priceText = textView3;
        this.statusText = textView4;
        this.subtitleText = textView5;
        this.titleText = textView6;
    }
}
