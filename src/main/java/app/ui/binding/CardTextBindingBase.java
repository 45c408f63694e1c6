/*
 * Holds the card and text view of a card-text layout as public final fields, which subclasses such
 * as CardTextBinding2 pass in from their mapped views.
 */
package app.ui.binding;

import androidx.databinding.ViewDataBinding;

public abstract class CardTextBindingBase extends ViewDataBinding {

	public static final int sDefaultValue;

	static {
		sDefaultValue = 0;
	}

	public final androidx.cardview.widget.CardView cardView;

	public final android.widget.TextView textView;

	public CardTextBindingBase(android.view.View root, androidx.cardview.widget.CardView cardView, android.widget.TextView textView) {
		super(null, root, 0);
		this.cardView = cardView;
		this.textView = textView;
	}
}
