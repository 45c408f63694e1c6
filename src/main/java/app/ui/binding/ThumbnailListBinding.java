/*
 * Holds a card, an image, a recycler view and title and subtitle texts as final references, plus a
 * TransactionPresenter model this class never assigns.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.TransactionPresenter;

public abstract class ThumbnailListBinding extends ViewDataBinding {
    public final CardView cardView;
    public final ImageView imageView;
    public final RecyclerView recyclerView;
    public TransactionPresenter model;
    public final TextView subtitleView;
    public final TextView titleView;

    public ThumbnailListBinding(View view, CardView cardView, ImageView imageView, RecyclerView recyclerView, TextView textView, TextView textView2) {
        // No observable local fields are declared.
        super(null, view, 0);
        this.cardView = cardView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        // The first text parameter is the title and the second the subtitle.
        this.titleView = textView;
        this.subtitleView = textView2;
    }
}
