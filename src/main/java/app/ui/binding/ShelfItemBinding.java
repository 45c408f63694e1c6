/*
 * Abstract binding base for a shelf card: it keeps the card, two shaped images, an icon, two rows
 * and a label view that a subclass passes in, plus a shelf variable that subclasses set through
 * setShelf.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.chat.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

public abstract class ShelfItemBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final CardView cardContainer;
    public final ShapeableImageView coverImage;
    public final ShapeableImageView thumbImage;
    public final ImageView iconImage;
    public final LinearLayout rowTwo;
    public final LinearLayout rowOne;
    public final TextView labelText;

    public ViewBindings shelf;

    static {
        DEFAULT_VALUE = 0;
    }

    public ShelfItemBinding(View root, CardView cardContainer, ShapeableImageView coverImage, ShapeableImageView thumbImage, ImageView iconImage, LinearLayout rowOne, LinearLayout rowTwo, TextView labelText) {
        // Reserves four observable-field slots; ShelfHeaderBinding registers its shelf fields at
        // indices 0 to 3 within them.
        super(null, root, 4);
        this.cardContainer = cardContainer;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.iconImage = iconImage;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.labelText = labelText;
    }

    public abstract void setShelf(ViewBindings shelf);
}
