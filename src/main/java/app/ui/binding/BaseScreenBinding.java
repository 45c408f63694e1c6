/*
 * Holds the views of a screen with two cards, a shaped avatar image, three icons, a
 * SwipeRefreshLayout, two RecyclerViews with a ScrollingPagerIndicator, nine text views and a
 * divider, plus an AccountViewModel reference. Every view field is final and assigned once in the
 * constructor; no bind logic is declared here, so the concrete subclass supplies executeBindings.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.account.AccountViewModel;

import com.google.android.material.imageview.ShapeableImageView;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public abstract class BaseScreenBinding extends ViewDataBinding {

    public final CardView cardFirst;

    public final CardView cardSecond;

    /**
     * Typed as ShapeableImageView, so its shape appearance can be set through Material Components
     * methods without a cast.
     */
    public final ShapeableImageView avatarImage;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    public final ImageView closeIcon;

    public final SwipeRefreshLayout refreshLayout;

    public final RecyclerView topList;

    public final RecyclerView bottomList;

    /**
     * Typed as the concrete indicator class so callers can use its own methods directly instead of
     * casting a plain View.
     */
    public final ScrollingPagerIndicator pagerIndicator;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView dateText;

    public final TextView priceText;

    public final TextView nameText;

    public final TextView categoryText;

    public final TextView countText;

    public final TextView actionText;

    public final TextView footerText;

    public final View divider;

    public AccountViewModel viewModel;

    public BaseScreenBinding(View root, CardView cardFirst, CardView cardSecond, ShapeableImageView avatarImage, ImageView leftIcon, ImageView rightIcon, ImageView closeIcon, SwipeRefreshLayout refreshLayout, RecyclerView topList, RecyclerView bottomList, ScrollingPagerIndicator pagerIndicator, TextView titleText, TextView subtitleText, TextView dateText, TextView priceText, TextView nameText, TextView categoryText, TextView countText, TextView actionText, TextView footerText, View divider) {
        // Zero observed-field slots: this base registers no observables of its own and only stores
        // the views it is given.
        super(null, root, 0);
        this.cardFirst = cardFirst;
        this.cardSecond = cardSecond;
        this.avatarImage = avatarImage;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.closeIcon = closeIcon;
        this.refreshLayout = refreshLayout;
        this.topList = topList;
        this.bottomList = bottomList;
        this.pagerIndicator = pagerIndicator;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.priceText = priceText;
        this.nameText = nameText;
        this.categoryText = categoryText;
        this.countText = countText;
        this.actionText = actionText;
        this.footerText = footerText;
        this.divider = divider;
    }

}
