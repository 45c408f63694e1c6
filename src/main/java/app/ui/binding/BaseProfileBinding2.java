/*
 * Abstract binding base for a card with an image and two texts, holding those views as final
 * references and a ClaimViewModel item whose setter subclasses supply.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.order.claim.ClaimViewModel;

public abstract class BaseProfileBinding2 extends ViewDataBinding {

	@NonNull
	public final androidx.cardview.widget.CardView cardView;
	@NonNull
	public final com.google.android.material.imageview.ShapeableImageView imageView;
	@NonNull
	public final android.widget.TextView titleText;
	@NonNull
	public final android.widget.TextView subtitleText;

	/**
	 * Read during binding; set it through setItem so a rebind is requested.
	 */
	public ClaimViewModel item;

	public static final int NO_ID = 0;

	/**
	 * @param root The root the view tree.
	 */
	public BaseProfileBinding2(@NonNull View root,
			@NonNull androidx.cardview.widget.CardView cardView
			, @NonNull com.google.android.material.imageview.ShapeableImageView imageView
			, @NonNull android.widget.TextView titleText
			, @NonNull android.widget.TextView subtitleText
			) {
        // Reserves two observable slots, local ids 0 and 1, for fields of the item.
        super(null, root, 2);

        this.cardView = cardView;
		this.imageView = imageView;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
    }

	public abstract void setItem(@Nullable ClaimViewModel item);
}
