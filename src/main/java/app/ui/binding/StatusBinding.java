/*
 * Holds the views of a status card (two cards, two dividers and three text views) and its
 * StatusViewModel. Subclasses implement setViewModel and the binding itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.account.StatusViewModel;

public abstract class StatusBinding extends ViewDataBinding {
  public StatusBinding(View root, CardView cardOne, CardView cardTwo,
                       View dividerOne, View dividerTwo, TextView titleText, TextView valueText, TextView subtitleText)
  {
    // Reserves three observable slots, which StatusDetailBinding uses for the value, subtitle and
    // title fields.
    super(null, root, 3);
    this.cardOne = cardOne;
    this.cardTwo = cardTwo;
    this.dividerOne = dividerOne;
    this.dividerTwo = dividerTwo;
    this.titleText = titleText;
    this.valueText = valueText;
    this.subtitleText = subtitleText;
  }

  public final CardView cardOne;
  public final CardView cardTwo;
  public final View dividerOne;
  public final View dividerTwo;
  public final TextView titleText;
  public final TextView valueText;
  public final TextView subtitleText;

  public static final int LAYOUT_VERSION = 0;
  public StatusViewModel viewModel;

  public abstract void setViewModel(StatusViewModel viewModel);
}
