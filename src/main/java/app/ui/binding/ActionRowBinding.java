/*
 * Abstract binding for a row that holds a divider view, an action text and the bound ActionItem;
 * subclasses map the views and implement setItem.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import app.guide.ActionItem;

public abstract class ActionRowBinding extends androidx.databinding.ViewDataBinding {

  public static final int DEFAULT_INDEX = 0;

  public final View dividerView;
  public final TextView actionText;

  public ActionItem item;

  public ActionRowBinding(android.view.View view,
      View dividerView,
      TextView actionText) {
    // Reserves two observable-field slots for the subclass's updateRegistration calls.
    super(null, view, 2);
    this.dividerView = dividerView;
    this.actionText = actionText;

  }

  public abstract void setItem(ActionItem item);

}
