/*
 * Abstract binding base for a detail card layout that keeps final references to the card's views
 * and a ViewBindingsAlt item whose setter subclasses supply. A subclass maps its layout's views
 * once and passes them to the constructor, which stores them unchanged. Any reading of the item
 * and writing to the views happens in the subclass's binding code.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.chat.ViewBindingsAlt;

public abstract class BaseDetailBinding extends ViewDataBinding {

	@NonNull
	public final androidx.cardview.widget.CardView cardView;
	@NonNull
	public final com.google.android.material.imageview.ShapeableImageView avatarImage;
	@NonNull
	public final android.widget.ImageView leadingIcon;
	@NonNull
	public final com.google.android.material.imageview.ShapeableImageView thumbnailImage;
	@NonNull
	public final android.widget.ImageView trailingIcon;
	@NonNull
	public final android.widget.LinearLayout contentLayout;
	@NonNull
	public final android.widget.LinearLayout actionLayout;
	@NonNull
	public final android.widget.TextView titleText;

	/**
	 * Current model, read by the subclass during binding; assigning it directly skips the dirty
	 * bit and rebind request that setItem makes in the shown subclass.
	 */
	public ViewBindingsAlt item;

	public static final int NO_ID = 0;

	/**
	 * @param root The root the view tree.
	 */
	public BaseDetailBinding(@NonNull View root,
			@NonNull androidx.cardview.widget.CardView cardView
			, @NonNull com.google.android.material.imageview.ShapeableImageView avatarImage
			, @NonNull android.widget.ImageView leadingIcon
			, @NonNull com.google.android.material.imageview.ShapeableImageView thumbnailImage
			, @NonNull android.widget.ImageView trailingIcon
			, @NonNull android.widget.LinearLayout contentLayout
			, @NonNull android.widget.LinearLayout actionLayout
			, @NonNull android.widget.TextView titleText
			) {
        // Four observable slots are reserved, so a subclass registers the item's fields under
        // local ids 0 to 3 through updateRegistration.
        super(null, root, 4);

        this.cardView = cardView;
		this.avatarImage = avatarImage;
		this.leadingIcon = leadingIcon;
		this.thumbnailImage = thumbnailImage;
		this.trailingIcon = trailingIcon;
		this.contentLayout = contentLayout;
		this.actionLayout = actionLayout;
		this.titleText = titleText;
    }

	public abstract void setItem(@Nullable ViewBindingsAlt item);
}
