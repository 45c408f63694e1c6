/*
 * Abstract binding holder for a screen with a pull-to-refresh container, a header image, a back
 * button, a rating bar, a list and several text views, plus a presenter variable. It only stores
 * what a subclass's constructor passes in; nothing here reads the presenter or writes any view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.imageview.ShapeableImageView;

import seller.reviews.presenter.ReviewsSellerPresenter;

public abstract class LibraryBinding extends ViewDataBinding {

    public final SwipeRefreshLayout refreshLayout;

    public final ShapeableImageView img;

    public final TextView genreText;

    public final RatingBar ratingBar;

    public final TextView priceText;

    public final TextView pagesText;

    public final TextView nameText;

    public final TextView publisherText;

    public final TextView footerText;

    public final TextView ratingText;

    public final RecyclerView listView;

    public final TextView summaryText;

    public final TextView headerText;

    public final ImageView backButton;


    public ReviewsSellerPresenter presenter;

    /**
     * Parameter order differs from field declaration order; a subclass must pass views in exactly
     * this order, and since many share the TextView type a swapped pair still compiles.
     */
    public LibraryBinding(View _root,
                          ShapeableImageView img,
                          ImageView backButton,
                          SwipeRefreshLayout refreshLayout,
                          RatingBar ratingBar,
                          RecyclerView listView,
                          TextView headerText,
                          TextView nameText,
                          TextView genreText,
                          TextView publisherText,
                          TextView pagesText,
                          TextView priceText,
                          TextView ratingText,
                          TextView summaryText,
                          TextView footerText) {
        // Passes zero local field slots, so this base registers no observable fields of its own.
        super(null, _root, 0);

        this.img = img;
        this.backButton = backButton;
        this.refreshLayout = refreshLayout;
        this.ratingBar = ratingBar;
        this.listView = listView;
        this.headerText = headerText;
        this.nameText = nameText;
        this.genreText = genreText;
        this.publisherText = publisherText;
        this.pagesText = pagesText;
        this.priceText = priceText;
        this.ratingText = ratingText;
        this.summaryText = summaryText;
        this.footerText = footerText;
    }

}
