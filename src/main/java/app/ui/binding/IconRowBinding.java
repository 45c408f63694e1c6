/*
 * Abstract binding for a card row with an icon, a divider, and title and subtitle texts, holding
 * an IconItem; subclasses map the views and implement setItem.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.dialog.IconItem;

public abstract class IconRowBinding extends androidx.databinding.ViewDataBinding {

	/** Inflates rv_item_transaction_history through the binder mapper. */
	public static IconRowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {
		// With attachToParent true, the root is added to parent. DataBindingUtil returns the
		// binding generated for the layout, and the inferred return type casts it to
		// IconRowBinding.
		return androidx.databinding.DataBindingUtil.inflate(inflater, com.zalrivex.social.R.layout.rv_item_transaction_history, parent, attachToParent);
	}

  public static final int DEFAULT_INDEX = 0;

  public final CardView cardView;
  public final ImageView iconImage;
  public final LinearLayout rowLayout;
  public final View dividerView;
  public final TextView titleText;
  public final TextView subtitleText;

  public IconItem item;

  public IconRowBinding(android.view.View view,
      CardView cardView,
      ImageView iconImage,
      LinearLayout rowLayout,
      View dividerView,
      TextView titleText,
      TextView subtitleText) {
    // Reserves four observable-field slots for subclass registrations.
    super(null, view, 4);
    this.cardView = cardView;
    this.iconImage = iconImage;
    this.rowLayout = rowLayout;
    this.dividerView = dividerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;

  }

  public abstract void setItem(IconItem item);

}
