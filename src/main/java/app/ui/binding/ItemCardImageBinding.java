/*
 * Base for card bindings that show an ItemModel. It keeps the card and image views and reserves
 * two observable slots, which ItemTwoLineTextBinding uses for subtitle and title. setItem is left
 * for a subclass to implement.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import telnolor.ItemModel;

public abstract class ItemCardImageBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final CardView cardView;
    public final ImageView imageView;
    public ItemModel item;

    static {
        DEFAULT_VALUE = 0;
    }

    public ItemCardImageBinding(View view, CardView cardView, ImageView imageView) {
        super(null, view, 2);
        this.cardView = cardView;
        this.imageView = imageView;
    }

    public abstract void setItem(@Nullable ItemModel itemModel);
}
