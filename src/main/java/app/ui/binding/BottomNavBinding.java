package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Holds the views of the bottom navigation layout. Unlike the other holders here, it declares no
 * model field, so nothing is bound from a variable.
 */
public abstract class BottomNavBinding extends ViewDataBinding {
  public final CardView cardView;
  public final ConstraintLayout rootLayout;
  public final BottomNavigationView bottomNavigation;
  public final TextView titleText;

  public BottomNavBinding(View root, CardView cardView, ConstraintLayout rootLayout, BottomNavigationView bottomNavigation, TextView titleText) {
    super(null, root, 0);
    this.cardView = cardView;
    this.rootLayout = rootLayout;
    this.bottomNavigation = bottomNavigation;
    this.titleText = titleText;
  }
}
