/*
 * Abstract base holding an image card's CardView, ShapeableImageView and TextView, plus the
 * FragmentBindingHolder view model. Subclasses implement setViewModel and the binding steps.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;

import app.adapters.FragmentBindingHolder;

public abstract class ImageCardBindingBase extends androidx.databinding.ViewDataBinding {

    public static final int DEFAULT_VALUE;

    public FragmentBindingHolder viewModel;

    public final CardView cardView;

    public final ShapeableImageView imageView;

    public final TextView textView;

    static {
        DEFAULT_VALUE = 0;
    }

    public ImageCardBindingBase(View view, CardView cardView, ShapeableImageView shapeableImageView, TextView textView) {
        // A local field count of 1 gives the subclass one observable slot, which it uses for the
        // holder's binding field.
        super(null, view, 1);
        this.cardView = cardView;
        this.imageView = shapeableImageView;
        this.textView = textView;
    }

    public abstract void setViewModel(FragmentBindingHolder viewModel);
}
