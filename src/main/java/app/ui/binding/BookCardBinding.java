/*
 * Abstract binding base for a book card: it stores the card and title views a subclass passes in,
 * plus a bookItem variable that subclasses set through setBook.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import language.ImageViewModel;

public abstract class BookCardBinding extends ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public final CardView cardView;

    public final TextView titleText;

    public ImageViewModel bookItem;

    static {
        DEFAULT_VALUE = 0;
    }

    public BookCardBinding(View _root, CardView cardView, TextView titleText) {
        // Reserves two observable-field slots for the subclass to register fields in.
        super(null, _root, 2);
        this.cardView = cardView;
        this.titleText = titleText;
    }

    public abstract void setBook(ImageViewModel bookItem);

}
