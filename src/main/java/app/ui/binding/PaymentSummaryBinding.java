/*
 * Holds the payment screen's cards, list, container and text views, along with the
 * PaymentPresenter that PaymentActivityBinding.setVariable stores. It declares no binding logic of
 * its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.payment.PaymentPresenter;

public abstract class PaymentSummaryBinding extends ViewDataBinding {
  public PaymentSummaryBinding(View root,
                               CardView cardOne, CardView cardTwo, CardView cardThree,
                               LinearLayout container,
                               RecyclerView recyclerView,
                               TextView titleText, TextView subtitleText,
                               TextView labelText, TextView valueText, TextView amountText, TextView footerText,
                               TextView noteText, TextView actionText)
  {
    // Zero observable slots are reserved, which is why the subclass never registers fields and its
    // onFieldChange always returns false.
    super(null, root, 0);
    
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.cardThree = cardThree;
    this.container = container;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.amountText = amountText;
    this.footerText = footerText;
    this.noteText = noteText;
    this.actionText = actionText;
  }

  public final CardView cardOne;
  public final CardView cardTwo;
  public final CardView cardThree;
  public final LinearLayout container;
  public final RecyclerView recyclerView;
  public final TextView titleText;
  public final TextView subtitleText;
  public final TextView labelText;
  public final TextView valueText;
  public final TextView amountText;
  public final TextView footerText;
  public final TextView noteText;
  public final TextView actionText;

  /**
   * Set through setVariable with id 1 and read in onClick to reach the activity. It stays null
   * until then, and clicks do nothing while it is null.
   */
  public PaymentPresenter viewModel;
}
